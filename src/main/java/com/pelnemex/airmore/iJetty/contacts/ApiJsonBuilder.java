/*
 * Builds the JSON strings that the phone's embedded web service sends to a connected client. They
 * cover device identity and storage summaries, media albums and paged item lists for music,
 * photos, videos and documents, installed apps, and directory listings. Every list method starts
 * from an empty JSONArray and returns it as a string, so nothing found means "[]" rather than
 * null; most media methods also return it unchanged when StoragePaths reports no storage paths.
 * The photo album and photo list methods share the ID "MainAlbumID_Default" for the merged DCIM
 * album. The per-item toXxxJson helpers are called once per record by the list methods, and a
 * screenshot and a wallpaper helper sit alongside.
 */
package com.pelnemex.airmore.iJetty.contacts;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.network.NetworkUtil;
import com.pelnemex.bitmap.BitmapUtils;
import com.pelnemex.airmore.AppEnvironment;
import com.pelnemex.airmore.bridge.CallbackHub;
import com.pelnemex.airmore.device.DeviceInfo;
import com.pelnemex.airmore.iJetty.server.WebService;
import com.pelnemex.transfer.function.util.Md5Util;
import com.pelnemex.airmore.storage.PathConfig;
import com.pelnemex.airmore.storage.StorageUtil;
import com.pelnemex.storage.StoragePaths;
import com.pelnemex.common.date.DateUtils;
import com.common.apps.AppLister;
import com.common.apps.AppInfo;
import com.app.data.access.provider.AudioProvider;
import com.app.data.access.provider.DocumentDao;
import com.app.data.access.provider.ImageDao;
import com.app.data.access.provider.VideoQuery;
import com.velraria.data.model.AudioItem;
import com.velraria.data.model.DocumentFile;
import com.velraria.data.model.Folder;
import com.velraria.data.model.ImageFile;
import com.velraria.data.model.MediaCategory;
import com.velraria.data.model.VideoFile;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so every call queries the providers again and calls
 * need no particular order.
 */
public class ApiJsonBuilder {

    /**
     * Wraps the device info in a Key/Value envelope tagged DevScanQRImage and puts the caller's
     * message back as Value.ID next to the device data.
     */
    public static String buildScanQrJson(String message) throws JSONException {
        JSONObject encode = new JSONObject();
        encode.put("Key", "DevScanQRImage");

        JSONObject value = new JSONObject();
        value.put("ID", message);
        value.put("Data", buildDeviceInfo());

        encode.put("Value", value);
        return encode.toString();
    }

    /**
     * Collects the address details and identity fields of this phone; Platform is always the
     * constant 1, and any JSONException from put reaches the caller.
     */
    public static JSONObject buildDeviceInfo() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // Read at call time, so PrivateIP is the address held when the reply is built, while Port
        // is the static WebService.port as last set.
        String localIp = NetworkUtil.getLocalIpAddress(AppEnvironment.getContext());

        jsonObject.put("PrivateIP", localIp);
        jsonObject.put("Port", WebService.port);
        jsonObject.put("DeviceName", Build.BRAND);
        jsonObject.put("IMEI", DeviceInfo.getImei());
        jsonObject.put("MAC", DeviceInfo.getMacAddress());
        jsonObject.put("Model", Build.MODEL);
        jsonObject.put("PhoneNumber", DeviceInfo.getPhoneNumber());
        jsonObject.put("Resolution", DeviceInfo.getScreenResolution());

        jsonObject.put("SDKVersionName", Build.VERSION.RELEASE);
        jsonObject.put("SerialNum", DeviceInfo.getDeviceSerial());

        jsonObject.put("Platform", 1);
        jsonObject.put("AppVersionCode", AppEnvironment.getVersionCode());
        jsonObject.put("AppVersionName", AppEnvironment.getVersionName());

