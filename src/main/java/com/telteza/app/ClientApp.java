/*
 * Application subclass that sets up process-wide services at startup and then acts as a shared
 * holder for the app. onCreate runs in a fixed order: JPush with notification style and push
 * hours, the cache directories (whose base path goes to SessionManager), the "user_info"
 * preferences, the saved login user, the image loader built on the download directory, and a
 * binding to UploadFeedService. Other members then use that state: login persistence and
 * unique_id, push settings, a device-info upload, cached screen metrics and unit conversions, a
 * WeiXin response relay, a bitmap slot and a location query.
 */
package com.telteza.app;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.project.request.BBAsyncHttpClient;
import com.project.request.RequestCallBack;
import com.project.request.RequestParamsUtils;
import com.project.utils.DensityUtils;
import com.project.utils.JsonUtils;
import com.telteza.app.entity.FileUtils;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.service.UploadFeedService;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

import org.apache.http.Header;

/**
 * @ClassName ClientApp
 */
@SuppressWarnings("deprecation")
public class ClientApp extends Application {

    /**
     * Static handle set by the constructor and again in onCreate, so getApp returns the
     * framework-created instance once Android has built it.
     */
    protected static ClientApp mInstance;


    /**
     * Filled lazily by the screen getters on their first call; setDisplayMetrics can replace it.
     */
    private DisplayMetrics displayMetrics = null;

    /**
     * Returns the stored instance; only if none has been set does it construct one and call
     * onCreate on it directly.
     */
    public static ClientApp getApp() {
        if (mInstance == null) {
            mInstance = new ClientApp();
            mInstance.onCreate();
        }
        return mInstance;
    }


    /**
     * Publishes the instance as soon as the framework constructs the application, before onCreate
     * runs.
     */
    public ClientApp() {
        mInstance = this;
    }

    /**
     * Both are created in onCreate over the private "user_info" file; initUserInfo, saveLoginUser,
     * clearLoginUser and getUniqueId all dereference them, so none of these may run before
     * onCreate.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        jpushInit();
        // Chooses basePath, creates the base, download, share and upload folders, and returns the
        // base path so SessionManager can use it.
        String mDiskCachePath = initCacheDirPath2();
        SessionManager.getInstance().setDiskCachePath(mDiskCachePath);
        // Must come before initUserInfo, which reads the saved user from these preferences.
        sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Recomputes basePath and the subfolder fields; it yields the same paths as the earlier
        // call unless the storage state changed between them.
        initCacheDirPath();
        initUserInfo();
        // Must follow the cache path setup because the disk cache is built on cacheDirDownload.
        initImageLoader();

        Intent intent = new Intent(this, UploadFeedService.class);
        // Binding completes asynchronously, so getUploadService returns null until
        // onServiceConnected has run.
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    public UploadFeedService getUploadService() {
        return uploadFeedService;
    }

    private UploadFeedService uploadFeedService;
    ServiceConnection conn = new ServiceConnection() {

        // Does nothing, so after a disconnect getUploadService still returns the last bound
        // service object.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only an UploadFeedBinder is accepted; any other binder leaves uploadFeedService
            // unchanged.
            if (service instanceof UploadFeedService.UploadFeedBinder) {
                uploadFeedService = ((UploadFeedService.UploadFeedBinder) service)
                        .getService();
            }
        }
    };

    /**
     * Reads vibration, voice and harassment flags from the default shared preferences, defaulting
     * to true, true and false, and applies them through setNotifyStyle and setPushTime.
     */
    private void jpushInit() {
        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        boolean vibration = sp.getBoolean("vibration", true);// 通知时增加震动
        boolean harassment = sp.getBoolean("harassment", false);// 免打扰
        boolean voice = sp.getBoolean("voice", true);// 通知时增加声音
        setNotifyStyle(vibration, voice);
        if (harassment) {
            setPushTime(8, 23);// 只在8点到23点接收推送
        } else {
            setPushTime(0, 23);// 全天接收推送时间
        }
    }

    private void initImageLoader() {
        // 10 * 1024 * 1024 = 10485760 bytes of memory cache; decoded images in memory are limited
        // to the device width in both dimensions, and the disk cache holds up to 150 MB in the
        // download folder.
        final int memorySize = 10 * 1024 * 1024;
        int deviceWidth = DensityUtils.deviceWidthPX(ClientApp.this);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).memoryCacheExtraOptions(deviceWidth, deviceWidth)
                // 缓存运行时候的内存
                .memoryCache(new LruMemoryCache(memorySize))
                .diskCache(createDiskCache(cacheDirDownload, 150 * 1024 * 1024))
                .diskCacheSize(150 * 1024 * 1024).build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * If the LRU cache cannot be opened and throws IOException, falls back to an unbounded cache
     * in the same folder so the loader still gets a disk cache.
     */
    private DiskCache createDiskCache(File dir, long maxSize) {
        try {
            return new LruDiscCache(dir, new HashCodeFileNameGenerator(), maxSize);
        } catch (IOException e) {
            return new UnlimitedDiscCache(dir);
        }
    }

