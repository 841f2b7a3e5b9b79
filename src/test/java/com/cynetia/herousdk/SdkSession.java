package com.cynetia.herousdk;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.kr.libcommon.tools.CommonManager;
import com.kr.libcommon.view.EditTextWithDel;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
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

    /** The responseData of each global callback of this bizType so far, oldest first. */
    List<JSONObject> callbacks(String bizType) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        String prefix = "UnitySendMessage SdkAgent OnSdkGlobalCallback ";
        for (String line : log().split("\n")) {
            if (line.startsWith(prefix)) {
                JSONObject message = new JSONObject(line.substring(prefix.length()));
                if (bizType.equals(message.getString("bizType"))) {
                    found.add(new JSONObject(message.getString("responseData")));
                }
            }
        }
        return found;
    }

    /** Waits for callback number n (1-based) of this bizType and returns it, or null. */
    JSONObject callback(String bizType, int n) throws Exception {
        await(() -> {
            try {
                return callbacks(bizType).size() >= n;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        List<JSONObject> found = callbacks(bizType);
        return found.size() >= n ? found.get(n - 1) : null;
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

    /** Email login through the login and terms dialogs; true once the SDK holds an access token. */
    boolean login(String email) throws Exception {
        KuroSdkAndroid.login();
        Dialog dialog = dialogWith("editEmail");
        ((EditTextWithDel) view(dialog, "editEmail")).setText(email);
        ((EditTextWithDel) view(dialog, "editPsw")).setText("secret123");
        click(dialog, "btn_login");
        Dialog terms = null;
        // Not await(): the terms dialog has a tv_agree too, which must wait for the check box.
        for (int i = 0; i < 300 && (terms = showing("cb_accept_all")) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        click(terms, "checkBoxIv");
        click(terms, "tv_agree");
        return await(() -> !TextUtils.isEmpty(CommonManager.getInstance().getAccessToken()));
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