        return jsonObject;
    }

    /**
     * Extends buildDeviceInfo with IMSI, a derived DeviceSN, three storage size pairs, record
     * counts and per-media totals. A JSONException part way through is printed and swallowed, so
     * the caller gets the keys put before the failure rather than an error.
     */
    public static String buildDeviceDetail() {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("Model", Build.MODEL);
            jsonData.put("Brand", Build.BRAND);
            jsonData.put("DeviceName", Build.BRAND);
            jsonData.put("PhoneNumber", DeviceInfo.getPhoneNumber());
            jsonData.put("IMEI", DeviceInfo.getImei());
            jsonData.put("IMSI", DeviceInfo.getSubscriberId());
            jsonData.put("MAC", DeviceInfo.getMacAddress());
            jsonData.put("SerialNum", DeviceInfo.getDeviceSerial());
            // DeviceSN is the MD5 of the serial and the MAC joined as one string, so it changes if
            // either value changes; for example serial "A1" and MAC "M" hash "A1M".
            jsonData.put("DeviceSN", Md5Util.md5(DeviceInfo.getDeviceSerial() +
                    DeviceInfo.getMacAddress()));
            jsonData.put("Power", PathConfig.pathVersion);
            jsonData.put("Resolution", DeviceInfo.getScreenResolution());
            jsonData.put("Root", DeviceInfo.getConnectionState());

            jsonData.put("SDKVersionID", Build.VERSION.SDK_INT);
            jsonData.put("SDKVersionName", Build.VERSION.RELEASE);

            jsonData.put("Platform", 1);
            jsonData.put("AppVersionCode", AppEnvironment.getVersionCode());
            jsonData.put("AppVersionName", AppEnvironment.getVersionName());

            jsonData.put("Wifi", DeviceInfo.getWifiState2());

            // Three size pairs come from three sources: ExtSD* from total and available storage,
            // SD* from primary storage and Memory* from the data partition. Key spellings such as
            // SDVAvaSize are what clients receive and must keep matching.
            jsonData.put("ExtSDSize", DeviceInfo.getTotalStorageSize());
            jsonData.put("ExtSDAvaSize", DeviceInfo.getAvailableStorageSize());

            jsonData.put("SDSize", DeviceInfo.getPrimaryStorageTotal());
            jsonData.put("SDVAvaSize", DeviceInfo.getPrimaryStorageAvailable());

            jsonData.put("MemoryAvaSize", DeviceInfo.getDataPartitionAvailable());
            jsonData.put("MemorySize", DeviceInfo.getDataPartitionTotal());

            jsonData.put("CallHistoryCount", DeviceInfo.getCallLogCount());
            jsonData.put("ContactCount", DeviceInfo.getContactCount2());

            jsonData.put("MsgCount", DeviceInfo.getSmsCount());

            // Each media stats array is read as index 0 for the item count and index 1 for the
            // total size.
            long[] imageStats = DeviceInfo.getImageStats(AppEnvironment.getContext());
            jsonData.put("PicCount", imageStats[0]);
            jsonData.put("PicSize", imageStats[1]);

            long[] audioStats = DeviceInfo.getAudioStats(AppEnvironment.getContext());
            jsonData.put("MusicCount", audioStats[0]);
            jsonData.put("MusicSize", audioStats[1]);

            long[] videoStats = DeviceInfo.getVideoStats(AppEnvironment.getContext());
            jsonData.put("VideoCount", videoStats[0]);
            jsonData.put("VideoSize", videoStats[1]);

            // App stats use their own layout: index 0 is the system app count, 1 the user app
            // count and 2 the total APK size.
            long[] appStats = DeviceInfo.getInstalledAppStats();
            jsonData.put("APKSize", appStats[2]);
            jsonData.put("SystemApkCount", appStats[0]);
            jsonData.put("UserApkCount", appStats[1]);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonData.toString();
    }

    /**
     * Builds a Disconnect notice whose ID is the current epoch millis, so IDs follow send time;
     * returns null, not a string, if building fails.
     */
    public static String buildDisconnectMessage() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID", System.currentTimeMillis());
            jsonObject.put("Name", "Disconnect");
            jsonObject.put("Msg", "phone disconnect");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return jsonObject.toString();
    }


    /**
     * Exposes all music as one album with the fixed ID "1"; Count is the AudioProvider total, and
     * the array is empty when no storage path exists.
     */
    public static String getMusicAlbumsJson() throws JSONException {
        JSONArray jsonArray = new JSONArray();

        if (StoragePaths.getAllStoragePaths().size() > 0) {
            String albumName = null;
            // The display name comes from the AlbumNameProvider registered in CallbackHub, if any.
            CallbackHub.AlbumNameProvider albumNameProvider = CallbackHub.getInstance().getAlbumNameProvider();
            if (albumNameProvider != null) {
                albumName = albumNameProvider.getMusicAlbumName();
            }
            // Falls back to "My Musics" when no provider is registered or it returns null or an
            // empty string.
            if (TextUtils.isEmpty(albumName)) {
                albumName = "My Musics";
                Logger.log("default Album Name:" + "My Musics");
            }

            AudioProvider audioProvider = new AudioProvider(AppEnvironment.getContext(), false);
            int musicFileCount = audioProvider.count();

            JSONObject mainAblum = new JSONObject();
            mainAblum.put("AlbumID", "1");
            mainAblum.put("AlbumName", albumName);
            mainAblum.put("CanDelete", 1);
            mainAblum.put("CanDeleteAlbum", 0);
            mainAblum.put("CanImport", 1);
            mainAblum.put("Count", musicFileCount);
            mainAblum.put("MainAlbum", 0);
            mainAblum.put("Operator", 0);

            jsonArray.put(mainAblum);
        }

        return jsonArray.toString();
    }

    /**
     * Pages through AudioProvider with curPage and pageSize and converts each item with
     * toMusicJson; a null page gives an empty array.
     */
    public static String getMusicSongsJson(String albumId, int curPage, int pageSize) throws JSONException {
        JSONArray jsonArray = new JSONArray();

        if (StoragePaths.getAllStoragePaths().size() > 0) {
            AudioProvider audioProvider = new AudioProvider(AppEnvironment.getContext(), false);
            List<AudioItem> audios = audioProvider.getPage(curPage, pageSize);
            if (audios != null) {
                for (int i = 0; i < audios.size(); i++) {
                    AudioItem file = audios.get(i);
                    JSONObject musicObj = toMusicJson(file);
                    jsonArray.put(musicObj);
                }
            }
        }

        return jsonArray.toString();
    }

    /**
     * Same shape as getMusicSongsJson, but the items come from AudioProvider.getRingtones with the
     * same paging values.
     */
    public static String getAllMusicSongsJson(int curPage, int pageSize) throws JSONException {
        JSONArray jsonArray = new JSONArray();

        if (StoragePaths.getAllStoragePaths().size() > 0) {
            AudioProvider audioProvider = new AudioProvider(AppEnvironment.getContext(), false);
            List<AudioItem> audios = audioProvider.getRingtones(curPage, pageSize);
            if (audios != null) {
                for (int i = 0; i < audios.size(); i++) {
                    AudioItem file = audios.get(i);
                    JSONObject musicObj = toMusicJson(file);
                    jsonArray.put(musicObj);
                }
            }
        }

        return jsonArray.toString();
    }

    /**
     * Maps one AudioItem to the client's key names; Exist and CanDelete are copied as the item
     * holds them and are not checked again on disk.
     */
    public static JSONObject toMusicJson(AudioItem audio) throws JSONException {
        JSONObject musicObj = new JSONObject();

        musicObj.put("Album", audio.albumName);
        musicObj.put("Artist", audio.artistName);
        musicObj.put("Duration", audio.duration);
        musicObj.put("ID", audio.mediaId);
        musicObj.put("Path", audio.path);
        musicObj.put("ShowName", audio.showName);
        musicObj.put("Size", audio.size);
        musicObj.put("Exist", audio.exists);
        musicObj.put("CanDelete", audio.canDelete);

        return musicObj;
    }

    /**
     * 合并相册：/DCIM 下的相册合并为一个主相册
     */
    public static String getPhotoAlbumsJson() throws JSONException {
        // Folds every bucket whose path contains "/DCIM" into one main album with ID
        // "MainAlbumID_Default", placed first, with other buckets following. For example, Camera
        // (/DCIM/Camera, 120), Screenshots (/DCIM/Screenshots, 30) and Download (10) become DCIM
        // with 150 followed by Download with 10.
        JSONArray jsonArray = new JSONArray();
        if (StoragePaths.getAllStoragePaths().size() > 0) {
            ImageDao imageDao = new ImageDao(AppEnvironment.getContext(), false);
            List<Folder> imageBuckets = imageDao.listBuckets();
            if (imageBuckets != null && imageBuckets.size() > 0) {

                String thumbImage = null;
                List<Folder> cameraBuckets = new ArrayList<>();
                for (int i = 0; i < imageBuckets.size(); i++) {
                    Folder imageBucket = imageBuckets.get(i);
                    if (imageBucket.path.contains("/DCIM")) {
                        cameraBuckets.add(imageBucket);

                        // The merged cover is the first image of the earliest DCIM bucket that has
                        // one; later buckets are queried only while no cover is found.
                        if (thumbImage == null) {
                            ImageFile imageFile = imageDao.firstInBucket(imageBucket.folderId);
                            if (imageFile != null) {
                                thumbImage = imageFile.path;
                            }
                        }
                    }
                }

                Folder mainBucket;
                if (cameraBuckets.size() > 0) {
                    // The first DCIM bucket object is reused and renamed in place, so its own
                    // count is the starting total and the loop below adds the rest from index 1.
                    mainBucket = cameraBuckets.get(0);
                    mainBucket.showName = "DCIM";
                    mainBucket.folderId = "MainAlbumID_Default";
                } else {
                    // With no DCIM buckets a placeholder main album is still emitted, pointing at
                    // StorageUtil.dcimDir, with existence and writability read from that
                    // directory.
                    mainBucket = new Folder();
                    mainBucket.showName = "DCIM";
                    mainBucket.folderId = "MainAlbumID_Default";
                    mainBucket.count = 0;
                    mainBucket.path = StorageUtil.dcimDir;

                    File path = new File(StorageUtil.dcimDir);
                    if (path != null && path.exists()) {
                        mainBucket.exists = true;
                        mainBucket.canDelete = path.canWrite();
                    } else {
                        mainBucket.exists = false;
                        mainBucket.canDelete = false;
                    }
                }
                // Drops the collected DCIM buckets, the reused main one included, before the
                // merged album is reinserted at the front.
                imageBuckets.removeAll(cameraBuckets);
                for (int i = 1; i < cameraBuckets.size(); i++) {
                    Folder imageBucket = cameraBuckets.get(i);
                    mainBucket.count += imageBucket.count;
                }
                imageBuckets.add(0, mainBucket);

                // Same provider lookup as for music, with "My Photo" as the fallback name.
                String albumName = null;
                CallbackHub.AlbumNameProvider albumNameProvider = CallbackHub.getInstance().getAlbumNameProvider();
                if (albumNameProvider != null) {
                    albumName = albumNameProvider.getPhotoAlbumName();
                }
                if (TextUtils.isEmpty(albumName)) {
                    albumName = "My Photo";
                    Logger.log("default Album Name:" + "My Photo");
                }

                for (int i = 0; i < imageBuckets.size(); i++) {
                    Folder imageBucket = imageBuckets.get(i);

                    JSONObject albumObj = new JSONObject();
                    albumObj.put("AlbumID", imageBucket.folderId);
                    // The main album is recognised by the showName "DCIM" set above; it takes the
                    // provider's name and MainAlbum 1, and other albums keep their own names with
                    // MainAlbum 0.
                    if ("DCIM".equals(imageBucket.showName)) {
                        albumObj.put("AlbumName", albumName);
                        albumObj.put("MainAlbum", 1);
                    } else {
                        albumObj.put("AlbumName", imageBucket.showName);
                        albumObj.put("MainAlbum", 0);
                    }
                    albumObj.put("CanDeleteAlbum", 0);

                    // On Lollipop or later, albums on secondary storage are reported deletable and
                    // importable whatever the bucket's own canDelete says; otherwise that flag
                    // decides both.
                    if (StorageUtil.isLollipopOrLater() && StoragePaths.isSecondaryStoragePath(imageBucket.path)) {
                        albumObj.put("CanDelete", 1);
                        albumObj.put("CanImport", 1);
                    } else {
                        albumObj.put("CanDelete", imageBucket.canDelete ? 1 : 0);
                        albumObj.put("CanImport", imageBucket.canDelete ? 1 : 0);
                    }

                    albumObj.put("Count", imageBucket.count);
                    albumObj.put("Operator", 0);

                    // The merged album uses the cover found during merging, which stays null if no
                    // DCIM image had one; other albums look up their first image and send "" when
                    // there is none.
                    if ("MainAlbumID_Default".equals(imageBucket.folderId)) {
                        albumObj.put("CoverPath", thumbImage);
                    } else {
                        ImageFile imageFile = imageDao.firstInBucket(imageBucket.folderId);
                        if (imageFile == null) {
                            albumObj.put("CoverPath", "");
                        } else {
                            albumObj.put("CoverPath", imageFile.path);
                        }
                    }

                    jsonArray.put(albumObj);
                }
            }
        }

        return jsonArray.toString();
    }

    /**
     * Returns one page of photos for an album, converted with toPhotoJson; an empty array when no
     * storage path exists or the query returns null.
     */
    public static String getPhotoListJson(String albumId, int curPage, int pageSize) throws JSONException {
        JSONArray jsonArray = new JSONArray();

        if (StoragePaths.getAllStoragePaths().size() > 0) {
            ImageDao imageDao = new ImageDao(AppEnvironment.getContext(), false);
            List<ImageFile> photos;
            // The merged album is queried by a path LIKE '%DCIM%' match, newest modified first,
            // with pageSize as the SQL limit and curPage as the raw row offset: pageSize 20 and
            // curPage 40 give rows 41 to 60. Any other ID is paged by bucket.
            if ("MainAlbumID_Default".equals(albumId)) {
                photos = imageDao.queryList(null,
                        MediaStore.Images.Media.DATA + " LIKE '%DCIM%'",
                        null,
                        MediaStore.Images.Media.DATE_MODIFIED + " desc limit " + pageSize
                                + " offset " + curPage);
            } else {
                photos = imageDao.listInBucketPage(albumId, curPage, pageSize);
            }
            if (photos != null) {
                for (int index = 0; index < photos.size(); index++) {
                    ImageFile file = photos.get(index);
                    JSONObject obj = toPhotoJson(file);
                    jsonArray.put(obj);
                }
            }
        }

        return jsonArray.toString();
    }

    /**
     * Added and modified dates are treated as seconds and multiplied by 1000L before formatting,
     * so 1700000000 becomes 1700000000000 ms in long arithmetic. Rotation is read from the file on
     * each call.
     */
    public static JSONObject toPhotoJson(ImageFile photo) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("ID", photo.mediaId);
        obj.put("CreateTime", DateUtils.formatDateTime(photo.addedDate * 1000L));
        obj.put("ModifyTime", DateUtils.formatDateTime(photo.modifiedDate * 1000L));
        obj.put("Path", photo.path);
        obj.put("ShowName", photo.showName);
        obj.put("Size", photo.size);
        obj.put("Width", photo.width);
        obj.put("Height", photo.height);
        obj.put("Rotation", BitmapUtils.getRotationDegrees(photo.path));
        obj.put("Exist", photo.exists);
        obj.put("CanDelete", photo.canDelete);
        return obj;
    }

    /**
     * 合并相册：内置储存和外置储存相册合并
     */
    public static String getVideoAlbumsJson() throws JSONException {
        // Merges folders from two sources: those from the query built with true are appended to
        // the list from the query built with false, except paths starting with /system. An empty
        // merged list yields one placeholder album, so the client always gets at least one entry.
        JSONArray jsonArray = new JSONArray();

        VideoQuery internalQuery = new VideoQuery(AppEnvironment.getContext(), true);
        List<Folder> internalFolders = internalQuery.getFolders();

        VideoQuery externalQuery = new VideoQuery(AppEnvironment.getContext(), false);
        List<Folder> externalFolders = externalQuery.getFolders();
        // A null list is replaced so the appends below have a list to add to.
        if (externalFolders == null) {
            externalFolders = new ArrayList<>();
        }
        if (internalFolders != null) {
            for (Folder folder : internalFolders) {
                if (!folder.path.startsWith("/system")) {
                    externalFolders.add(folder);
                }
            }
        }

        if (externalFolders != null && externalFolders.size() > 0) {
            for (int i = 0; i < externalFolders.size(); i++) {
                Folder folder = externalFolders.get(i);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("AlbumID", folder.folderId);
                jsonObject.put("AlbumName", folder.showName);
                jsonObject.put("CanDeleteAlbum", 0);

                if (StorageUtil.isLollipopOrLater() && StoragePaths.isSecondaryStoragePath(folder.path)) {
                    jsonObject.put("CanDelete", 1);
                    jsonObject.put("CanImport", 1);
                } else {
                    jsonObject.put("CanDelete", folder.canDelete ? 1 : 0);
                    jsonObject.put("CanImport", folder.canDelete ? 1 : 0);
                }

                jsonObject.put("Count", folder.count);
                jsonObject.put("MainAlbum", 0);
                jsonObject.put("Operator", 0);

                // Covers try externalQuery first and then internalQuery, since a merged folder may
                // come from either; no match gives an empty CoverPath.
                VideoFile videoFile = externalQuery.getFirstVideoInBucket(folder.folderId);
                if (videoFile == null) {
                    videoFile = internalQuery.getFirstVideoInBucket(folder.folderId);
                }
                if (videoFile == null) {
                    jsonObject.put("CoverPath", "");
                } else {
                    jsonObject.put("CoverPath", videoFile.path);
                }

                jsonArray.put(jsonObject);
            }
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("AlbumID", "MainAlbumID_Default");
            jsonObject.put("AlbumName", "Video");
            jsonObject.put("CanDelete", 1);
            jsonObject.put("CanDeleteAlbum", 0);
            jsonObject.put("CanImport", 1);
            jsonObject.put("Count", 0);
            jsonObject.put("MainAlbum", 0);
            jsonObject.put("Operator", 0);
            jsonObject.put("CoverPath", "");

            jsonArray.put(jsonObject);
        }

        return jsonArray.toString();
    }

    /**
     * Returns one page of videos for a bucket ID, converted with toVideoJson.
     */
    public static String getVideoListJson(String albumId, int curPage, int pageSize) throws JSONException {
        JSONArray jsonArray = new JSONArray();

        if (StoragePaths.getAllStoragePaths().size() > 0) {
            VideoQuery videoQuery = new VideoQuery(AppEnvironment.getContext(), false);
            List<VideoFile> videos = videoQuery.getVideosInBucketPage(albumId, curPage, pageSize);
            if (videos == null || videos.size() == 0) {
                // When the first source has nothing for this page, selectStorage(true) switches
                // the same query object and the page is asked for again, so one page never mixes
                // both sources.
                videoQuery.selectStorage(true);
                videos = videoQuery.getVideosInBucketPage(albumId, curPage, pageSize);
            }
            if (videos != null) {
                for (int index = 0; index < videos.size(); index++) {
                    VideoFile file = videos.get(index);
                    JSONObject obj = toVideoJson(file);
                    jsonArray.put(obj);
                }
            }
        }

        return jsonArray.toString();
    }

    /**
     * Dates get the same seconds-to-millis scaling as photos; Duration, size and dimensions are
     * copied unchanged.
     */
    public static JSONObject toVideoJson(VideoFile video) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("CreateTime", DateUtils.formatDateTime(video.addedDate * 1000L));
        obj.put("Duration", video.duration);
        obj.put("ID", video.mediaId);
        obj.put("ModifyTime", DateUtils.formatDateTime(video.modifiedDate * 1000L));
        obj.put("Path", video.path);
        obj.put("ShowName", video.showName);
        obj.put("Size", video.size);
        obj.put("Width", video.width);
        obj.put("Height", video.height);
        obj.put("Exist", video.exists);
        obj.put("CanDelete", video.canDelete);
        return obj;
    }

    /**
     * Lists installed apps from AppLister in the order it returns them, each converted with
     * toAppJson; a null list gives an empty array.
     */
    public static String getInstalledAppsJson(boolean isPage) throws JSONException {
        List<AppInfo> installedApps = new AppLister(AppEnvironment.getContext()).listInstalledApps();

        JSONArray jsonArray = new JSONArray();

        if (installedApps != null) {
            for (AppInfo appInfo : installedApps) {
                JSONObject jsonObject = toAppJson(appInfo);
                jsonArray.put(jsonObject);
            }
        }

        return jsonArray.toString();
    }

    public static JSONObject toAppJson(AppInfo appInfo) throws JSONException {
        JSONObject appObj = new JSONObject();
        appObj.put("APPPath", appInfo.appPath);

        appObj.put("AppType", appInfo.appType);
        appObj.put("Location", appInfo.appLocation);
        appObj.put("PackageName", appInfo.packageName);
        appObj.put("ShowName", appInfo.name);
        appObj.put("Size", appInfo.apkSize);
        appObj.put("Ver", appInfo.versionName);
        appObj.put("Vercode", appInfo.versionCode);
        // updateTime is formatted as it stands, without the times-1000 scaling used for photos and
        // videos.
        appObj.put("ModifyTime", DateUtils.formatDate(appInfo.updateTime));

        return appObj;
    }

    /**
     * Lists storage roots: "/" as System, the external storage path as SDCard, then each secondary
     * storage, with paths that do not exist left out. Secondary roots are numbered only when there
     * is more than one: two give ExtSDCard1 and ExtSDCard2, one gives plain ExtSDCard.
     */
    public static String getStorageRootsJson() throws Exception {
        JSONArray jsonArray = new JSONArray();

        File rootFile = new File("/");
        if (rootFile.exists()) {
            jsonArray.put(toFileJson(rootFile, "System"));
        }

        if (StoragePaths.getExternalStoragePath() != null) {
            File sdcard = new File(StoragePaths.getExternalStoragePath());
            if (sdcard.exists()) {
                jsonArray.put(toFileJson(sdcard, "SDCard"));
            }
        }

        if (StoragePaths.getSecondaryStorages().size() > 0) {
            List<String> secondaryStorages = StoragePaths.getSecondaryStorages();
            for (int i = 0; i < secondaryStorages.size(); i++) {
                File storagePath = new File(secondaryStorages.get(i));
                if (storagePath.exists()) {
                    jsonArray.put(toFileJson(storagePath, "ExtSDCard" + (secondaryStorages.size() > 1 ? (i + 1) : "")));
                }
            }
        }

        return jsonArray.toString();
    }

    /**
     * A null or empty path returns "[]" at once, and a null listing also gives an empty array.
     */
    public static String getFileListJson(String path) throws Exception {
        JSONArray jsonArray = new JSONArray();

        if (TextUtils.isEmpty(path)) {
            return jsonArray.toString();
        }

        File[] files = StorageUtil.listSortedFiles(path);
        if (files != null) {
            for (File file : files) {
                // Names starting with a dot are skipped, so hidden entries are never sent; the
                // others keep the order of listSortedFiles.
                if (file.getName().startsWith(".")) {
                    continue;
                }
                jsonArray.put(toFileJson(file, null));
            }
        }

        return jsonArray.toString();
    }

    /**
     * Directories report FileType 2 and Size 0, files FileType 1 and their byte length; ModifyTime
     * is raw epoch millis from lastModified, not formatted.
     */
    public static JSONObject toFileJson(File file, String name) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        if (file.isDirectory()) {
            jsonObject.put("FileType", 2);
            jsonObject.put("Size", 0);
        } else {
            jsonObject.put("FileType", 1);
            jsonObject.put("Size", file.length());
        }

        // Same Lollipop secondary-storage rule as the album flags: CanWrite is forced to 1 there,
        // otherwise it comes from canWrite.
        if (StorageUtil.isLollipopOrLater() && StoragePaths.isSecondaryStoragePath(file.getAbsolutePath())) {
            jsonObject.put("CanWrite", 1);
        } else {
            jsonObject.put("CanWrite", file.canWrite() ? 1 : 0);
        }
        jsonObject.put("ModifyTime", file.lastModified());
        jsonObject.put("Path", file.getAbsolutePath());
        // A non-empty name replaces the file name, which is how storage roots get labels such as
        // SDCard.
        if (TextUtils.isEmpty(name)) {
            jsonObject.put("ShowName", file.getName());
        } else {
            jsonObject.put("ShowName", name);
        }

        return jsonObject;
    }

    /**
     * Copies the activity's decor view from its drawing cache, cuts off the status bar and scales
     * by scaleRatio in one createBitmap call. For example, a 1080x1920 cache with a 63 px status
     * bar and ratio 0.5 gives about 540 by 928.
     */
    public static Bitmap captureScreenshot(Activity activity, float scaleRatio) {
        View decorView = activity.getWindow().getDecorView();
        decorView.buildDrawingCache();
        Bitmap bitmap;
        // 获取状态栏高度
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height and becomes the
        // crop's start row.
        int statusBarHeight = frame.top;

        /** 设置缓存 */
        decorView.setDrawingCacheEnabled(true);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleRatio, scaleRatio);
        bitmap = decorView.getDrawingCache();
        // A null drawing cache returns null before any cropping.
        if (bitmap == null) {
            return null;
        }

        bitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight, bitmap.getWidth(), bitmap.getHeight() - statusBarHeight, matrix, true);
        // Releases the drawing cache once the cropped bitmap has been made; the early null return
        // skips this.
        decorView.destroyDrawingCache();
        return bitmap;
    }


    /**
     * Returns true only when the file exists and setStream finishes; a missing file gives false,
     * and any exception is printed and also gives false.
     */
    public static boolean setWallpaper(Context context, String path) {
        boolean result = false;
        WallpaperManager manager = WallpaperManager.getInstance(context);

        try {
            File file = new File(path);
            if (file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                manager.setStream(fileInputStream);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getDocumentAlbumsJson() throws JSONException {
        JSONArray jsonArray = new JSONArray();

        if (StoragePaths.getAllStoragePaths().size() > 0) {
            // Builds one album per category for the seven listed document types, each marked
            // deletable and importable; below API level 11 or with no storage path the array stays
            // empty.
            if (Build.VERSION.SDK_INT >= 11) {
                DocumentDao documentDao = new DocumentDao(AppEnvironment.getContext(), false);
                List<MediaCategory> categories = documentDao.listCategories(new DocumentDao.DocumentType[]{
                        DocumentDao.DocumentType.Doc,
                        DocumentDao.DocumentType.Ppt,
                        DocumentDao.DocumentType.Xls,
                        DocumentDao.DocumentType.Txt,
                        DocumentDao.DocumentType.Epub,
                        DocumentDao.DocumentType.Pdf,
                        DocumentDao.DocumentType.Zip
                });
                if (categories != null && categories.size() > 0) {
                    for (int i = 0; i < categories.size(); i++) {
                        MediaCategory category = categories.get(i);
                        JSONObject albumObj = new JSONObject();
                        albumObj.put("AlbumID", category.categoryId);
                        albumObj.put("AlbumName", category.showName);
                        albumObj.put("CanDelete", 1);
                        albumObj.put("CanDeleteAlbum", 0);
                        albumObj.put("CanImport", 1);
                        albumObj.put("Count", category.count);

                        jsonArray.put(albumObj);
                    }
                }
            }
        }

        return jsonArray.toString();
    }

    public static String getDocumentListJson(String albumId) throws JSONException {
        JSONArray jsonArray = new JSONArray();

        if (StoragePaths.getAllStoragePaths().size() > 0 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            DocumentDao documentDao = new DocumentDao(AppEnvironment.getContext(), false);

            DocumentDao.DocumentType documentType = null;
            DocumentDao.DocumentType[] types = DocumentDao.DocumentType.values();
            for (DocumentDao.DocumentType type : types) {
                // albumId matches a DocumentType name in any letter case, so "pdf" selects Pdf;
                // without a match documentType stays null and is passed to listByType as it is.
                if (type.name().equalsIgnoreCase(albumId)) {
                    documentType = type;
                    break;
                }
            }
            List<DocumentFile> documentFiles = documentDao.listByType(documentType);

            if (documentFiles != null) {
                for (int i = 0; i < documentFiles.size(); i++) {
                    DocumentFile document = documentFiles.get(i);
                    JSONObject docObj = toDocumentJson(document);
                    jsonArray.put(docObj);
                }
            }
        }

        return jsonArray.toString();
    }

    public static JSONObject toDocumentJson(DocumentFile document) throws JSONException {
        JSONObject obj = new JSONObject();

        // ModifyTime is copied as stored, unlike the photo and video builders, which format it.
        obj.put("ModifyTime", document.modifiedDate);
        obj.put("Path", document.path);
        obj.put("ShowName", document.showName);
        obj.put("Size", document.size);
        obj.put("Exist", document.exists);
        obj.put("CanDelete", document.canDelete);

        return obj;
    }
}
