package com.cynetia.herousdk;

import android.app.Dialog;
import android.view.View;

import com.kr.sdk.overseaslibrary.persistence.SdkUserTable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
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

    /** The host serves the services the app binds (the web view's link to the main process, the downloader). */
    static void serveBoundServices() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        for (Class<? extends android.app.Service> service : java.util.Arrays.asList(com.kr.sdk.web.service.WebAidlService.class,
                com.eltetix.downloader.XDownloadService.class)) {
            android.content.Intent bind = new android.content.Intent(app, service);
            org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                    Robolectric.buildService(service).create().get().onBind(bind));
        }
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


    /** LOGIN state 0 with this login type ("Google", "Line"...) reached the game. */
    boolean loggedIn(String loginType) {
        return out.toString().lines().anyMatch(l -> l.contains("\"bizType\":\"LOGIN\"")
                && l.contains("\\\"loginType\\\":\\\"" + loginType + "\\\"") && l.contains("\\\"state\\\":0"));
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

    /** Email login through the login dialog (await agrees to its terms); true once LOGIN 0 reaches the game. */
    boolean login(String email) throws Exception {
        KuroSdkAndroid.login();
        return emailLogin(email, "secret123", 0);
    }

    /** Logs in on the email screen (a new email creates the account); true once LOGIN with this state is sent (at once if < 0). */
    boolean emailLogin(String email, String password, int state) throws Exception {
        Dialog screen = dialogWith("editEmail");
        type(screen, "editEmail", email);
        type(screen, "editPsw", password);
        click(screen, "btn_login");
        return state < 0 || sent("LOGIN", state);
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
        return await(done, 20);
    }

    /** await, the main looper's clock running on by tickMs a round (delayed work: bind check, login tip). */
    boolean await(BooleanSupplier done, long tickMs) throws Exception {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(tickMs, TimeUnit.MILLISECONDS);
            Dialog agreement = showing("tv_agree");
            if (agreement != null) {
                if (view(agreement, "cb_accept_all") != null) { // the login agreement: tick "accept all" first
                    find("cb_accept_all/checkBoxIv").performClick();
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

    /** Plays the activity the app started (sign-in screen, web page); a finished one's result goes back to the caller. */
    android.app.Activity answerStartedActivity() throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult request =
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult();
        android.app.Activity started = Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), request.intent).setup().get();
        if (started.isFinishing() && request.requestCode >= 0) {
            org.robolectric.Shadows.shadowOf(main).receiveResult(request.intent,
                    org.robolectric.Shadows.shadowOf(started).getResultCode(), org.robolectric.Shadows.shadowOf(started).getResultIntent());
        }
        return started;
    }

    /** Calls login and taps the method on the fast-login screen. */
    void tapLogin(String method) throws Exception {
        KuroSdkAndroid.login();
        if (!await(() -> find(method) != null)) {
            throw new AssertionError("no login method " + method);
        }
        tap(method);
    }

    /** The top-most web page's last loaded URL. */
    static String pageUrl() {
        return org.robolectric.Shadows.shadowOf(webView()).getLastLoadedUrl();
    }

    /** Calls a bridge method as the top-most web page's script does: name(data, callbackId). */
    static void callPage(String method, String data) throws Exception {
        Object bridge = org.robolectric.Shadows.shadowOf(webView()).getJavascriptInterface("WebViewJavascriptBridge");
        bridge.getClass().getMethod(method, String.class, String.class).invoke(bridge, data, "web_cb_1");
        ShadowLooper.idleMainLooper();
    }

    /** Submits a form as the top-most web page does: POST path on its host, with its query and these fields (k=v&...). */
    static String submitPage(String path, String fields) throws Exception {
        android.net.Uri page = android.net.Uri.parse(pageUrl());
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(page.getScheme() + "://"
                + page.getEncodedAuthority() + path + "?" + page.getEncodedQuery()).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(fields.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The top-most web page's view. */
    static android.webkit.WebView webView() {
        for (View root : roots()) {
            android.webkit.WebView web = first(root, android.webkit.WebView.class);
            if (web != null) {
                return web;
            }
        }
        throw new IllegalStateException("no web page shown");
    }

    private static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = first(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every window's root view, top-most first. */
    static java.util.List<View> roots() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            String[] names = (String[]) global.getClass().getMethod("getViewRootNames").invoke(global);
            java.util.List<View> roots = new java.util.ArrayList<>();
            for (int i = names.length - 1; i >= 0; i--) {
                View root = (View) global.getClass().getMethod("getRootView", String.class).invoke(global, names[i]);
                if (root != null && root.getVisibility() == View.VISIBLE) {
                    roots.add(root);
                }
            }
            return roots;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes the package count as installed for the app's installed-app check. */
    static void install(String packageName) {
        android.content.ComponentName main = new android.content.ComponentName(packageName, packageName + ".Main");
        android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_SEND);
        filter.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        org.robolectric.shadows.ShadowPackageManager pm =
                org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(main);
        pm.addIntentFilterForActivity(main, filter);
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = pm.getInternalMutablePackageInfo(packageName).activities[0];
        pm.addResolveInfoForIntent(new android.content.Intent().setPackage(packageName), info);
    }

    private static long lastTap;

    /** Clicks find(name) and runs the main looper. */
    static void tap(String name) throws InterruptedException {
        // The screens drop a second tap within a second (FastClickChecker, wall clock): tap like a person.
        Thread.sleep(Math.max(0, lastTap + 1100 - System.currentTimeMillis()));
        lastTap = System.currentTimeMillis();
        find(name).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The view on the top-most window (dialog, activity or a window added by the SDK, like the login
     * tip) with this id name (app's, else android's) or showing this text (then its clickable holder);
     * "outer/inner" names a view inside another.
     */
    static View find(String name) {
        String[] path = name.split("/", 2);
        View outer = findIn(path[0]);
        return outer == null || path.length == 1 ? outer
                : outer.findViewById(outer.getResources().getIdentifier(path[1], "id", outer.getContext().getPackageName()));
    }

    private static View findIn(String name) {
        for (View root : roots()) {
            int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
            View view = id != 0 ? root.findViewById(id) : null;
            id = root.getResources().getIdentifier(name, "id", "android");
            view = view == null && id != 0 ? root.findViewById(id) : view;
            view = view == null ? withText(root, name) : view;
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown() && text.contentEquals(((android.widget.TextView) view).getText())) {
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        ((android.widget.TextView) textField(view(dialog, id))).setText(text);
    }

    /** The text field of a compound input (e.g. EditTextWithDel), or the view itself. */
    static View textField(View view) {
        if (view instanceof android.widget.TextView || !(view instanceof android.view.ViewGroup)) {
            return view;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = textField(group.getChildAt(i));
            if (found instanceof android.widget.EditText) {
                return found;
            }
        }
        return view;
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
