package com.cynetia.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects device details for Unity as one JSON string. Each probe returns a fallback text instead
 * of throwing on read errors.
 */
public class AndroidTools
{
	private static String getCpuName(){
		// Stays "failed" when the file cannot be read or has no Hardware line.
		String retCpuName = "failed";
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(fr);
			String text;
			while ((text = br.readLine()) != null) {
				if (!TextUtils.isEmpty(text)) {
					// A line like "Hardware\t: Qualcomm Technologies, Inc" splits into
					// "Hardware\t" and "Qualcomm Technologies, Inc". The limit of 2 keeps any
					// later colons in the value, and trim removes the tab.
					String[] info = text.split(":\\s+", 2);
					if (TextUtils.equals(info[0].trim(), "Hardware")) {
						retCpuName = info[1];
						break;
					}
				}

			}
		} catch (IOException e) {
			Log.e("Unity", e.getMessage());
		}
		return retCpuName;
	}

	private static String getMinCpuFreq()
	{
		String ret;
		try
		{
			String[] cmd =
			{
				"/system/bin/cat",
				"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"
			};
			ProcessBuilder pb = new ProcessBuilder(cmd);
			Process process = pb.start();
			InputStream is = process.getInputStream();
			byte[] buffer = new byte[24];
			ret = "";
			// cpufreq values are in kHz, so "300000" means 300 MHz. The value is read through a
			// cat process instead of directly from the file.
			while (is.read(buffer) != -1)
			{
				ret = ret + new String(buffer);
			}
			is.close();
		}
		catch (IOException ex)
		{
			Log.e("Unity", ex.getMessage());
			ret = "failed";
		}
		// Removes the trailing newline, and, when the output fits in one read, the zero bytes left
		// in the rest of the 24-byte buffer.
		ret = ret.trim();
		return ret;
	}

	private static String getMaxCpuFreq()
	{
		String ret;
		try
		{
			String[] cmd =
			{
				"/system/bin/cat",
				"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"
			};

			ProcessBuilder pb = new ProcessBuilder(cmd);
			Process process = pb.start();
			InputStream is = process.getInputStream();
			byte[] buffer = new byte[24];
			ret = "";
			while (is.read(buffer) != -1)
			{
				ret = ret + new String(buffer);
			}
			is.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			// The max frequency falls back to "N/A" while the min falls back to "failed", so Unity
			// must handle both markers.
			ret = "N/A";
		}
		ret = ret.trim();

		return ret;
	}

	private static String getCurCpuFreq()
	{
		String retCpuName = "failed";
		try
		{
			// Current frequency of cpu0 only, in kHz.
			FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			BufferedReader br = new BufferedReader(fr);
			retCpuName = br.readLine().trim();
		} catch (IOException e)
		{
			Log.e("Unity", e.getMessage());
		}
		return retCpuName;
	}

	/**
	 * Returns false also when no TelephonyManager is available.
	 */
	private static boolean isPhone()
	{
		TelephonyManager tm = UnityPlayerHelper.getTelephoneManager();
		if(tm != null)
		{
			return tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
		}
		return false;
	}

	private static boolean isEmulator()
	{
		// Any single matching build property counts as an emulator. Later checks run only if this
		// one finds nothing.
		boolean detected =
		Build.FINGERPRINT.startsWith("generic")
		|| Build.FINGERPRINT.toLowerCase().contains("vbox")
		|| Build.FINGERPRINT.toLowerCase().contains("test-keys")
		|| Build.MODEL.contains("google_sdk")
		|| Build.MODEL.contains("Emulator")
		|| Build.MODEL.contains("Android SDK built for x86")
		|| Build.MANUFACTURER.contains("Genymotion")
		|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
		|| "google_sdk".equals(Build.PRODUCT)
		;
		if (detected) return true;
		String operatorName = "";
		TelephonyManager tm = UnityPlayerHelper.getTelephoneManager();
		if(tm != null)
		{
			operatorName = tm.getNetworkOperatorName();
			if(operatorName == null) operatorName = "";
		}
		// A network operator named "android", in any letter case, also counts as an emulator.
		detected |= operatorName.toLowerCase().equals("android");
		if (detected) return true;
		{
			// 无法处理拨号的设备视为模拟器
			Intent intent = new Intent();
			// The number only forms a tel: URI. Nothing is dialled, and only whether some activity
			// resolves ACTION_DIAL is checked.
			intent.setData(Uri.parse("tel:" + "123456"));
			intent.setAction(Intent.ACTION_DIAL);
			boolean b = intent.resolveActivity(UnityPlayerHelper.getApplication().getPackageManager()) == null;
			detected |= b;
		}
		return detected;
	}

	/**
	 * Bytes of memory the system reports as available at the time of the call.
	 */
	private static long getAvailableMemory() {
		ActivityManager activityManager = (ActivityManager) UnityPlayerHelper.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo.availMem;
	}

	/**
	 * Every value is read fresh on each call. A JSONException keeps the keys already added and
	 * skips the rest.
	 */
	public static String getDeviceMessage(){

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("CpuName",getCpuName());
			jsonObject.put("MinFreq", getMinCpuFreq());
			jsonObject.put("MaxFreq", getMaxCpuFreq());
			jsonObject.put("CurFreq", getCurCpuFreq());
			jsonObject.put("IsPhone",isPhone());
			jsonObject.put("IsEmulator",isEmulator());
			jsonObject.put("AvailableMemory",getAvailableMemory());
			jsonObject.put("Product",android.os.Build.PRODUCT);
			//当前设备支持的ABI列表。
			jsonObject.put("CPU_ABI", new JSONArray(android.os.Build.SUPPORTED_ABIS));
			//设备定制的构建标记
			jsonObject.put("Tags",android.os.Build.TAGS);
			jsonObject.put("VersionCodesModel",android.os.Build.MODEL);
			jsonObject.put("SDKInt", android.os.Build.VERSION.SDK_INT);
			jsonObject.put("AndroidReleaseVersion", android.os.Build.VERSION.RELEASE);
			jsonObject.put("Device", android.os.Build.DEVICE);
			//该版本生成信息
			jsonObject.put("Display", android.os.Build.DISPLAY);
			//设备品牌
			jsonObject.put("Brand", android.os.Build.BRAND);
			//主板名称
			jsonObject.put("Board",android.os.Build.BOARD);
			//构建指纹
			jsonObject.put("FingerPrint", android.os.Build.FINGERPRINT);
			//设备版本信息ＩＤ
			jsonObject.put("VersionId", android.os.Build.ID);
			jsonObject.put("Manufacturer",android.os.Build.MANUFACTURER);
			jsonObject.put("User",android.os.Build.USER);
			jsonObject.put("Hardware",android.os.Build.HARDWARE);
			jsonObject.put("HostAddr",android.os.Build.HOST);
			//硬件未知信息
			jsonObject.put("UnknownInfo", android.os.Build.UNKNOWN);
			jsonObject.put("VersionType",android.os.Build.TYPE);
			//系统构建时间
			jsonObject.put("TimeNow",android.os.Build.TIME+"");
			//系统当前基带
			jsonObject.put("Radio",android.os.Build.getRadioVersion());
			jsonObject.put("Serial",android.os.Build.SERIAL);
			jsonObject.put("BootLoaderVersion", android.os.Build.BOOTLOADER);
		} catch (JSONException e) {
			Log.e("Unity", e.getMessage());
		}
		return jsonObject.toString();
	}
}
