package com.pelnemex.phone.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.pelnemex.airmore.AppEnvironment;
import com.pelnemex.airmore.bridge.CallbackRegistrar;
import com.pelnemex.airmore.bridge.ForegroundNotificationManager;
import com.pelnemex.audioplayer.service.AudioPlayerManager;
import com.pelnemex.bitmap.BitmapUtils;
import com.pelnemex.common.date.DateUtils;
import com.pelnemex.executor.ExecutorManager;
import com.pelnemex.common.logger.FilePrinter;
import com.pelnemex.common.logger.LogcatPrinter;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.storage.MicrosdUtil;
import com.pelnemex.storage.StoragePaths;
import com.pelnemex.errorinfo.ErrorInfoManager;
import com.pelnemex.phone.transfer.support.TransferItemManager;
import com.pelnemex.phone.transfer.util.StorageUtil;
import com.pelnemex.transfer.function.TransferApp;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.jetty.server.TransferWebService;
import com.pelnemex.transfer.function.multicast.MulticastClient;
import com.pelnemex.transfer.function.multicast.MulticastServer;
import com.pelnemex.transfer.function.persist.PersistDataMgr;
import com.pelnemex.transfer.function.util.AppConfig;
import com.c.a.b.a.g;
import com.c.a.b.e_2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.litepal.LitePalApplication;

/**
 * 应用程序的global全局参数类
 */
public class GlobalApplication extends LitePalApplication {
    private final String TAG = "GlobalApplication";

    private static Context appContext;
    private static List<Activity> activities = new LinkedList<>();
    private MicrosdUtil.MicrosdAuthListener microsdCallback = new MicrosdHostCallback(this);

    private File cacheDir;
    private com.c.a.a.a.b.a keyGenerator = com.c.a.b.a_2.b();
    private ErrorInfoManager errorReporter;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static context is set before any init call below, so anything they call through
        // getAppContext() sees a non-null value.
        appContext = this;

        //初始化传输模块
        TransferApp transferApp = TransferApp.getInstance().init(this);
        AppEnvironment appEnvironment = AppEnvironment.getInstance().init(this);

        //日志设置
        String logPath = createLogFilePath();
        initLogger(logPath);
        Logger.info("logPath:" + logPath);
        Logger.info(StoragePaths.getStorageInfo(this));

        //设置桥接相关类
        CallbackRegistrar.getInstance().register(this);
        appEnvironment.setup().setAuthListener(microsdCallback);
        transferApp.registerComponents();

        //设置通知管理类
        transferApp.setListener(ForegroundNotificationManager.getInstance().build());
        TransferItemManager.getInstance().reset(this);

        //初始化图片缓存框架
        initImageLoader();

        //错误报告初始化
        errorReporter = ErrorInfoManager.getInstance();
        errorReporter.init(appContext);

        //启动web服务
        TransferWebService.startService(this);
        loadMetaData();
        initScreenMetrics();

