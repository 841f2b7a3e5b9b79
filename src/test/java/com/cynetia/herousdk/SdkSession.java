package com.cynetia.herousdk;

import android.app.Dialog;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import standin.backend.Backend;

/** The stand-in backend, the game's stdout (UnitySendMessage lines) and the start/agree/init steps. */
final class SdkSession {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final Backend backend = Backend.start(18573, 18574);
    private final PrintStream original = System.out;
    MainActivity main;

    SdkSession() {
        System.setOut(new PrintStream(out, true));
    }

    /** The host serves the services the app binds (the web view's link to the main process). */
    static void serveBoundServices() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.Intent bind = new android.content.Intent(app, com.kr.sdk.web.service.WebAidlService.class);
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.buildService(com.kr.sdk.web.service.WebAidlService.class).create().get().onBind(bind));
    }

    void close() {
        KuroSdkAndroid.unregisterSdkGlobalCallback();
        System.setOut(original);
        backend.stop();
    }

    String log() throws Exception {
        return out.toString("UTF-8");
    }

    boolean waitFor(String text) throws Exception {
        for (int i = 0; i < 300 && !log().contains(text); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return log().contains(text);
    }

    /** Builds MainActivity, registers the callback and calls initSdk. */
    void start() {
        serveBoundServices();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KuroSdkAndroid.registerSdkGlobalCallback();
        KuroSdkAndroid.initSdk();
    }

    /** start(), then agrees when asked (the SDK's state lives on from earlier tests) and waits for INIT_SDK_FINISHED. */
    boolean startAndAgree() throws Exception {
        start();
        return await(() -> out.toString().contains("\"bizType\":\"INIT_SDK_FINISHED\""));
    }

    /** Signs in by email on the login dialog (agreeing to the terms) and waits for LOGIN. */
    boolean loginByEmail(String email) throws Exception {
        KuroSdkAndroid.login();
        Dialog login = dialogWith("editEmail");
        text(login, "editEmail", email);
        text(login, "editPsw", "secret12");
        click(login, "btn_login");
        // Not dialogWith: its tv_agree click would come before the box is ticked.
        for (int i = 0; i < 300 && showing("cb_accept_all") == null; i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        Dialog terms = showing("cb_accept_all");
        click(terms, "checkBoxIv");
        click(terms, "tv_agree");
        return await(() -> out.toString().contains("\"bizType\":\"LOGIN\""));
    }

    private static void text(Dialog dialog, String id, String text) {
        View input = view(dialog, id);
        while (input instanceof android.view.ViewGroup && !(input instanceof android.widget.EditText)) {
            android.view.ViewGroup group = (android.view.ViewGroup) input;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof android.widget.EditText || group.getChildAt(i) instanceof android.view.ViewGroup) {
                    input = group.getChildAt(i);
                    break;
                }
            }
            if (input == group) {
                break;
            }
        }
        ((android.widget.TextView) input).setText(text);
    }

    /** Launches the activity the app started last (as the host does) and returns its controller. */
    org.robolectric.android.controller.ActivityController<? extends android.app.Activity> launchStarted() throws Exception {
        android.content.Intent[] next = new android.content.Intent[1];
        await(() -> (next[0] = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                .asSubclass(android.app.Activity.class), next[0]).setup();
    }

    /** Waits until the latest showing dialog has a view with this id; returns it, or null. */
    Dialog dialogWith(String id) throws Exception {
        return await(() -> showing(id) != null) ? showing(id) : null;
    }

    /** Runs main-thread work until done holds, clicking tv_agree on any agreement dialog shown meanwhile. */
    boolean await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300; i++) {
            // The looper clock moves with the wait, so delayed work (timers, animations) comes due.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Dialog agreement = showing("tv_agree");
            if (agreement != null) {
                click(agreement, "tv_agree");
            }
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static Dialog showing(String id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && view(d, id) != null ? d : null;
    }

    static View view(Dialog dialog, String id) {
        return dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }

    static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
