package com.cynetia.herousdk;

import android.app.Dialog;
import android.view.View;

import com.kr.sdk.overseaslibrary.persistence.SdkUserTable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;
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
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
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

    /** Waits until the latest showing dialog has a view with this id; returns it, or null. */
    Dialog dialogWith(String id) throws Exception {
        return await(() -> showing(id) != null) ? showing(id) : null;
    }

    /** Runs main-thread work until done holds, clicking tv_agree on any agreement dialog shown meanwhile. */
    boolean await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300; i++) {
            // The looper's clock moves with real time, so delayed posts (e.g. the login tip) come due.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Dialog agreement = showing("tv_agree");
            if (agreement != null) {
                View acceptAll = view(agreement, "cb_accept_all");
                if (acceptAll != null) {
                    // The login agreement: tick "accept all" first.
                    acceptAll.findViewById(agreement.getContext().getResources()
                            .getIdentifier("checkBoxIv", "id", agreement.getContext().getPackageName())).performClick();
                }
                click(agreement, "tv_agree");
            }
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The newest dialog still showing, if it has a view with this id (a closed loading dialog does not hide it). */
    private static Dialog showing(String id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return view(shown.get(i), id) != null ? shown.get(i) : null;
            }
        }
        return null;
    }

    /**
     * SDK state lives on between the tests of a class: logs out, closes the SDK's screens and forgets the saved
     * accounts. The clock starts again each test, so the debounce times kept from the last one are dropped too.
     */
    void loggedOut() throws Exception {
        java.lang.reflect.Field clicks = com.kr.libcommon.tools.FastClickChecker.class.getDeclaredField("sLastClickTimeMap");
        clicks.setAccessible(true);
        ((java.util.Map<?, ?>) clicks.get(null)).clear();
        KuroSdkAndroid.triggerLogout();
        com.kr.libcommon.dialog.ViewStack.removeAll();
        SdkUserTable users = SdkUserTable.getInstance(RuntimeEnvironment.getApplication());
        for (com.kr.sdk.entity.SdkUser user : users.getAllSdkUsers()) {
            users.removeSdkUserByPUid(user.idStr);
        }
    }

    /** Waits until a global callback of this bizType with this state was sent. */
    boolean sent(String bizType, int state) throws Exception {
        return await(() -> out.toString().lines().anyMatch(l -> l.contains("\"bizType\":\"" + bizType + "\"")
                && l.contains("\\\"state\\\":" + state + ",")));
    }

    /** Types into the view with this id on the dialog (a compound input: into its text field). */
    static void type(Dialog dialog, String id, String text) {
        View v = view(dialog, id);
        View field = v instanceof android.view.ViewGroup ? v.findViewById(dialog.getContext().getResources()
                .getIdentifier("editText", "id", dialog.getContext().getPackageName())) : null;
        ((android.widget.TextView) (field instanceof android.widget.EditText ? field : v)).setText(text);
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
