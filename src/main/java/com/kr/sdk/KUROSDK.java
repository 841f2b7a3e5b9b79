/*
 * Static entry point the game calls into: every public method writes an info log under one tag and
 * then hands its arguments unchanged to KUROSDKInternal, returning that layer's result where there
 * is one. The only exceptions are the two global-callback methods, which go to
 * SdkGlobalCallbackHelper instead. The class holds no state of its own, so any ordering between
 * calls such as initSdk, login or pay is enforced, if at all, by the internal layer. Getters that
 * return strings, and isProtocolAgreed and isUserCenterEnabled, also log the value they hand back,
 * so both the request and the answer show up in the log.
 */
package com.kr.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.kr.libcommon.tools.CpLogger;
import com.kr.sdk.callback.SdkGlobalCallback;
import com.kr.sdk.internal.KUROSDKInternal;
import com.kr.sdk.internal.SdkGlobalCallbackHelper;
import com.kr.sdk.plugin.IKRPlugin;

public class KUROSDK {
	/**
	 * Shared tag for every log line written here, so all calls made into the SDK can be filtered
	 * together.
	 */
	private static final String TAG = "KUROSDK";

	/**
	 * Every member is static, so the constructor is private to prevent instances.
	 */
	private KUROSDK(){}

	/**
	 * savedInstanceState is passed through untouched; Android gives null here on a first launch,
	 * and that null reaches the internal layer as is.
	 */
	public static void onCreate(Activity activity, final Bundle savedInstanceState) {
		CpLogger.i(TAG, "onCreate: " + activity);
		KUROSDKInternal.onCreate(activity, savedInstanceState);
	}

	/**
	 * The lifecycle methods from here to onConfigurationChanged only log the activity and forward
	 * it, each under the Android callback name it matches, so the internal layer learns of a
	 * lifecycle event only if the host calls the matching method.
	 */
	public static void onStart(Activity activity) {
		CpLogger.i(TAG, "onStart: " + activity);
		KUROSDKInternal.onStart(activity);
	}

	public static void onRestart(Activity activity) {
		CpLogger.i(TAG, "onRestart: " + activity);
		KUROSDKInternal.onRestart(activity);
	}

	public static void onResume(Activity activity) {
		CpLogger.i(TAG, "onResume: " + activity);
		KUROSDKInternal.onResume(activity);
	}

	public static void onPause(Activity activity) {
		CpLogger.i(TAG, "onPause: " + activity);
		KUROSDKInternal.onPause(activity);
	}

	public static void onStop(Activity activity) {
		CpLogger.i(TAG, "onStop: " + activity);
		KUROSDKInternal.onStop(activity);
	}

	public static void onDestroy(Activity activity) {
		CpLogger.i(TAG, "onDestroy: " + activity);
		KUROSDKInternal.onDestroy(activity);
	}

	public static void onNewIntent(Activity activity, Intent intent) {
		CpLogger.i(TAG, "onNewIntent: " + activity);
		KUROSDKInternal.onNewIntent(activity, intent);
	}

	/**
	 * outState is the same Bundle object Android will save, so anything the internal layer puts
	 * into it is kept with the activity state.
	 */
	public static void onSaveInstanceState(Activity activity, Bundle outState) {
		CpLogger.i(TAG, "onSaveInstanceState: " + activity);
		KUROSDKInternal.onSaveInstanceState(activity, outState);
	}

