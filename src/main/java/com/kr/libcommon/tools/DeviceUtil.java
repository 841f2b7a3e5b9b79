/*
 * Collects device and app facts for the rest of the library: hardware strings from Build, memory
 * and storage sizes, CPU data read from /proc and /sys, screen size, a locale tag, the app version
 * and a persistent device ID. Most getters cache into static fields and treat the initial empty
 * string, "0" or -1 as not loaded yet. Many of them read the platform only while
 * DeviceManager.getStatus() is true and otherwise hand back the cached or initial value. The
 * device ID is produced by initDeviceIDSync or initDeviceIDAsync through genDeviceID and
 * generateDeviceID, stored in the "devicesyn" preferences, and only read back by getDeviceID.
 */
package com.kr.libcommon.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.kr.libcommon.device.DeviceManager;
import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.pluginbridge.PluginBridge;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtil {
    private static final String TAG = "DeviceUtil";
    /**
     * Process-wide device ID; volatile so that a value written on a worker thread by genDeviceID
     * is seen by getDeviceID callers on other threads. Empty means it has not been generated or
     * loaded yet.
     */
    private static volatile String sDeviceId = "";
    /**
     * Keys in the preferences file named by DEVICESYN: SP_GAID caches the advertising ID fetched
     * from PluginBridge, and PREFS_DEVICE_ID holds the generated device ID string.
     */
    private final static String SP_GAID = "sp_gaid";
    private final static String DEVICESYN = "devicesyn";
    private final static String PREFS_DEVICE_ID = "device_id";
    /**
     * Guards the check-then-generate sequence in genDeviceID so that concurrent callers end up
     * with a single ID.
     */
    private final static Object LOCKER = new Object();

    //信息定义
    private static String m_model = "";                   //电话型号
    private static String m_brand = "";                   //设备名称
    private static String m_systemVersion = "";           //电话系统版本
    private static int m_screenHeigh = -1;                //屏幕高度
    private static int m_screenWidth = -1;                //屏幕宽度
    private static String m_defineDeivceID = "";           //自定义设备ID
    private static String m_systemID = "";                //系统ID
    private static String m_board = "";                   //主板名称
    private static String m_hardware = "";                //硬件名称
    private static String m_deviceOwn = "";               //设备所属厂商
    private static String m_product = "";                 //手机产品名
    private static String m_sn = "";                      //硬件sn
    private static String m_uuid = "";                    //硬件识别码
    private static String m_totalRam = "0";               //随机存储器
    private static String m_totalRom = "0";               //内置存储器
    private static int m_cupCore = -1;                     //CPU核数
    /**
     * Sentinel for the int caches (screen size, CPU cores): -1 means not measured yet.
     */
    private final static int DEVICE_INT_DEFAULT = -1;



    public static String getImsi() {
        return "";
    }

    /**
     * 设备唯一
     *
     * @return
     */
    private static Pair<Integer, String> getDeviceNum() {
        // Pairs the IMEI with the type tag 1, or yields null when getImei gives an empty value, so
        // callers must null-check the result.
        String imei = getImei();
        return TextUtils.isEmpty(imei) ? null : new Pair<>(1, imei);
    }

    public static String getImei() {
        return "";
    }

    public static String getAndroidId() {
        return "";
    }


    public static boolean isLandscapeOrientation() {
        // Compares against Configuration.ORIENTATION_LANDSCAPE; portrait, square and undefined
        // orientations all give false.
        if (Configuration.ORIENTATION_LANDSCAPE == getOrientation(AppGlobals.getApplication())) {
            return true;
        } else {
            getOrientation(AppGlobals.getApplication());
            return false;
        }
    }


    /**
     * Returns the Configuration orientation constant, falling back to 0 (ORIENTATION_UNDEFINED) if
     * reading the resources throws, for example on a null context.
     */
    public static int getOrientation(Context context) {
        int orientation = 0;
        try {
            orientation = context.getResources().getConfiguration().orientation;
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return orientation;
    }

    /**
     * Returns the versionName from this app's PackageInfo, or null if the package lookup throws
     * NameNotFoundException.
     */
    public static String getPackageName() {
        PackageManager packageManager = AppGlobals.getApplication().getPackageManager();
        String versionName = null;
        try {
            versionName = packageManager.getPackageInfo(
                    AppGlobals.getApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {

            nameNotFoundException.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取设备型号
     *
     * @return
     */
    public static String getPhoneModel() {
        // Cached-load pattern used by the Build getters below: a non-empty cached value is
        // returned at once; otherwise Build.MODEL is read only while DeviceManager.getStatus() is
        // true. When the gate is false, the empty initial value comes back and the next call tries
        // again.
        if (m_model != null && !m_model.isEmpty()) {
            return m_model;
        }
        if (DeviceManager.getStatus()) {
            synchronized (m_model) {
                try {
                    m_model = android.os.Build.MODEL;
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
        return m_model;
    }

    /**
     * 获取设备品牌
     *
     * @return
     */
    public static String getPhoneBrand() {
        // Reads Build.BRAND on every call, with no cache and no DeviceManager gate, whereas
        // getDeviceName returns the same field through the cache.
        return android.os.Build.BRAND;
    }

    /**
     * 获取设备名称
     *
     * @return
     */
    public static String getDeviceName() {
        if (m_brand != null && !m_brand.isEmpty()) {
            return m_brand;
        }
        if (DeviceManager.getStatus()) {
            synchronized (m_brand) {
                try {
                    m_brand = Build.BRAND;
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
        return m_brand;
    }


    /**
     * 获取设备制造商
     * @return
     */
    public static String getDeviceManufacturer() {
        // Unlike the model and brand getters, this one loads Build.MANUFACTURER without checking
        // DeviceManager.getStatus().
        if (m_deviceOwn != null && !m_deviceOwn.isEmpty()) {
            return m_deviceOwn;
        }
        synchronized (m_deviceOwn) {
            synchronized (m_deviceOwn) {
                try {
                    m_deviceOwn = Build.MANUFACTURER;
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
        return m_deviceOwn;
    }


    /**
     * 获取手机操作系统版本
     *
     * @return
     */
    public static String getVersionRelease() {
        // Like getDeviceManufacturer, this caches Build.VERSION.RELEASE without the DeviceManager
        // gate.
        if (m_systemVersion != null && !m_systemVersion.isEmpty()) {
            return m_systemVersion;
        }
        synchronized (m_systemVersion) {
            synchronized (m_systemVersion) {
                try {
                    m_systemVersion = Build.VERSION.RELEASE;
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
        return m_systemVersion;
    }


    public static void initDeviceInfo() {
        // Runs on a new worker thread because initCpuInfo does file I/O on /proc/cpuinfo;
        // AdvertisingIdClient.init starts only after the CPU strings are filled.
        ThreadManager.runOnNewWorkThread(() -> {
            initCpuInfo();
            AdvertisingIdClient.init(AppGlobals.getApplication());
        });
    }

    public static void initDeviceIDAsync() {
        // Skips scheduling when an ID is already set; initDeviceIDSync repeats the check on the
        // worker thread.
        if (TextUtils.isEmpty(sDeviceId)) {
            ThreadManager.runOnWorkThread(DeviceUtil::initDeviceIDSync);
        }
    }

    public static void initDeviceIDSync() {
        // The report order is fixed: get_did is sent before generation, then get_didsucc and
        // first_did are sent with the resulting ID. genDeviceID re-checks under LOCKER, so two
        // threads that both pass this check still generate only one ID.
        if (TextUtils.isEmpty(sDeviceId)) {
            EventsReportedUtil.getInstance().get_did();
            sDeviceId = genDeviceID(AppGlobals.getApplication());
            EventsReportedUtil.getInstance().get_didsucc(sDeviceId);
            EventsReportedUtil.getInstance().first_did(sDeviceId);
        }
    }

    public static String getDeviceID() {
        if (TextUtils.isEmpty(sDeviceId)) {
            // Read-only path: it loads a stored ID from preferences but never generates one, so it
            // returns the empty initial value until initDeviceIDSync has run or a stored ID
            // exists. Stored IDs that start with "000000" are ignored.
            String deviceID = SpInstance.getInstance().getSp(DEVICESYN).getString(PREFS_DEVICE_ID, null);
            if (!TextUtils.isEmpty(deviceID) && !deviceID.startsWith("000000")) {
                sDeviceId = deviceID;
            }
        }
        return sDeviceId;
    }

    /**
     * 生成设备唯一ID
     * 
     * @param context
     * @return
     */
    public static String genDeviceID(Context context) {
        // The whole lookup runs under LOCKER. A usable stored ID wins; otherwise the advertising
        // ID is taken from preferences, or fetched from PluginBridge and saved there, before
        // generateDeviceID builds a new ID.
        synchronized (LOCKER) {
            if (TextUtils.isEmpty(sDeviceId)) {
                SharedPreferences sp = SpInstance.getInstance()
                    .getSp(DEVICESYN);
                String deviceID = sp.getString(PREFS_DEVICE_ID, null);
                if (!TextUtils.isEmpty(deviceID) && !deviceID.startsWith("000000")) {
                    sDeviceId = deviceID;
                } else {
                    String gaid = sp.getString(SP_GAID, "");
                    if (TextUtils.isEmpty(gaid)) {
                        gaid = PluginBridge.getInstance().getGAid();
                        // The fetched value is saved even when it is empty; the isEmpty check
                        // above treats a saved empty value as missing, so the next generation
                        // fetches it again.
                        sp.edit().putString(SP_GAID, gaid).apply();
                    }
                    sDeviceId = generateDeviceID(context, gaid);
                }
            }
            return sDeviceId;
        }
    }

    /**
     * Tries sources in priority order and saves the result under PREFS_DEVICE_ID: a stored ID,
     * then a name-based UUID of the advertising ID, of Settings.Secure.ANDROID_ID, or of the
     * telephony device ID when READ_PHONE_STATE is granted, and finally a random UUID. Values that
     * begin with "000000" are skipped. UUID.nameUUIDFromBytes is deterministic, so the same source
     * string always yields the same ID, while the random fallback differs on each generation.
     */
    private static String generateDeviceID(Context context, String gaid) {
        SharedPreferences sp = SpInstance.getInstance()
            .getSp(DEVICESYN);
        UUID deviceUuid;
        try {
            String cacheDid = sp.getString(PREFS_DEVICE_ID, null);
            if (!TextUtils.isEmpty(cacheDid) && !cacheDid.startsWith("000000")) {
                Log.d(TAG, "gen did by cach");
                return cacheDid;
            }
            if (!TextUtils.isEmpty(gaid) && !gaid.startsWith("000000")) {
                Log.d(TAG, "gen did by gaid");
                deviceUuid = UUID.nameUUIDFromBytes(gaid.getBytes(StandardCharsets.UTF_8));
                sp.edit().putString(PREFS_DEVICE_ID, deviceUuid.toString()).apply();
                return deviceUuid.toString();
            }
            final String androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            // Besides empty and zero-prefixed values, one fixed Android ID value is rejected, and
            // the code then falls through to the next source.
            if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId) && !androidId.startsWith("000000")) {
                Log.d(TAG, "gen did by aid");
                deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
                sp.edit().putString(PREFS_DEVICE_ID, deviceUuid.toString()).apply();
                return deviceUuid.toString();
            }
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                        Context.TELEPHONY_SERVICE);
                final String telephonyId = telephonyManager.getDeviceId();
                if (!TextUtils.isEmpty(telephonyId) && !telephonyId.startsWith("000000")) {
                    Log.d(TAG, "gen did by iemi");
                    deviceUuid = UUID.nameUUIDFromBytes(telephonyId.getBytes(StandardCharsets.UTF_8));
                    sp.edit().putString(PREFS_DEVICE_ID, deviceUuid.toString()).apply();
                    return deviceUuid.toString();
                }
            }
        } catch (Exception ignore) {
        }
        // Reached when every source was empty or rejected, or when a lookup above threw, since the
        // catch swallows the exception. The random UUID is persisted, so later runs reuse it
        // through the stored-ID check.
        Log.d(TAG, "gen did by random");
        deviceUuid = UUID.randomUUID();
        sp.edit().putString(PREFS_DEVICE_ID, deviceUuid.toString()).apply();
        return deviceUuid.toString();
    }

    /**
     * Checks the permission for this app's own package through PackageManager; any exception is
     * logged and reported as not granted.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        try {
            if (context.getPackageManager().checkPermission(permission, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return result;
    }


    /**
     * 转成16进制
     *
     * @param bytes
     * @return
     */
    private static String bytesToHex(byte[] bytes) {
        // Example: byte -1 becomes 255 and then "ff", and byte 10 becomes "0a" through the padding
        // step, giving "FF0A" after uppercasing.
        StringBuilder md5str = new StringBuilder();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Java bytes are signed, so adding 256 maps -128..-1 to 128..255.
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString().toUpperCase(Locale.CHINA);
    }

    /**
     * 计算字符串的SHA1摘要
     *
     * @param txt
     * @return
     */
    private static byte[] getHashByString(String txt) {
        // Hashes the UTF-8 bytes of txt with SHA-1 into a 20-byte digest; a null txt or an
        // unavailable algorithm lands in the catch.
        byte[] digesta = null;
        try {
            MessageDigest alga = MessageDigest.getInstance("SHA1");
            alga.reset();
            alga.update(txt.getBytes("UTF-8"));
            digesta = alga.digest();
            return digesta;
        } catch (Exception e) {
            return "".getBytes();
        }
    }

    /**
     * 获取设备唯一ID
     *
     * @return
     */
    private static String getDeviceUUID() {
        // Concatenates "100001" with each non-empty Build field in a fixed order: board, brand,
        // device name, hardware, ID, model, product and serial. Brand appears twice because
        // getPhoneBrand and getDeviceName both read Build.BRAND. The result is cached in m_uuid.
        if (m_uuid != null && !m_uuid.isEmpty()) {
            return m_uuid;
        }
        //获取设备信息拼接起来
        String deviceTag = "100001";


        String mBoard = getBoard();
        String mBrand = getPhoneBrand();
        String mDeviceName = getDeviceName();
        String mHardware = getHardware();
        String mSystemID = getSystemID();
        String mPhoneModel = getPhoneModel();
        String mProduct = getProduct();
        String mSncode = getSerialNumber();

        if (!TextUtils.isEmpty(mBoard)) {
            deviceTag += mBoard;
        }
        if (!TextUtils.isEmpty(mBrand)) {
            deviceTag += mBrand;
        }
        if (!TextUtils.isEmpty(mDeviceName)) {
            deviceTag += mDeviceName;
        }
        if (!TextUtils.isEmpty(mHardware)) {
            deviceTag += mHardware;
        }
        if (!TextUtils.isEmpty(mSystemID)) {
            deviceTag += mSystemID;
        }
        if (!TextUtils.isEmpty(mPhoneModel)) {
            deviceTag += mPhoneModel;
        }
        if (!TextUtils.isEmpty(mProduct)) {
            deviceTag += mProduct;
        }
        if (!TextUtils.isEmpty(mSncode)) {
            deviceTag += mSncode;
        }

        int m_hashCode = 0;
        if (!TextUtils.isEmpty(deviceTag)) {
            m_hashCode = deviceTag.hashCode();
        }
        int sn_hashCode = 0;
        if (!TextUtils.isEmpty(mSncode)) {
            sn_hashCode = mSncode.hashCode();
        }
        // The int hashes are sign-extended to long: the high half comes from the hash of deviceTag
        // and the low half from the serial's hash. For example, a hash of -1 fills its whole
        // 64-bit half with ones, and an empty serial leaves the low half zero.
        UUID deviceUuid = new UUID(m_hashCode, sn_hashCode);
        m_uuid = deviceUuid.toString();
        return m_uuid;
    }

    /**
     * 获取主板信息
     *
     * @return
     */
    private static String getBoard() {
        // Caches Build.BOARD behind the DeviceManager gate; getHardware, getSystemID, getProduct
        // and getSerialNumber follow the same pattern for their own Build fields.
        if (m_board != null && !m_board.isEmpty()) {
            return m_board;
        }
        if (DeviceManager.getStatus()) {
            synchronized (m_brand) {
                try {
                    m_board = Build.BOARD;
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
        return m_board;
    }

    /**
     * 获取硬件名称
     *
     * @return
     */
    private static String getHardware() {
        if (m_hardware != null && !m_hardware.isEmpty()) {
            return m_hardware;
        }
        if (DeviceManager.getStatus()) {
            synchronized (m_hardware) {
                try {
                    m_hardware = Build.HARDWARE;
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
        return m_hardware;
    }

    /**
     * 获取系统ID
     *
     * @return
     */
    private static String getSystemID() {
        if (m_systemID != null && !m_systemID.isEmpty()) {
            return m_systemID;
        }
        if (DeviceManager.getStatus()) {
            synchronized (m_systemID) {
                try {
                    m_systemID = Build.ID;
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
        return m_systemID;
    }

    /**
     * 获取产品名称
     *
     * @return
     */
    private static String getProduct() {
        if (m_product != null && !m_product.isEmpty()) {
            return m_product;
        }
        if (DeviceManager.getStatus()) {
            synchronized (m_product) {
                try {
                    m_product = Build.PRODUCT;
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
        return m_product;
    }

    /**
     * 获取硬件序列号
     *
     * @return
     */
    private static String getSerialNumber() {
        if (m_sn != null && !m_sn.isEmpty()) {
            return m_sn;
        }
        if (DeviceManager.getStatus()) {
            synchronized (m_sn) {
                try {
                    m_sn = Build.SERIAL;
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
        return m_sn;
    }

    /**
     * Same as getOrientation(Context), but it always uses the application context and logs
     * failures through CpLogger.
     */
    public static int getOrientation() {
        int orientation = 0;
        try {
            orientation = AppGlobals.getApplication().getResources().getConfiguration().orientation;
        } catch (Exception exc) {
            CpLogger.i("DeviceUtil", "error: " + exc.getMessage());
        }
        return orientation;
    }

    /**
     * Returns this app's versionCode, or 0 when the package lookup fails.
     */
    public static int getPackageCode() {
        PackageManager packageManager = AppGlobals.getApplication().getPackageManager();
        int versionCode = 0;
        try {
            versionCode = packageManager.getPackageInfo(
                    AppGlobals.getApplication().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 获取总内存
     *
     * @return
     */
    public static String getTotalRam() {
        // "0" is the not-loaded marker, so a read that produced 0 is retried on the next call.
        if (m_totalRam != null && !m_totalRam.isEmpty() && !m_totalRam.equals("0")) {
            return m_totalRam;
        }
        if (DeviceManager.getStatus()) {
            synchronized (m_totalRam) {
                String memInfoPath = "/proc/meminfo";// 系统内存信息文件
                String totalKb = null;
                long initial_memory = 0;
                try {
                    FileReader localFileReader = new FileReader(memInfoPath);
                    BufferedReader localBufferedReader = new BufferedReader(
                            localFileReader, 4096);
                    String firstLine = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
                    // The first line of /proc/meminfo is the MemTotal entry, so after splitting on
                    // whitespace fields[1] holds the total in kB.
                    String[] fields = firstLine.split("\\s+");
                    totalKb = fields[1];
                    localBufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 总内存单位为KB，向上取整到GB后再换算回KB
                if (totalKb != null) {
                    // Example: MemTotal 3800000 kB / 1048576 ≈ 3.62, which rounds up to 4 and
                    // times 1048576 gives "4194304", i.e. 4 GB expressed in kB.
                    initial_memory = (int) Math.ceil(new Float(
                            Float.valueOf(totalKb) / (1024 * 1024))
                            .doubleValue()) * 1024 * 1024;
                }
                // If the file could not be read, initial_memory stays 0 and "0" is stored, which
                // keeps the cache marked as not loaded.
                m_totalRam = initial_memory + "";
            }
        }
        return m_totalRam;
    }

    public static String getTotalRom() {
        if (m_totalRom != null && !m_totalRom.isEmpty() && !m_totalRom.equals("0")) {
            return m_totalRom;
        }
        if (DeviceManager.getStatus()) {
            synchronized (m_totalRom) {
                try {
                    //获得数据目录
                    File rootFile = Environment.getDataDirectory();
                    // StatFs on the data directory measures the size of that partition only.
                    StatFs statFs = new StatFs(rootFile.getPath());

                    // 数据分区block的总数
                    long blockCount = statFs.getBlockCountLong();

                    // 每个block的大小，单位为byte
                    long blockSize = statFs.getBlockSizeLong();

                    // Total bytes are the block count times the block size, e.g. 25,000,000 blocks
                    // of 4096 bytes ≈ 102.4e9 bytes.
                    long total = blockCount * blockSize;

                    // 市面上的存储容量都是2的n次方，取不小于实际大小的最小规格
                    long[] rom_final = {
                            1024 * 1024 * 1024 * 2L, 1024 * 1024 * 1024 * 4L,
                            1024 * 1024 * 1024 * 8L, 1024 * 1024 * 1024 * 16L,
                            1024 * 1024 * 1024 * 32L, 1024 * 1024 * 1024 * 64L,
                            1024 * 1024 * 1024 * 128L, 1024 * 1024 * 1024 * 256L,
                            1024 * 1024 * 1024 * 512L, 1024 * 1024 * 1024 * 1024L,
                            1024 * 1024 * 1024 * 2048L
                    };

                    String[] rom_final_string = {"2GB", "4GB",
                            "8GB", "16GB", "32GB", "64GB", "128GB", "256GB", "512GB", "1024GB",
                            "2048GB"};
                    // 超出所有规格时下标越界，按异常处理
                    int index_final = rom_final_string.length;

                    for (int index = 0; index < rom_final_string.length; index++) {
                        // Picks the first size that is at least the total: about 102.4e9 bytes
                        // (≈95.4 GiB) exceeds 64 GiB, so it stops at 128GB, index 6.
                        if (total <= rom_final[index]) {
                            index_final = index;
                            break;
                        }
                        if (index == rom_final_string.length) {
                            index_final = index - 1;
                            break;
                        }
                    }

                    int index_end = index_final;
                    String end = rom_final_string[index_end];

                    //we use parseInt here instead of parseFloat
                    m_totalRom = Integer.parseInt(end.replace("GB", "")) * 1024 * 1024 + "";
                    return m_totalRom;
                } catch (Exception e) {
                    // On any failure, including a total that fits no size, the cached value, still
                    // "0", is returned.
                    return m_totalRom;
                }
            }
        }
        return m_totalRom;
    }

    public static String getDeviceResolution() {
        // Returned from the cache only when both dimensions were measured; until then the fields
        // hold -1.
        if (m_screenWidth > DEVICE_INT_DEFAULT && m_screenHeigh > DEVICE_INT_DEFAULT) {
            return m_screenWidth + "x" + m_screenHeigh;
        }
        int height = m_screenHeigh;
        if (DeviceManager.getStatus()) {
            synchronized (DeviceUtil.class) {
                // A current Activity is needed to get its WindowManager. With none, nothing is
                // cached and the stored width and height are returned, e.g. "-1x-1" before the
                // first success.
                Activity activity = ApplicationHelper.getCurrentActivity();
                if (activity != null) {
                    WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();
                    int screenWidth = display.getWidth();
                    int screenHeight = display.getHeight();
                    m_screenWidth = screenWidth;
                    m_screenHeigh = screenHeight;
                    return m_screenWidth + "x" + m_screenHeigh;
                }
            }
        }
        return m_screenWidth + "x" + height;
    }

    public static int getNumberOfCPUCores() {
        // -1 means not counted yet; a failed count leaves -1, so the next call retries.
        if (m_cupCore != DEVICE_INT_DEFAULT) {
            return m_cupCore;
        }
        if (DeviceManager.getStatus()) {
            synchronized (DeviceUtil.class) {
                try {
                    // Get directory containing CPU info
                    File dir = new File("/sys/devices/system/cpu/");
                    // Filter to only list the devices we care about
                    File[] files = dir.listFiles(CPU_FILTER);
                    // Example: the entries cpu0 to cpu7 plus cpufreq and cpuidle give 8.
                    m_cupCore = files.length;
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
        return m_cupCore;
    }

    /**
     * CPU FILTER 过滤使用，只匹配 "cpu" 后接数字的目录
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            // Accepts names that start with "cpu" and whose remaining characters are all digits:
            // "cpu3" and "cpu12" pass, while "cpufreq" fails at 'f'. The bare name "cpu" also
            // passes, because the loop has no characters to check.
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Filled only by initCpuInfo; both strings stay empty until it has run.
     */
    private static String sCpuInfo = "";
    private static String sCpuGHz = "";

    public static void initCpuInfo() {
        try {
            String cpuInfoPath = "/proc/cpuinfo";// 系统CPU信息文件
            FileReader fileReader = new FileReader(cpuInfoPath);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            // A first line such as "Processor : AArch64 Processor rev 4" splits on whitespace;
            // skipping the label and the colon leaves the remaining words, each appended with a
            // trailing space.
            String[] fields = bufferedReader.readLine().split("\\s+");
            for (int i = 2; i < fields.length; i++) {
                sCpuInfo = sCpuInfo + fields[i] + " ";
            }

            // Takes the third whitespace token of the second line as sCpuGHz. Any read or parse
            // failure is swallowed and leaves whatever was built so far.
            fields = bufferedReader.readLine().split("\\s+");
            sCpuGHz = sCpuGHz + fields[2];
            bufferedReader.close();
        } catch (Exception e) {
        }
    }

    public static String getCpuInfo() {
        return sCpuInfo;
    }

    public static String getCpuGHz() {
        return sCpuGHz;
    }

    /**
     * Builds a language tag: "en" for a null context. Portuguese with a region keeps the region
     * ahead of any script (pt + BR gives "pt-BR"). Otherwise a script is appended when present (sr
     * + Latn gives "sr-Latn"), Chinese without a script is mapped by region, and other languages
     * return the bare code.
     */
    public static String getLanguage(Context context) {
        if (context == null) {
            return "en";
        }
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = configuration.locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String script = locale.getScript();
        if ("pt".equalsIgnoreCase(language) && !TextUtils.isEmpty(country)) {
            return language + "-" + country;
        }
        if (TextUtils.isEmpty(script)) {
            // 中文没有script时按地区区分繁简体
            if ("zh".equalsIgnoreCase(language)) {
                // HK, MO and TW map to "zh-Hant", and every other region, including none, maps to
                // "zh-Hans". Locale.getCountry returns an empty string rather than null, so the
                // switch does not throw.
                switch (country) {
                    case "HK":
                    case "MO":
                    case "TW":
                        return language + "-Hant";
                    default:
                        return language + "-Hans";
                }
            }
            return language;
        } else {
            return language + "-" + script;
        }
    }
}
