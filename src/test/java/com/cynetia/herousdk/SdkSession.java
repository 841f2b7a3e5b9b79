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

    SdkSession() {
        System.setOut(new PrintStream(out, true));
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
        Robolectric.buildActivity(MainActivity.class).setup();
        KuroSdkAndroid.registerSdkGlobalCallback();
        KuroSdkAndroid.initSdk();
    }

    /** start(), then agrees when asked (the SDK's state lives on from earlier tests) and waits for INIT_SDK_FINISHED. */
    boolean startAndAgree() throws Exception {
        start();
        return await(() -> out.toString().contains("\"bizType\":\"INIT_SDK_FINISHED\""));
    }

    /** Email login of a new account through the login dialog, accepting the age agreement it shows first; true once signed in. */
    boolean emailLogin(String email) throws Exception {
        KuroSdkAndroid.login();
        Dialog login = dialogWith("btn_login");
        ((android.widget.TextView) textField(view(login, "editEmail"))).setText(email);
        ((android.widget.TextView) textField(view(login, "editPsw"))).setText("secret1");
        click(login, "btn_login");
        Dialog age = null;
        // Not await: that would tap tv_agree on this dialog before its box is checked.
        for (int i = 0; i < 300 && (age = showing("checkBoxIv")) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        click(age, "checkBoxIv");
        click(age, "tv_agree");
        return waitFor("showLoginSuccessTips");
    }

    /** The text field of a compound input (e.g. EditTextWithDel), or the view itself. */
    private static View textField(View view) {
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = textField(((android.view.ViewGroup) view).getChildAt(i));
            if (found instanceof android.widget.EditText) {
                return found;
            }
        }
        return view;
    }

    /** Waits until the latest showing dialog has a view with this id; returns it, or null. */
    Dialog dialogWith(String id) throws Exception {
        return await(() -> showing(id) != null) ? showing(id) : null;
    }

    /** Runs main-thread work until done holds, clicking tv_agree on any agreement dialog shown meanwhile. */
    boolean await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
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
