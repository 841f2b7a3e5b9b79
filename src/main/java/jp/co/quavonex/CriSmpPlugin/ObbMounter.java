/*
 * Wraps Android's StorageManager so callers can mount and unmount OBB files and check their
 * status. The constructor builds one listener, which is passed to every mount and unmount request.
 * That listener stores the latest reported state for each path as a string in a map, and
 * getObbMountingState reads that map back. Mount and unmount only start the operation, so a path's
 * state string appears only once the listener has been called.
 */
package jp.co.quavonex.CriSmpPlugin;

import android.content.Context;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.util.Log;

import java.util.HashMap;

public class ObbMounter
{
    private StorageManager storageManager = null;
    /**
     * Keyed by the path the listener reports; each callback overwrites the earlier entry, so only
     * the latest state per path is kept.
     */
    private HashMap<String, String> stateMap = null;
    private OnObbStateChangeListener listener = null;

    public ObbMounter(Context context)
    {
        this.storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        // Failing here means no later method has to handle a null storageManager.
        if (this.storageManager == null)
        {
            throw new InternalError("Failed to get STORAGE_SERVICE.");
        }

        this.stateMap = new HashMap<String, String>();
        this.listener = new OnObbStateChangeListener()
            {
                @Override
                public void onObbStateChange(String obbPath, int state)
                {
                    super.onObbStateChange(obbPath, state);

                    Log.i("OBB", "onObbStateChange\n");

                    switch (state)
                    {
                    case OnObbStateChangeListener.MOUNTED:
                        Log.i("OBB", "state == OnObbStateChangeListener.MOUNTED (" + obbPath + ")\n");
                        stateMap.put(obbPath, "MOUNTED");
                        break;
                    case OnObbStateChangeListener.UNMOUNTED:
                        Log.i("OBB", "state == OnObbStateChangeListener.UNMOUNTED (" + obbPath + ")\n");
                        stateMap.put(obbPath, "UNMOUNTED");
                        break;
                    case OnObbStateChangeListener.ERROR_INTERNAL:
                        Log.i("OBB", "state == OnObbStateChangeListener.ERROR_INTERNAL (" + obbPath + ")\n");
                        stateMap.put(obbPath, "ERROR_INTERNAL");
                        break;
                    case OnObbStateChangeListener.ERROR_COULD_NOT_MOUNT:
                        Log.i("OBB", "state == OnObbStateChangeListener.ERROR_COULD_NOT_MOUNT (" + obbPath + ")\n");
                        stateMap.put(obbPath, "ERROR_COULD_NOT_MOUNT");
                        break;
                    case OnObbStateChangeListener.ERROR_ALREADY_MOUNTED:
                        Log.i("OBB", "state == OnObbStateChangeListener.ERROR_ALREADY_MOUNTED (" + obbPath + ")\n");
                        stateMap.put(obbPath, "ERROR_ALREADY_MOUNTED");
                        break;
                    case OnObbStateChangeListener.ERROR_PERMISSION_DENIED:
                        Log.i("OBB", "state == OnObbStateChangeListener.ERROR_PERMISSION_DENIED (" + obbPath + ")\n");
                        stateMap.put(obbPath, "ERROR_PERMISSION_DENIED");
                        break;
                    // Unmatched codes are stored as "UNKNOWN" rather than ignored, so a caller
                    // polling the path can still see that a callback arrived.
                    default:
                        Log.i("OBB", "onObbStateChange unknown state (" + obbPath + ")\n");
                        stateMap.put(obbPath, "UNKNOWN");
                        break;
                    }
                }
            }
        ;
    }

    public synchronized boolean mountObb(String obbPath)
    {
        // A null key mounts the file without a key; the boolean only tells whether the request was
        // accepted, and completion comes through the listener.
        return this.storageManager.mountObb(obbPath, null, this.listener);
    }

    public synchronized boolean unmountObb(String obbDir)
    {
        // Passing false means the unmount is not forced.
        return this.storageManager.unmountObb(obbDir, false, this.listener);
    }

    public synchronized String getMountedObbPath(String volPath)
    {
        return this.storageManager.getMountedObbPath(volPath);
    }

    /**
     * Returns null until the listener has reported on this exact path string.
     */
    public synchronized String getObbMountingState(String obbPath)
    {
        return this.stateMap.get(obbPath);
    }

    public synchronized boolean isObbMounted(String volPath)
    {
        return this.storageManager.isObbMounted(volPath);
    }
}
