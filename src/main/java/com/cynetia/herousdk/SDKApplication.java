package com.cynetia.herousdk;

import com.kr.libcommon.api.KrApplication;
import com.kr.sdk.KUROSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKApplication extends KrApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("language", "en");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs before any activity exists, so the SDK starts with {"language":"en"} until Unity
		// calls setLanguage.
		KUROSDK.setLanguage(jsonObject.toString());
	}

}
