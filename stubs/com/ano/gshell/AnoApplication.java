// Stand-in for the app-shell base Application class: a plain android.app.Application; the
// project's KrApplication overrides attachBaseContext, onCreate and onConfigurationChanged on it.
package com.ano.gshell;

import android.app.Application;

public class AnoApplication extends Application {
}