        AudioPlayerManager.getInstance().init(this);
        AudioPlayerManager.getInstance().start();
    }

    /**
     * Builds a per-date directory under StorageUtil.logDir and returns the log file path in it. If
     * creating the file fails, the error is only printed and the path is still returned.
     */
    private String createLogFilePath() {
        String dateDir = DateUtils.getDateString();
        String dirPath = StorageUtil.logDir + File.separator + dateDir;
        StorageUtil.ensureDirectory(dirPath);
        String logPath = dirPath + File.separator + "running_log.txt";
        File file = new File(logPath);
        if (!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return logPath;
    }

    private void initLogger(String logPath) {
        LogcatPrinter hp = new LogcatPrinter();
        Logger logger = Logger.init(hp, "PT");

        FilePrinter ffp = new FilePrinter(logPath, true, true);
        logger.addPrinter(ffp);
    }

    private void loadMetaData() {
        try {
            ApplicationInfo appInfo =
                    this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, and the getString calls
            // would then throw a NullPointerException that is not caught here.
            AppConfig.tempPath = appInfo.metaData.getString("build_date");
            AppConfig.selectedPath = appInfo.metaData.getString("category");
            Logger.info("initMetaData() build_date : " + AppConfig.tempPath + ", category : " + AppConfig.selectedPath);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the package lookup fails. Only valid after onCreate has set appContext.
     */
    public static String getVersionName() {
        String version = null;
        try {
            PackageInfo packageInfo = getAppContext().getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private void initScreenMetrics(){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // getRealMetrics exists from API 17 on and includes system decoration areas. Older devices
        // report only the usable display size.
        if (Build.VERSION.SDK_INT < 17) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            wm.getDefaultDisplay().getRealMetrics(dm);
        }
        AppConfig.screenWidth = dm.widthPixels;
        AppConfig.screenHeight = dm.heightPixels;
        AppConfig.screenScale = dm.densityDpi;
    }

    /**
     * 初始化图片显示框架，可设置一些参数
     */
    private void initImageLoader(){
        cacheDir = com.c.a.c.f.a(getAppContext());

        e_2.a config = new e_2.a(this)
                .a(480, 800)
                .a(480, 800, null)
                .a(3)
                .b(3)
                .a(g.FIFO)
                .a()
                .a(new com.c.a.a.b.a.b(((int) (Runtime.getRuntime().maxMemory() / 8))))
                .a(new com.c.a.b.d.a(appContext))
                .a(new SampledImageLoader(false));

        // A local cacheDir shadows the field: the disk cache uses the directory from f.b, while
        // SampledImageLoader builds its files from the field set by f.a.
        try {
            File cacheDir = com.c.a.c.f.b(getAppContext());
            // 1024 * 1024 * 80 is 80 MB.
            config.a(new LoggingDiskCache(cacheDir, keyGenerator, 1024 * 1024 * 80));
        } catch (IOException e) {
            com.c.a.c.c.a(e);
        }

        com.c.a.b.d_2.a().a(config.b());
    }

    /**
     * Disk cache that refuses to store images whose URI scheme is FILE. Those are already on local
     * storage, and all other schemes go to the parent cache.
     */
    class LoggingDiskCache extends com.c.a.a.a.a.a.d {

        public LoggingDiskCache(File cacheDir, com.c.a.a.a.b.a fileNameGenerator, long cacheMaxFileSize) throws IOException {
            super(cacheDir, fileNameGenerator, cacheMaxFileSize);
        }

        @Override
        public boolean a(String imageUri, InputStream imageStream, com.c.a.c.b.a listener) throws IOException {
            switch (com.c.a.b.d.b.a.a(imageUri)) {
                case FILE:
                    return false;
                default:
                    return super.a(imageUri, imageStream, listener);
            }
        }

        @Override
        public void a() {
            super.a();
            Log.d("MyLruDiskCache", "clear() getDirectory():" + b());
        }
    }

    /**
     * Decoder for local files requested at a custom size. It reuses a half-size thumbnail saved in
     * cacheDir, or decodes one and saves it in the background.
     */
    class SampledImageLoader extends com.c.a.b.b.a {

        public SampledImageLoader(boolean loggingEnabled) {
            super(loggingEnabled);
        }

        @Override
        public Bitmap a(com.c.a.b.b.c info) throws IOException {
            Bitmap bitmap;
            String uri = info.b();
            info.c();

            switch (com.c.a.b.d.b.a.a(uri)) {
                case FILE:
                    com.c.a.b.a.e size = info.d();
                    // Only applies with IN_SAMPLE_INT scaling and a target size that is non-zero
                    // and not 480 or 800 on its axis. The two sizes are tested separately, so for
                    // example 480x600 skips this path.
                    if (info.e() == com.c.a.b.a.d.IN_SAMPLE_INT
                            && size.a() != 0 && size.b() != 0
                            && size.a() != 480 && size.b() != 800) {

                        String key = com.c.a.c.d.a(uri, size);
                        String cacheKey = keyGenerator.a(key);
                        File file = new File(cacheDir, cacheKey);
                        if (file.exists()) {
                            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), null);
                        } else {
                            //定制参数尺寸后，如整体缩略结果已在硬盘缓存图，则取用，或者计算后再存放，以方便复用。
                            String path = com.c.a.b.d.b.a.FILE.c(uri);
                            // Decodes at half the requested size, e.g. a 600x1000 target decodes
                            // near 300x500.
                            bitmap = BitmapUtils.decodeSampledFile(path, size.a() / 2, size.b() / 2);
                            if (bitmap != null) {
                                ExecutorManager.getBackgroundExecutor().execute(new BitmapSaveTask(bitmap, file));
                            }
                        }

                        if (bitmap != null) {
                            return bitmap;
                        }
                    }
                // Deliberate fall-through: when the cached or sampled bitmap is null, or the
                // conditions fail, the default decoder runs.
                default:
                    bitmap = super.a(info);
            }

            return bitmap;
        }
    }

    /**
     * Multicast discovery is only touched when the first activity is added. It starts if no device
     * is connected, and sending stops if one already is.
     */
    public static void addActivity(Activity activity) {
        activities.add(activity);

        if (activities.size() == 1) {
            if (ConnectedDeviceManager.getInstance().getDeviceCount() == 0){
                try {
                    MulticastClient.getInstance().startReceive();
                    PersistDataMgr.getInstance().selfInfo.state = 1;
                    MulticastServer.getInstance().startSend();
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                MulticastServer.getInstance().stopSend();
            }
        }
    }

    /**
     * Sending stops once the last tracked activity is removed. activities is a plain LinkedList,
     * so calls are expected on one thread.
     */
    public static void removeActivity(Activity activity) {
        activities.remove(activity);
        if (activities.size() <= 0) {
            MulticastServer.getInstance().stopSend();
        }
    }
}
