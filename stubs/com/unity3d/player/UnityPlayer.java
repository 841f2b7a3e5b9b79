// Stand-in for the Unity engine's UnityPlayer (the engine cannot run here): holds the current
// activity and prints each message the SDK sends to the game's C# side.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("UnitySendMessage " + obj + " " + method + " " + msg);
    }
}
