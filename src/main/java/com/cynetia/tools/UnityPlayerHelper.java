package com.cynetia.tools;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

/**
 * Caches the Application and TelephonyManager after the first successful lookup.
 */
public class UnityPlayerHelper
{

    private static TelephonyManager _telephoneManager;
    private static Application _application;

    public static TelephonyManager getTelephoneManager()
    {
        if(_telephoneManager == null)
        {
            // This can stay null when the system has no telephony service. Callers in AndroidTools
            // check for null.
            _telephoneManager = (TelephonyManager) getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        }
        return _telephoneManager;
    }

    public static Application getApplication()
    {
        if(_application == null)
        {
            // UnityPlayer.currentActivity must be set on the first call. After that, the cached
            // Application is returned without looking at the activity.
            _application = UnityPlayer.currentActivity.getApplication();
        }
        return _application;
    }
}