    /**
     * Root of all cache folders, ending in a separator so subfolder names can be appended
     * directly; both init methods set it.
     */
    private String basePath;
    private File cacheDir;
    private File cacheDirUpload;
    private File cacheDirDownload;
    private File cacheDirShare;

    /**
     * 初始化缓存路径
     */
    private void initCacheDirPath() {
        // Uses the external storage root plus Constant.TAG when external storage is mounted,
        // otherwise the app's internal cache dir plus Constant.TAG.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            basePath = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + Constant.TAG + File.separator;
        } else {
            basePath = getCacheDir().getPath() + File.separator + Constant.TAG
                    + File.separator;
        }
        // Each getter rebuilds its File from basePath and creates the folder if absent, so these
        // calls both set the fields and create the directories.
        getBaseCacheDir();
        getCacheDirDownload();
        getCacheDirShare();
        getCacheDirUpload();// 上传图片路径
    }

    /**
     * Same path choice and folder creation as initCacheDirPath, plus FileUtils.createDirectory on
     * the base path, which it returns.
     */
    private String initCacheDirPath2() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            basePath = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + Constant.TAG + File.separator;
        } else {
            basePath = getCacheDir().getPath() + File.separator + Constant.TAG
                    + File.separator;
        }
        getBaseCacheDir();
        getCacheDirDownload();
        getCacheDirShare();
        getCacheDirUpload();// 上传图片路径
        FileUtils.createDirectory(basePath);
        return basePath;
    }


    /**
     * 初始化登录用户信息
     */
    private void initUserInfo() {
        // Restores the user from the Gson JSON saved under "user"; an empty or absent entry leaves
        // the session unchanged, and a null parse result is not stored.
        String data = sharedPreferences.getString("user", "");
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            User user = gson.fromJson(data, User.class);
            SessionManager sessionManager = SessionManager.getInstance();
            if (user != null) {

                sessionManager.setUser(user);

            }
        }
    }


    public String getUniqueId() {
        // Returns the stored unique_id trimmed, or an empty string when none was saved.
        return sharedPreferences.getString("unique_id", "").toString().trim();
    }

    /**
     * 登录成功之后，保存用户信息
     */
    public void saveLoginUser(User user) {
        if (user != null) {
            // 保存用户信息
            Gson gson = new Gson();
            // Stored as Gson JSON so initUserInfo can rebuild the same User type.
            String data = gson.toJson(user);
            editor.putString("user", data);
            // 更新唯一标识
            String uniqueId = sharedPreferences.getString("unique_id", "")
                    .toString().trim();
            // unique_id is written only when empty or equal to the text of Integer.MIN_VALUE, so
            // the first user id saved stays across later logins.
            if (TextUtils.equals(uniqueId, String.valueOf(Integer.MIN_VALUE))
                    || TextUtils.isEmpty(uniqueId)) {
                // The trim applies only to the empty literal, so the stored value is the user id
                // as text.
                editor.putString("unique_id", user.getUserId() + "".toString().trim());
            }
            // commit writes synchronously, so initUserInfo then reads the new JSON back and
            // refreshes SessionManager.
            editor.commit();
            initUserInfo();
        }
    }

    /**
     * Removes only the saved user; unique_id is kept, and the session user is cleared.
     */
    public void clearLoginUser() {
        editor.remove("user");
        editor.commit();
        SessionManager.getInstance().setUser(null);
    }


    /**
     * Like the other three folder getters, requires basePath to be set, rebuilds the File on every
     * call and creates any missing parent folders.
     */
    public File getCacheDirDownload() {
        cacheDirDownload = new File(basePath + "download/");
        if (!cacheDirDownload.exists()) {
            cacheDirDownload.mkdirs();
        }
        return cacheDirDownload;
    }

    public File getCacheDirUpload() {
        cacheDirUpload = new File(basePath + "upload/");
        if (!cacheDirUpload.exists()) {
            cacheDirUpload.mkdirs();
        }
        return cacheDirUpload;
    }

    public File getBaseCacheDir() {
        cacheDir = new File(basePath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public File getCacheDirShare() {
        cacheDirShare = new File(basePath + "share/");
        if (!cacheDirShare.exists()) {
            cacheDirShare.mkdirs();
        }
        return cacheDirShare;
    }

    /**
     * Holds a single listener; setting a new one replaces the previous, and notifyWeiXinResponse
     * drops a response when either resp or the listener is null.
     */
    private OnWeiXinResponseListener weiXinResponseListener;

    public interface OnWeiXinResponseListener {
        public void onWeiXinResponse(BaseResp resp);
    }

    public void setOnWeiXinResponseListener(
            OnWeiXinResponseListener weiXinResponseListener) {
        this.weiXinResponseListener = weiXinResponseListener;
    }

    public void notifyWeiXinResponse(BaseResp resp) {
        if (resp != null && weiXinResponseListener != null) {
            weiXinResponseListener.onWeiXinResponse(resp);
        }
    }

    /**
     * Applies the same hour window to all seven day values 0 through 6; jpushInit passes 8 to 23
     * when harassment is on, otherwise 0 to 23.
     */
    public void setPushTime(int startHour, int endHour) {
        HashSet<Integer> days = new HashSet<Integer>();
        days.add(0);
        days.add(1);
        days.add(2);
        days.add(3);
        days.add(4);
        days.add(5);
        days.add(6);
        JPushInterface.setPushTime(getApplicationContext(), days, startHour,
                endHour);
    }

    public void setNotifyStyle(boolean isPushed_vibration,
                               boolean isPushed_voice) {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
                this);
        builder.statusBarDrawable = R.drawable.ic_launcher;
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        // Both flags give sound plus vibration, one flag gives only that effect, neither keeps
        // DEFAULT_LIGHTS; for example (true, false) yields DEFAULT_VIBRATE.
        int nd = Notification.DEFAULT_LIGHTS;
        if (isPushed_vibration && isPushed_voice) {
            nd = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        } else {
            if (isPushed_vibration) {
                nd = Notification.DEFAULT_VIBRATE;
            }
            if (isPushed_voice) {
                nd = Notification.DEFAULT_SOUND;
            }
        }
        builder.notificationDefaults = nd;
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    public void uploadDeviceInfo(String userId) {
        // Starts from the common params, adds act=SaveUserDeviceToken, and when userId is
        // non-empty replaces the session-derived memberid with it; both callbacks ignore the GET
        // result.
        RequestParams params = RequestParamsUtils.buildRequestParams(ClientApp.this);
        params.put("act", "SaveUserDeviceToken");
        if (!TextUtils.isEmpty(userId)) {
            params.put("memberid", userId);
        }
        BBAsyncHttpClient mHttpClient = new BBAsyncHttpClient();
        mHttpClient.get(this, Constant.CUTE_URL, params,
                new RequestCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JsonUtils response) {

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String response, Throwable error) {

                    }
                }
        );
    }

    /**
     * Component and extra-key names for the system settings app-details screen, plus the package
     * URI scheme.
     */
    public static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";

    public static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
    public static final String APP_PKG_NAME_22 = "pkg";
    public static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";

    public static final String SCHEME = "package";

    public String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * Each screen getter loads the resource display metrics on its first call and reuses the
     * cached object afterwards.
     */
    public float getScreenDensity() {
        if (displayMetrics == null) {
            setDisplayMetrics(getResources().getDisplayMetrics());
        }
        return displayMetrics.density;
    }

    public int getScreenHeight() {
        if (displayMetrics == null) {
            setDisplayMetrics(getResources().getDisplayMetrics());
        }
        return displayMetrics.heightPixels;
    }

    public int getScreenWidth() {
        if (displayMetrics == null) {
            setDisplayMetrics(getResources().getDisplayMetrics());
        }
        return displayMetrics.widthPixels;
    }

    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dp2px(float dpValue) {
        float scale = getScreenDensity();
        // Adding 0.5 before the int cast rounds to nearest: at density 2.0, 10.3 dp gives 20.6 +
        // 0.5 = 21.1, cast to 21 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dip(float pxValue) {
        float scale = getScreenDensity();
        // Same rounding in reverse: at density 2.0, 25 px gives 12.5 + 0.5 = 13.0, so 13 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public int px2sp(float pxValue) {
        // Uses scaledDensity, which includes the user's font-size setting, read fresh on each call
        // rather than from the cached metrics.
        float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public int sp2px(float spValue) {
        float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    public String getFilesDirPath() {
        return getFilesDir().getAbsolutePath();
    }


    public String getCacheDirPath() {
        return getCacheDir().getAbsolutePath();
    }


    public Bitmap getBlurBitmap() {
        return blurBitmap;
    }

    public void setBlurBitmap(Bitmap blurBitmap) {
        this.blurBitmap = blurBitmap;
    }

    /**
     * Holds one bitmap reference set and read by other code; the application does not copy or
     * recycle it.
     */
    private Bitmap blurBitmap;

    private LocationManager locationManager;


    /**
     * Only proceeds when the GPS provider is enabled, and first tries the cached GPS fix before
     * falling back to the network provider.
     */
    public void getLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                location.getLatitude();
                location.getLongitude();
            } else {
                // 监视地理位置变化
                LocationListener locationListener = new LocationListener() {
                    // Provider的状态在可用、暂时不可用和无服务三个状态直接判断
                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    // Provider被enable时触发此函数，比如开启GPS
                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    // Provider被disable时触发此函数，比如GPS被关闭
                    @Override
                    public void onProviderDisabled(String provider) {
                    }

                    // 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
                    @Override
                    public void onLocationChanged(Location location) {
                        // Unregistering inside its own callback stops the location service from
                        // calling this listener again after the first update.
                        locationManager.removeUpdates(this);
                    }
                };
                // With no cached GPS fix, asks the network provider for updates every 1000 ms with
                // no minimum distance until the first fix arrives, then tries its last known fix.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
                Location location22 = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location22 != null) {
                    location22.getLatitude(); // 纬度
                    location22.getLongitude(); // 经度
                }
            }
        }

    }


}