	public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
		CpLogger.i(TAG, "onConfigurationChanged: " + activity);
		KUROSDKInternal.onConfigurationChanged(activity, newConfig);
	}

	/**
	 * The log records both codes but not the result Intent, which may be null and is forwarded as
	 * given.
	 */
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		CpLogger.i(TAG, "onActivityResult: " + activity + " requestCode: " + requestCode + " resultCode: " + resultCode);
		KUROSDKInternal.onActivityResult(activity, requestCode, resultCode, data);
	}

	/**
	 * Unlike the other lifecycle forwards this takes no Activity; concatenating the arrays into
	 * the log prints their object references, not the permission names or grant values.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		CpLogger.i(TAG, "onRequestPermissionsResult: " + "requestCode: " + requestCode + " permissions: " + permissions + " grantResults: " + grantResults);
		KUROSDKInternal.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * The value returned is whatever the internal layer returns, not newBase, so if that layer
	 * wraps the context the wrapper is what the caller gets back.
	 */
	public static Context attachBaseContext(Context newBase) {
		CpLogger.i(TAG, "attachBaseContext: " + newBase);
		return KUROSDKInternal.attachBaseContext(newBase);
	}

	/**
	 * No Activity is passed here, so the internal layer gets only the focus flag.
	 */
	public static void onWindowFocusChanged(boolean hasFocus) {
		CpLogger.i(TAG, "onWindowFocusChanged: " + hasFocus);
		KUROSDKInternal.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Registration goes to SdkGlobalCallbackHelper rather than KUROSDKInternal; the callback
	 * object is also written into the log through its toString.
	 */
	public static void registerSdkGlobalCallback(SdkGlobalCallback callback) {
		CpLogger.i(TAG, "registerSdkGlobalCallback: " + callback);
		SdkGlobalCallbackHelper.registerSdkGlobalCallback(callback);
	}

	/**
	 * Takes no argument, so it does not say which callback to drop; what gets cleared is decided
	 * by the helper.
	 */
	public static void unregisterSdkGlobalCallback() {
		CpLogger.i(TAG, "unregisterSdkGlobalCallback");
		SdkGlobalCallbackHelper.unregisterSdkGlobalCallback();
	}

	public static void initSdk(Activity activity) {
		CpLogger.i(TAG, "initSdk: " + activity);
		KUROSDKInternal.initSdk(activity);
	}

	/**
	 * The boolean result comes straight from the internal layer and, unlike the protocol check
	 * below, is not logged.
	 */
	public static boolean setFontPath(String fontInfo) {
		CpLogger.i(TAG, "setFontPath: " + fontInfo);
		return KUROSDKInternal.setFontPath(fontInfo);
	}

	/**
	 * Logs the call and then the answer, so the result can be matched to the request in the log.
	 */
	public static boolean isProtocolAgreed() {
		CpLogger.i(TAG, "isProtocolAgreed");
		boolean responseData = KUROSDKInternal.isProtocolAgreed();
		CpLogger.i(TAG, "return cp isProtocolAgreed: " + responseData);
		return responseData;
	}

	public static String getProtocolInfo() {
		CpLogger.i(TAG, "getProtocolInfo");
		String responseData = KUROSDKInternal.getProtocolInfo();
		CpLogger.i(TAG, "return cp responseData: " + responseData);
		return responseData;
	}

	public static void login(Activity activity) {
		CpLogger.i(TAG, "login: " + activity);
		KUROSDKInternal.login(activity);
	}

	public static void updateRoleInfo(String roleInfo) {
		CpLogger.i(TAG, "updateRoleInfo: " + roleInfo);
		KUROSDKInternal.updateRoleInfo(roleInfo);
	}

	public static void triggerLogout(Activity activity) {
		CpLogger.i(TAG, "triggerLogout: " + activity);
		KUROSDKInternal.triggerLogout(activity);
	}

	public static void queryProductList(String queryData) {
		CpLogger.i(TAG, "queryProductList: " + queryData);
		KUROSDKInternal.queryProductList(queryData);
	}

	/**
	 * productInfo is written to the log in full before it is forwarded.
	 */
	public static void pay(Activity activity, String productInfo) {
		CpLogger.i(TAG, "pay: " + activity  + ", " + productInfo);
		KUROSDKInternal.pay(activity, productInfo);
	}

	public static void setLanguage(String language) {
		CpLogger.i(TAG, "setLanguage: " + language);
		KUROSDKInternal.setLanguage(language);
	}

	public static void exitGame(Activity activity) {
		CpLogger.i(TAG, "exitGame: " + activity);
		KUROSDKInternal.exitGame(activity);
	}

	public static void openWebView(Activity activity, String url) {
		CpLogger.i(TAG, "openWebView: " + activity  + ", " + url);
		KUROSDKInternal.openWebView(activity, url);
	}

	public static void openBrowser(Activity activity, String url) {
		CpLogger.i(TAG, "openBrowser: " + activity  + ", " + url);
		KUROSDKInternal.openBrowser(activity, url);
	}

	public static boolean isUserCenterEnabled() {
		CpLogger.i(TAG, "isUserCenterEnabled");
		boolean responseData = KUROSDKInternal.isUserCenterEnabled();
		CpLogger.i(TAG, "return cp isUserCenterEnabled: " + responseData);
		return responseData;
	}

	public static void openUserCenter(Activity activity) {
		CpLogger.i(TAG, "openUserCenter");
		KUROSDKInternal.openUserCenter(activity);
	}

	public static void setupAnnouncement(String announcementInfo) {
		CpLogger.i(TAG, "setupAnnouncement: " + announcementInfo);
		KUROSDKInternal.setupAnnouncement(announcementInfo);
	}

	public static void openAnnouncement(Activity activity, String params) {
		CpLogger.i(TAG, "openAnnouncement: " + params);
		KUROSDKInternal.openAnnouncement(activity, params);
	}

	/**
	 * Unlike isProtocolAgreed and isUserCenterEnabled, this and the other two enabled checks below
	 * return the internal answer without logging it.
	 */
	public static boolean isCustomerServiceEnabled() {
		CpLogger.i(TAG, "isCustomerServiceEnabled");
		return KUROSDKInternal.isCustomerServiceEnabled();
	}

	public static void openCustomerService(Activity activity, String params) {
		CpLogger.i(TAG, "openCustomerService: " + params);
		KUROSDKInternal.openCustomerService(activity, params);
	}

	public static boolean isScanQRCodeLoginEnabled() {
		CpLogger.i(TAG, "isScanQRCodeLoginEnabled");
		return KUROSDKInternal.isScanQRCodeLoginEnabled();
	}

	public static void scanQRCodeLogin(Activity activity) {
		CpLogger.i(TAG, "scanQRCodeLogin");
		KUROSDKInternal.scanQRCodeLogin(activity);
	}

	public static boolean isPrivacySettingEnabled() {
		CpLogger.i(TAG, "isPrivacySettingEnabled");
		return KUROSDKInternal.isPrivacySettingEnabled();
	}

	public static void openPrivacySetting(Activity activity) {
		CpLogger.i(TAG, "openPrivacySetting");
		KUROSDKInternal.openPrivacySetting(activity);
	}

	public static void querySharePlatform() {
		CpLogger.i(TAG, "querySharePlatform");
		KUROSDKInternal.querySharePlatform();
	}

	/**
	 * Only the activity and platform are logged; the byte payload is forwarded but never printed.
	 */
	public static void share(Activity activity, String platform, byte[] data) {
		CpLogger.i(TAG, "share: " + activity  + ", " + platform);
		KUROSDKInternal.share(activity, platform, data);
	}

	public static void uploadMarketingEvent(String eventInfo) {
		CpLogger.i(TAG, "uploadMarketingEvent: " + eventInfo);
		KUROSDKInternal.uploadMarketingEvent(eventInfo);
	}

	public static void uploadEvent(String eventInfo) {
		CpLogger.i(TAG, "uploadEvent: " + eventInfo);
		KUROSDKInternal.uploadEvent(eventInfo);
	}

	public static String getConfigInfo() {
		CpLogger.i(TAG, "getConfigInfo");
		String responseData = KUROSDKInternal.getConfigInfo();
		CpLogger.i(TAG, "return cp getConfigInfo: " + responseData);
		return responseData;
	}

	public static String getDeviceInfo() {
		CpLogger.i(TAG, "getDeviceInfo");
		String responseData = KUROSDKInternal.getDeviceInfo();
		CpLogger.i(TAG, "return cp getDeviceInfo: " + responseData);
		return responseData;
	}

	public static String getUserInfo() {
		CpLogger.i(TAG, "getUserInfo");
		String responseData = KUROSDKInternal.getUserInfo();
		CpLogger.i(TAG, "return cp getUserInfo: " + responseData);
		return responseData;
	}

	public static void closeWebView(String url) {
		CpLogger.i(TAG, "closeWebView: " + url);
		KUROSDKInternal.closeWebView(url);
	}

	public static void closeAnnouncement() {
		CpLogger.i(TAG, "closeAnnouncement");
		KUROSDKInternal.closeAnnouncement();
	}

	/**
	 * Neither the request data nor the returned string is logged here, while the async variant
	 * below does log its data.
	 */
	public static String callKRPlugin(String data) {
		CpLogger.i(TAG, "callKRPlugin");
		return KUROSDKInternal.callKRPlugin(data);
	}

	/**
	 * The boolean result and the callback both come from or go to the internal layer unchanged;
	 * this method does not invoke the callback itself.
	 */
	public static boolean callKRPluginAsync(String data, IKRPlugin.Callback krPluginCallback) {
		CpLogger.i(TAG, " callKRPluginAsync: data: " + data);
		return KUROSDKInternal.callKRPluginAsync(data, krPluginCallback);
	}
}
