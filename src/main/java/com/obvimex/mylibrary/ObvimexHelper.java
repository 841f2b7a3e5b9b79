/*
 * Gives Unity scripts access to Android features. It builds expansion (OBB) file paths, checks
 * whether a main OBB file exists, reads a bundled settings asset and restarts the app. The
 * constructor captures UnityPlayer.currentActivity once and every method relies on it, so
 * construct it only after Unity has an activity.
 */
package com.obvimex.mylibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ObvimexHelper {

    /**
     * Stays null if Unity had no current activity at construction, and then each method throws
     * NullPointerException.
     */
    private Activity curActiviy = null;

    public ObvimexHelper()
    {
        curActiviy = UnityPlayer.currentActivity ;
    }

    public String GetObbFileDirectory(){
        return curActiviy.getObbDir().getPath();
    }

    public String GetObbFileFullName(String bundleVersion ,String pathName){
        // Example: bundleVersion "12" and pathName "patch" give <obbDir>/patch.12.<package>.obb.
        String filePath = curActiviy.getObbDir().getPath() + "/" + pathName + "." + bundleVersion + "." + curActiviy.getPackageName() + ".obb";
        return filePath ;
    }

    public int CheckObbFileValid(String bundleversion){
        String filePath = curActiviy.getObbDir().getPath() + "/main." + bundleversion + "." + curActiviy.getPackageName() + ".obb";
        File file = new File (filePath);
        // Only existence is checked, not size or content, and the result is 1 or 0.
        if (!file.exists()){
            return 0 ;
        }
        return 1;
    }

    public void RestartUnity(){
        Context context = curActiviy;
        // makeRestartActivityTask clears the existing task and relaunches the package's launcher
        // activity.
        Intent intent = Intent.makeRestartActivityTask(context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()).getComponent());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
        // Ends the current process after the relaunch is queued, so the new instance starts with
        // fresh state.
        System.exit(0);
    }

    public String GetObbSetting(){
        try {
            InputStream inputStream = curActiviy.getResources().getAssets().open("bin/Data/obbSetting.xml");
            InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(reader);
            String string = "";
            String line ;
            while((line = bufferedReader.readLine())!= null){
                // Appending "\n" to every line means non-empty content always ends with a newline.
                string += line + "\n";
            }
            return string ;
        }catch(IOException e){
            e.printStackTrace();
        }
        // Reached only after an IOException such as a missing asset, so callers get an empty
        // string instead of an exception.
        return "" ;
    }

}
