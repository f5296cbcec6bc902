/*
 * Sets up the whole process when Android creates the application. onCreate runs these steps in
 * order: transfer module and environment, save directory, logging to logcat and a dated file,
 * bridge callbacks, notifications, image loader, error reporting, web service, manifest meta-data,
 * screen size and audio player. The application context is kept in a static field for code that
 * has no Context of its own. A static list of live activities drives multicast discovery: the step
 * from an empty list to one entry starts or stops sending, and an emptied list stops it. The image
 * loader uses two inner classes: a disk cache that skips local files, and a decoder that keeps
 * half-size thumbnails of local images on disk.
 */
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
import com.pelnemex.transfer.function.util.StorageUtil;
import com.pelnemex.transfer.function.TransferApp;
import com.pelnemex.transfer.function.device.ConnectedDeviceManager;
import com.pelnemex.transfer.function.jetty.server.TransferWebService;
import com.pelnemex.transfer.function.multicast.MulticastClient;
import com.pelnemex.transfer.function.multicast.MulticastServer;
import com.pelnemex.transfer.function.persist.PersistDataMgr;
import com.pelnemex.transfer.function.util.AppConfig;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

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

    /**
     * Null until onCreate runs, so getAppContext returns null before then.
     */
    private static Context appContext;
    /**
     * Filled by addActivity and emptied by removeActivity. A LinkedList allows duplicates, and
     * remove drops only one matching entry per call.
     */
    private static List<Activity> activities = new LinkedList<>();
    /**
     * Created with the application instance and passed to the environment's setConfig in onCreate.
     */
    private MicrosdUtil.MicrosdAuthListener microsdCallback = new MicrosdHostCallback(this);

    /**
     * Set in initImageLoader before ImageLoader.init, so the decoder, which runs only after init,
     * always sees it assigned.
     */
    private File cacheDir;
    /**
     * One generator is shared by the disk cache and SampledImageLoader, so both turn keys into
     * file names the same way.
     */
    private FileNameGenerator keyGenerator = DefaultConfigurationFactory.createFileNameGenerator();
    private ErrorInfoManager errorReporter;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so that getAppContext, which initImageLoader uses,
        // returns this instance.
        appContext = this;

        //初始化传输模块
        TransferApp transferApp = TransferApp.getInstance().init(this);
        AppEnvironment appEnvironment = AppEnvironment.getInstance().init(this);
        //接收文件的保存目录
        StorageUtil.initAppSavePath(StorageUtil.storageRoot);

        //日志设置
        String logPath = createLogFilePath();
        // The logger is set up before the first Logger.info call below and before loadMetaData
        // logs.
        initLogger(logPath);
        Logger.info("logPath:" + logPath);
        Logger.info(StoragePaths.getStorageInfo(this));

        //设置桥接相关类
        CallbackRegistrar.getInstance().register(this);
        appEnvironment.setup().setConfig(microsdCallback);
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
     * Builds a per-date directory under StorageUtil.logDirPath and returns the log file path in it. If
     * creating the file fails, the error is only printed and the path is still returned.
     */
    private String createLogFilePath() {
        String dateDir = DateUtils.getDateString();
        String dirPath = StorageUtil.logDirPath + File.separator + dateDir;
        StorageUtil.createDirectory(dirPath);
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
        // Logger.init takes the logcat printer and the tag. The file printer is then added to the
        // same logger.
        Logger logger = Logger.init(hp, "PT");

        FilePrinter ffp = new FilePrinter(logPath, true, true);
        logger.addPrinter(ffp);
    }

    private void loadMetaData() {
        try {
            ApplicationInfo appInfo =
                    this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // The build_date value goes to AppConfig.tempPath and category to
            // AppConfig.selectedPath. Only a failed package lookup is caught, and it leaves both
            // fields as they were.
            AppConfig.tempPath = appInfo.metaData.getString("build_date");
            AppConfig.selectedPath = appInfo.metaData.getString("category");
            Logger.info("initMetaData() build_date : " + AppConfig.tempPath + ", category : " + AppConfig.selectedPath);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getVersionName() {
        // Stays null when the package lookup fails, so callers get null instead of an exception.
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

        // getRealMetrics exists from API 17 on and reports the full display size. Older releases
        // fall back to getMetrics, which may leave out areas used by system decorations.
        if (Build.VERSION.SDK_INT < 17) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            wm.getDefaultDisplay().getRealMetrics(dm);
        }
        AppConfig.screenWidth = dm.widthPixels;
        AppConfig.screenHeight = dm.heightPixels;
        // Holds densityDpi, a dots-per-inch value, not a scale ratio.
        AppConfig.screenScale = dm.densityDpi;
    }

    /**
     * 初始化图片显示框架，可设置一些参数
     */
    private void initImageLoader(){
        cacheDir = StorageUtils.getCacheDirectory(getAppContext());

        // The memory cache takes one eighth of the maximum heap, so a 256 MB limit gives 32 MB.
        // Three threads load images in FIFO order, and only one size of each image is kept in
        // memory.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(((int) (Runtime.getRuntime().maxMemory() / 8))))
                .imageDownloader(new BaseImageDownloader(appContext))
                .imageDecoder(new SampledImageLoader(false));

        // A local cacheDir shadows the field: the disk cache uses getIndividualCacheDirectory, while
        // SampledImageLoader builds its files from the field set by getCacheDirectory.
        try {
            File cacheDir = StorageUtils.getIndividualCacheDirectory(getAppContext());
            // The 80 MB limit is 1024 * 1024 * 80 = 83,886,080 bytes. If the constructor throws,
            // the error is logged and the configuration is built without this cache.
            config.diskCache(new LoggingDiskCache(cacheDir, keyGenerator, 1024 * 1024 * 80));
        } catch (IOException e) {
            L.e(e);
        }

        ImageLoader.getInstance().init(config.build());
    }

    class LoggingDiskCache extends LruDiskCache {

        public LoggingDiskCache(File cacheDir, FileNameGenerator fileNameGenerator, long cacheMaxFileSize) throws IOException {
            super(cacheDir, fileNameGenerator, cacheMaxFileSize);
        }

        @Override
        public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
            switch (ImageDownloader.Scheme.ofUri(imageUri)) {
                case FILE:
                    return false;
                default:
                    return super.save(imageUri, imageStream, listener);
            }
        }

        @Override
        public void clear() {
            super.clear();
            // Logs the cache directory once clearing has finished.
            Log.d("MyLruDiskCache", "clear() getDirectory():" + getDirectory());
        }
    }

    class SampledImageLoader extends BaseImageDecoder {

        public SampledImageLoader(boolean loggingEnabled) {
            super(loggingEnabled);
        }

        @Override
        public Bitmap decode(ImageDecodingInfo info) throws IOException {
            Bitmap bitmap;
            String uri = info.getImageUri();
            info.getOriginalImageUri();

            switch (ImageDownloader.Scheme.ofUri(uri)) {
                case FILE:
                    ImageSize size = info.getTargetSize();
                    // The thumbnail path needs IN_SAMPLE_INT, a non-zero target, a width other
                    // than 480 and a height other than 800. Both size checks must pass, so a
                    // 480x600 target goes to the default decode.
                    if (info.getImageScaleType() == ImageScaleType.IN_SAMPLE_INT
                            && size.getWidth() != 0 && size.getHeight() != 0
                            && size.getWidth() != 480 && size.getHeight() != 800) {

                        // The memory-cache key combines the URI and the target size, so each
                        // target size of an image gets its own thumbnail file under cacheDir.
                        String key = MemoryCacheUtils.generateKey(uri, size);
                        String cacheKey = keyGenerator.generate(key);
                        File file = new File(cacheDir, cacheKey);
                        if (file.exists()) {
                            // A stored thumbnail is decoded as is. If that returns null, control
                            // falls through to the default decoder.
                            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), null);
                        } else {
                            //定制参数尺寸后，如整体缩略结果已在硬盘缓存图，则取用，或者计算后再存放，以方便复用。
                            String path = ImageDownloader.Scheme.FILE.crop(uri);
                            // The source is sampled to half the target: a 300x400 target asks for
                            // 150x200.
                            bitmap = BitmapUtils.decodeSampledFile(path, size.getWidth() / 2, size.getHeight() / 2);
                            if (bitmap != null) {
                                // The PNG is written on a background pool, so the bitmap is
                                // returned without waiting for the write.
                                ExecutorManager.getSmallPool().execute(new BitmapSaveTask(bitmap, file));
                            }
                        }

                        if (bitmap != null) {
                            return bitmap;
                        }
                    }
                // Also reached by fall-through, since there is no break above. File URIs that did
                // not produce a bitmap use the library's standard decode here.
                default:
                    bitmap = super.decode(info);
            }

            return bitmap;
        }
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);

        // Only the add that makes the list one entry long acts. With no connected device it starts
        // receiving and sending multicast and sets selfInfo.state to 1. With a device already
        // connected it stops sending.
        if (activities.size() == 1) {
            if (ConnectedDeviceManager.getInstance().getDeviceCount() == 0){
                try {
                    MulticastClient.getInstance().startReceive();
                    PersistDataMgr.getInstance().selfInfo.state = 1;
                    MulticastServer.getInstance().startSend();
                }catch (Exception e){
                    // A failure starting multicast is only printed, and the activity stays in the
                    // list.
                    e.printStackTrace();
                }
            } else {
                MulticastServer.getInstance().stopSend();
            }
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
        // Sending stops once the last activity is removed. Multicast receiving is not stopped
        // here.
        if (activities.size() <= 0) {
            MulticastServer.getInstance().stopSend();
        }
    }
}
