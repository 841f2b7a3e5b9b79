/*
 * Keeps one registry for the whole process that maps each event name to its listeners, and
 * delivers a params string to all of them. Listeners are added with register and removed with
 * unregister. notice is called from the broadcast receiver; it looks up the list for the name and
 * calls each listener in the order it was added.
 */
package com.kr.sdk.feature.independentprocess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndependentProcessEventManager
{
    private final Map<String, List<IndependentProcessEventListener>> mEventMap =
            new HashMap<>();

    private static final class Holder
    {
        static final IndependentProcessEventManager INSTANCE =
                new IndependentProcessEventManager();
    }

    private IndependentProcessEventManager()
    {
    }

    public static IndependentProcessEventManager getInstance()
    {
        return Holder.INSTANCE;
    }


    public void notice(String eventName, String params)
    {
        List<IndependentProcessEventListener> listeners = mEventMap.get(eventName);
        // Unknown names end here with no call, and so do lists that unregister has emptied.
        if (listeners == null || listeners.size() == 0)
        {
            return;
        }
        // Iterating over a copy lets a listener unregister itself inside its callback without
        // disturbing this loop.
        for (IndependentProcessEventListener listener : new ArrayList<>(listeners))
        {
            listener.onIndependentProcessResult(params);
        }
    }

    public void register(String eventName, IndependentProcessEventListener listener)
    {
        List<IndependentProcessEventListener> listeners = mEventMap.get(eventName);
        if (listeners == null)
        {
            listeners = new ArrayList<>();
        }
        // Registering the same listener twice under one name keeps one entry, so it is called once
        // per notice.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
        mEventMap.put(eventName, listeners);
    }


    public void unregister(String eventName, IndependentProcessEventListener listener)
    {
        List<IndependentProcessEventListener> listeners = mEventMap.get(eventName);
        if (listeners == null)
        {
            return;
        }
        listeners.remove(listener);
    }
}
