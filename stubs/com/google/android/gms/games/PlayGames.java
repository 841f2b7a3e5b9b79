// Stand-in for the Play Games Services v2 SDK (not on Maven Central): hands out the sign-in and
// achievements clients for an activity.
package com.google.android.gms.games;

import android.app.Activity;

public class PlayGames {

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient(activity);
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient(activity);
    }
}
