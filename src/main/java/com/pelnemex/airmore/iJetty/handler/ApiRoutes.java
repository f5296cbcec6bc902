/*
 * Maps HTTP API calls from a remote client onto device operations. Handlers read their input from
 * a JSON request body or from query parameters, pass the work to ApiJsonBuilder, DeviceInfo,
 * UploadHandler and the storage helpers, and write the result through HttpFileResponder. Upload
 * handlers share uploadFiles, which stores the streamed files and then suspends the request
 * through a Jetty continuation while the Android media scanner indexes them. Delete handlers share
 * one pattern: delete each path, echo back the entries that succeeded, ask for SD-card access when
 * a removable-storage path fails, then clear the deleted paths through MediaUtil. download serves
 * raw files with range support, cached PNG previews for audio, video and images, and app icons or
 * APKs looked up by package name.
 */
package com.pelnemex.airmore.iJetty.handler;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.encoding.UrlCodec;
import com.pelnemex.common.storage.MediaTypes.MediaType;
import com.pelnemex.common.storage.MediaTypes;
import com.pelnemex.airmore.AppEnvironment;
import com.pelnemex.airmore.bridge.CallbackHub;
import com.pelnemex.airmore.device.DeviceInfo;
import com.pelnemex.airmore.iJetty.contacts.ApiJsonBuilder;
import com.pelnemex.airmore.storage.StorageUtil;
import com.pelnemex.airmore.storage.ZipUtil;
import com.pelnemex.bitmap.BitmapUtils;
import com.pelnemex.storage.FileUtils;
import com.pelnemex.storage.MediaUtil;
import com.pelnemex.storage.MicrosdUtil;
import com.app.data.access.provider.AudioProvider;
import com.velraria.data.model.AudioItem;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileUploadException;
import org.eclipse.jetty.continuation.Continuation;
import org.eclipse.jetty.continuation.ContinuationSupport;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRoutes {
    /**
     * Set while a screenshot is being captured. A getScreenshot call that finds it set returns at
     * once without writing a reply. The finally block clears it on every exit path, including the
     * early returns for a missing activity.
     */
    private static boolean capturing = false;

    /**
     * Replies with the device detail text built by ApiJsonBuilder, after logging it at debug
     * level.
     */
    public static void getDeviceDetail(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        String deviceDetail = ApiJsonBuilder.buildDeviceDetail();
        Logger.debug(deviceDetail);
        HttpFileResponder.sendText(httpServletResponse, deviceDetail);
    }

    /**
     * Replies with the current activity captured at scale 0.5, Base64-encoded and wrapped as a
     * data URI. When no activity provider or activity is available, or when any step throws, no
     * reply text is written.
     */
    public static void getScreenshot(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        if (capturing) {
            return;
        }

        // Set before the try so that the finally below clears it even when the method returns
        // early.
        capturing = true;

        try {
            CallbackHub.ActivityProvider activityMgr = CallbackHub.getInstance().getActivityProvider();
            if (activityMgr == null) {
                Logger.info("activityMgr is null");
                return;
            }

            Activity activity = activityMgr.getActivity();
            if (activity == null) {
                Logger.info("last activity is null");
                return;
            }

            Bitmap bmp = ApiJsonBuilder.captureScreenshot(activity, 0.5f);
            String base64Bmp = BitmapUtils.toBase64String(bmp);

            HttpFileResponder.sendText(httpServletResponse,BitmapUtils.toDataUri(base64Bmp));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            capturing = false;
        }
    }

    /**
     * Sends the music album JSON. A JSONException while building it is printed and no reply text
     * is written.
     */
    public static void getMusicAlbums(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        String json;
        try {
            json = ApiJsonBuilder.getMusicAlbumsJson();
            Logger.info(json);
            HttpFileResponder.sendText(httpServletResponse, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads a body with AlbumID, Start and Limit, for example
     * {"AlbumID":"7","Start":0,"Limit":50}, and replies with that page of songs. A missing key, or
     * a Start or Limit that is not an integer, makes org.json throw JSONException, which is
     * printed and leaves the reply empty.
     */
    public static void getMusicSongs(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        try {
            String reqData = UploadHandler.readRequestBody(httpServletRequest);
            Logger.info(reqData);
            JSONObject jsonReq = new JSONObject(reqData);
            String albumId = jsonReq.getString("AlbumID");
            int start = jsonReq.getInt("Start");
            int limit = jsonReq.getInt("Limit");

            String json = ApiJsonBuilder.getMusicSongsJson(albumId, start, limit);
            HttpFileResponder.sendText(httpServletResponse, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores uploads under StorageUtil.musicDir with media type 1, the same type that deleteMusic
     * passes when removing entries.
     */
    public static void uploadMusic(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        uploadFiles(httpServletRequest, httpServletResponse, StorageUtil.musicDir, 1);
    }

    /**
     * Body format and reply are those of deleteMediaFiles, with media type 1.
     */
    public static void deleteMusic(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        deleteMediaFiles(httpServletRequest, httpServletResponse, 1);
    }

    /**
     * Same paging as getMusicSongs but across all songs, so only Start and Limit are read from the
     * body.
     */
    public static void getAllMusicSongs(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        try {
            String reqData = UploadHandler.readRequestBody(httpServletRequest);
            Logger.info(reqData);
            JSONObject jsonReq = new JSONObject(reqData);
            int start = jsonReq.getInt("Start");
            int limit = jsonReq.getInt("Limit");

            String json = ApiJsonBuilder.getAllMusicSongsJson(start, limit);
            HttpFileResponder.sendText(httpServletResponse, json);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads ID from the body and passes it to DeviceInfo.setAudioAsSystemSound with the fixed
     * first argument 1. The reply is the literal text true or false returned by that call.
     */
    public static void setSystemSound(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        try {
            String reqData = UploadHandler.readRequestBody(httpServletRequest);
            Logger.info(reqData);
            JSONObject jsonReq = new JSONObject(reqData);
            int id = jsonReq.getInt("ID");

            boolean result = DeviceInfo.setAudioAsSystemSound(1, id);

            HttpFileResponder.sendText(httpServletResponse, result + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shares media type 1 with the music handlers but stores files in StorageUtil.ringDir rather
     * than musicDir.
     */
    public static void uploadAudio(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        uploadFiles(httpServletRequest, httpServletResponse, StorageUtil.ringDir, 1);
    }

    /**
     * Behaves exactly like deleteMusic, since both pass media type 1.
     */
    public static void deleteAudio(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        deleteMediaFiles(httpServletRequest, httpServletResponse, 1);
    }

    /**
     * Sends the photo album JSON. A JSONException is printed and no reply text is written.
     */
    public static void getPhotoAlbums(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        try {
            String json = ApiJsonBuilder.getPhotoAlbumsJson();
            Logger.info(json);
            HttpFileResponder.sendText(httpServletResponse, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same AlbumID, Start and Limit body as getMusicSongs, and the same failure behaviour
     * on missing keys.
     */
    public static void getPhotoList(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        try {
            String reqData = UploadHandler.readRequestBody(httpServletRequest);
            Logger.info(reqData);
            JSONObject jsonReq = new JSONObject(reqData);
            String albumId = jsonReq.getString("AlbumID");
            int start = jsonReq.getInt("Start");
            int limit = jsonReq.getInt("Limit");

            String json = ApiJsonBuilder.getPhotoListJson(albumId, start, limit);
            HttpFileResponder.sendText(httpServletResponse, json);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * A body without Path makes getString throw JSONException, so no reply is written. Otherwise
     * the reply is true or false as returned by ApiJsonBuilder.setWallpaper.
     */
    public static void setWallpaper(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        try {
            String reqData = UploadHandler.readRequestBody(httpServletRequest);
            Logger.info(reqData);
            JSONObject jsonReq = new JSONObject(reqData);
            String path = jsonReq.getString("Path");

            boolean result = false;
            if (path != null) {
                result = ApiJsonBuilder.setWallpaper(AppEnvironment.getContext(), path);
            }

            HttpFileResponder.sendText(httpServletResponse, result + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores photos under StorageUtil.dcimDir with media type 3, matching deletePhoto.
     */
    public static void uploadPhoto(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        uploadFiles(httpServletRequest, httpServletResponse, StorageUtil.dcimDir, 3);
    }

    public static void deletePhoto(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        deleteMediaFiles(httpServletRequest, httpServletResponse, 3);
    }

    /**
     * Unlike the other album handlers, catches every Exception, not only JSONException; either way
     * no reply text is written on failure.
     */
    public static void getVideoAlbums(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        try {
            String json = ApiJsonBuilder.getVideoAlbumsJson();
            Logger.info(json);
            HttpFileResponder.sendText(httpServletResponse, json);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void getVideoList(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        try {
            String reqData = UploadHandler.readRequestBody(httpServletRequest);
            Logger.info(reqData);
            JSONObject jsonReq = new JSONObject(reqData);
            String albumId = jsonReq.getString("AlbumID");
            int start = jsonReq.getInt("Start");
            int limit = jsonReq.getInt("Limit");

            String json = ApiJsonBuilder.getVideoListJson(albumId,start,limit);
            HttpFileResponder.sendText(httpServletResponse,json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores videos under StorageUtil.videoDir with media type 2, matching deleteVideo.
     */
    public static void uploadVideo(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        uploadFiles(httpServletRequest, httpServletResponse, StorageUtil.videoDir, 2);
    }

    public static void deleteVideo(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        deleteMediaFiles(httpServletRequest, httpServletResponse, 2);
    }

    /**
     * Only the exact lowercase query value true for IsNeedDiskUsage asks ApiJsonBuilder to include
     * app sizes. An absent parameter or any other value leaves the sizes out.
     */
    public static void getInstalledApps(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        try {
            String param = httpServletRequest.getParameter("IsNeedDiskUsage");
            boolean hasAppSize = "true".equals(param);

            String json = ApiJsonBuilder.getInstalledAppsJson(hasAppSize);
            HttpFileResponder.sendText(httpServletResponse, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Streams the upload into StorageUtil.appFilesDir with type -1 and looks only at the first
     * stored path. If that path ends in .apk, DeviceInfo.installApk is called and result is set to
     * true right after the call, without checking any outcome. A null or empty upload result, or
     * any other suffix, replies false.
     */
    public static void installApp(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        try {
            String[] rls = UploadHandler.uploadByStream(httpServletRequest, StorageUtil.appFilesDir, -1);
            String result = "false";
            if (rls != null && rls.length > 0) {
                String apkFile = rls[0];
                if (apkFile.endsWith(".apk")) {
                    DeviceInfo.installApk(AppEnvironment.getContext(), apkFile);
                    result = "true";
                }
            }

            HttpFileResponder.sendText(httpServletResponse, result);

        } catch (FileUploadException e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects a JSON array and uses only the PackageName of its first object; later elements are
     * ignored. On success the reply is the request body echoed back. An empty array or a missing
     * key writes no reply text.
     */
    public static void uninstallApp(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        try {
            String reqData = UploadHandler.readRequestBody(httpServletRequest);
            JSONArray jsonReq = new JSONArray(reqData);
            if (jsonReq != null && jsonReq.length() > 0) {
                JSONObject jsonItem = jsonReq.getJSONObject(0);
                if (jsonItem.has("PackageName")) {
                    String packageName = jsonItem.getString("PackageName");
                    DeviceInfo.uninstallApp(AppEnvironment.getContext(), packageName);
                    HttpFileResponder.sendText(httpServletResponse, reqData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the document album JSON, catching every Exception.
     */
    public static void getDocumentAlbums(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        try {
            String json = ApiJsonBuilder.getDocumentAlbumsJson();
            Logger.info(json);
            HttpFileResponder.sendText(httpServletResponse, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only AlbumID, so unlike the media lists this listing has no Start or Limit paging.
     */
    public static void getDocumentList(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        try {
            String reqData = UploadHandler.readRequestBody(httpServletRequest);
            Logger.info(reqData);
            JSONObject jsonReq = new JSONObject(reqData);
            String albumId = jsonReq.getString("AlbumID");

            String json = ApiJsonBuilder.getDocumentListJson(albumId);
            HttpFileResponder.sendText(httpServletResponse, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores documents under StorageUtil.docDir with type -1.
     */
    public static void uploadDocument(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        uploadFiles(httpServletRequest, httpServletResponse, StorageUtil.docDir, -1);
    }

    /**
     * Routes documents through deleteFiles, so the body is a bare JSON array rather than the
     * Data-wrapped object used by deleteMediaFiles.
     */
    public static void deleteDocument(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        deleteFiles(httpServletRequest, httpServletResponse);
    }

    /**
     * Reads the first object of a JSON array and joins Directory and DirName with a slash; for
     * example, /sdcard/Docs and New give /sdcard/Docs/New. mkdirs then creates every missing
     * level. The reply is a one-element array describing the directory, with FileType 2 and Size
     * 0.
     */
    public static void createDirectory(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        try {
            boolean result = false;
            String reqData = UploadHandler.readRequestBody(httpServletRequest);
            JSONArray jsonReq = new JSONArray(reqData);
            if (jsonReq != null && jsonReq.length() > 0) {
                JSONObject jsonItem = jsonReq.getJSONObject(0);
                if (jsonItem.has("Directory") && jsonItem.has("DirName")) {
                    String dirPath = jsonItem.getString("Directory");
                    String nodeName = jsonItem.getString("DirName");

                    File node = new File(dirPath + "/" + nodeName);
                    // A directory that already exists skips creation and is reported as it stands.
                    // When mkdirs fails, an SD-card path is retried through MicrosdUtil once a
                    // root URI has been granted; without that grant, the auth listener is notified
                    // for the path instead.
                    if (!node.exists() && !node.mkdirs()) {
                        if (MicrosdUtil.isSafSupported() && MicrosdUtil.isOnSdcard(node.getAbsolutePath())) {
                            if (MicrosdUtil.hasRootUri()) {
                                result = MicrosdUtil.makeDirs(AppEnvironment.getContext(), node.getAbsoluteFile());
                            } else {
                                MicrosdUtil.notifyAuthListener(node.getAbsolutePath());
                            }
                        }

                        // Reached whenever mkdirs failed and the SD-card route did not succeed,
                        // which includes every path that is not on the SD card.
                        if (!result) {
                            HttpFileResponder.sendUnauthorized(httpServletResponse, null);
                            return;
                        }
                    }

                    Logger.info("FileCreateDirectory " + node.getAbsolutePath() + " mkdirs:" + node.exists());

                    // No entry is sent if the directory still does not exist at this point.
                    if (node.exists()) {
                        JSONArray jsonResp = new JSONArray();

                        JSONObject jsonFile = new JSONObject();
                        jsonFile.put("FileType", 2);
                        jsonFile.put("ModifyTime", node.lastModified());
                        jsonFile.put("Path", node.getAbsolutePath());
                        jsonFile.put("ShowName", node.getName());
                        jsonFile.put("Size", 0);
                        jsonResp.put(jsonFile);

                        HttpFileResponder.sendText(httpServletResponse, jsonResp.toString());
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A FileSystem key asks for the storage roots; the key's value itself is not used. A Directory
     * key asks for the listing of that path. A body with neither key gets no reply text.
     */
    public static void getFileList(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        try {
            String reqData = UploadHandler.readRequestBody(httpServletRequest);
            JSONObject jsonReq = new JSONObject(reqData);
            if (jsonReq.has("FileSystem")) {
                String fs = jsonReq.getString("FileSystem");

                String roots = ApiJsonBuilder.getStorageRootsJson();
                Logger.info("FileGetList FileSystem:" + roots);
                HttpFileResponder.sendText(httpServletResponse, roots);
            }

            if (jsonReq.has("Directory")) {
                String dir = jsonReq.getString("Directory");
                String json = ApiJsonBuilder.getFileListJson(dir);

                HttpFileResponder.sendText(httpServletResponse, json);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("FileGetList exception:" + e.toString());
        }
    }

    /**
     * Stores general files under StorageUtil.fileDir with type -1.
     */
    public static void uploadFile(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        uploadFiles(httpServletRequest, httpServletResponse, StorageUtil.fileDir, -1);
    }

    /**
     * Takes a bare JSON array of objects with Path, deletes each non-empty path through
     * DeviceInfo.deleteFilesBatched, and replies with the array of objects whose deletion
     * succeeded. Items without Path, with an empty Path, or whose deletion fails are left out of
     * the reply.
     */
    public static void deleteFiles(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        try {
            String reqData = UploadHandler.readRequestBody(httpServletRequest);
            Logger.info("FileDelete reqData: " + reqData);

            JSONArray jsonReq = new JSONArray(reqData);
            if (jsonReq != null && jsonReq.length() > 0) {

                JSONArray jsonResp = new JSONArray();
                List<String> lstPath = new ArrayList<>();
                for (int idx = 0; idx < jsonReq.length(); idx++) {
                    JSONObject jsonItem = jsonReq.getJSONObject(idx);
                    if (jsonItem != null && jsonItem.has("Path")) {
                        String path = jsonItem.getString("Path");
                        if (!TextUtils.isEmpty(path)) {
                            boolean result = DeviceInfo.deleteFilesBatched(AppEnvironment.getContext(), path);
                            if (result) {
                                jsonResp.put(jsonItem);
                                lstPath.add(path);
                            } else if (MicrosdUtil.isSafSupported() && MicrosdUtil.isOnSdcard(path)) {
                                if (!MicrosdUtil.hasRootUri()) {
                                    MicrosdUtil.notifyAuthListener(path);
                                    HttpFileResponder.sendUnauthorized(httpServletResponse, null);
                                    return;
                                }
                            }
                        }
                    }
                }

                // Passes type -1 here, whereas deleteMediaFiles passes the media type given by its
                // caller.
                if (lstPath.size() > 0) {
                    String[] paths = lstPath.toArray(new String[lstPath.size()]);
                    MediaUtil.deleteByType(AppEnvironment.getContext(), paths, -1);
                }

                Logger.info("FileDelete respData: " + jsonResp.toString());
                HttpFileResponder.sendText(httpServletResponse, jsonResp.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("FileDelete exception: " + e.toString());
        }

    }

    /**
     * Follows the same per-item flow as deleteFiles, with three differences. The body is an object
     * whose Data key holds the array, for example {"Data":[{"Path":"/sdcard/a.mp3"}]}. Deletion
     * goes through DeviceInfo.deleteFileByPath. The caller's media type is passed to
     * MediaUtil.deleteByType. A body without Data, or with an empty Data array, gets no reply
     * text.
     */
    private static void deleteMediaFiles(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, int mediaType) throws ServletException, IOException {

        try {
            String reqData = UploadHandler.readRequestBody(httpServletRequest);
            Logger.info("deleteMediaFile reqData: " + reqData);

            JSONObject jsonReqData = new JSONObject(reqData);
            if (jsonReqData.has("Data")) {

                JSONArray jsonReq = jsonReqData.getJSONArray("Data");
                if (jsonReq != null && jsonReq.length() > 0) {
                    JSONArray jsonResp = new JSONArray();
                    List<String> lstPath = new ArrayList<>();
                    for (int idx = 0; idx < jsonReq.length(); idx++) {
                        JSONObject jsonItem = jsonReq.getJSONObject(idx);
                        if (jsonItem != null && jsonItem.has("Path")) {
                            String path = jsonItem.getString("Path");
                            if (!TextUtils.isEmpty(path)) {

                                boolean result = DeviceInfo.deleteFileByPath(AppEnvironment.getContext(), path);
                                if (result) {
                                    jsonResp.put(jsonItem);
                                    lstPath.add(path);
                                } else if (MicrosdUtil.isSafSupported() && MicrosdUtil.isOnSdcard(path)) {
                                    if (!MicrosdUtil.hasRootUri()) {
                                        MicrosdUtil.notifyAuthListener(path);
                                        HttpFileResponder.sendUnauthorized(httpServletResponse, null);
                                        return;
                                    }
                                }
                            }
                        }
                    }

                    if (lstPath.size() > 0) {
                        String[] paths = lstPath.toArray(new String[lstPath.size()]);
                        MediaUtil.deleteByType(AppEnvironment.getContext(), paths, mediaType);
                    }

                    Logger.info(jsonResp.toString());
                    HttpFileResponder.sendText(httpServletResponse, jsonResp.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.exception(e, "deleteMediaFile exception");
        }
    }

    /**
     * Stores the uploaded files under root with the given type. When any were stored, it hands
     * them to scanUploadedFiles, which leaves the request suspended instead of replying. A null
     * result from UploadHandler is answered as unauthorized, and an empty result as [].
     */
    private static void uploadFiles(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, String root, int type) throws ServletException, IOException {

        try {
            // Jetty dispatches a resumed continuation again, so this method can run a second time
            // for the same request. If a results attribute is present on the request, it is sent
            // as the reply and no second upload happens.
            String results = (String) httpServletRequest.getAttribute("results");
            if (results == null) {
                String[] fileUploaded = UploadHandler.uploadByStream(httpServletRequest, root, type);
                if (fileUploaded == null) {
                    HttpFileResponder.sendUnauthorized(httpServletResponse, null);
                    return;
                }

                // Leaves results null on this branch, so nothing is sent on this pass.
                if (fileUploaded != null && fileUploaded.length > 0) {
                    scanUploadedFiles(httpServletRequest, httpServletResponse, fileUploaded, type);
                } else {
                    results = "[]";
                }
            }

            if (results != null) {
                HttpFileResponder.sendText(httpServletResponse, results);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.exception(e, "fileUpload exception");
        }
    }

    /**
     * Suspends the request for up to 60000 ms, that is 60 seconds, then starts a media scan of
     * every uploaded path. The MIME types are null, so the scanner infers them from file
     * extensions. The UploadScanListener receives the media type, the continuation and the number
     * of paths.
     */
    private static void scanUploadedFiles(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, String[] path, int mediaType) {
        // Keep the request open until the media scanner has processed the uploaded files
        Continuation continuation = ContinuationSupport.getContinuation(httpServletRequest);
        continuation.setTimeout(60000L);
        // suspend is called before the scan starts, so the continuation is already suspended
        // whenever the listener is called.
        continuation.suspend();

        MediaScannerConnection.scanFile(AppEnvironment.getContext(), path, null,
                new UploadScanListener(mediaType, continuation, path.length));
    }

    /**
     * Streams the files named by the Paths query parameter into a ZIP written directly to the
     * response. Paths is a JSON array of path strings, such as ["/sdcard/a.txt","/sdcard/b"]. An
     * empty or missing Paths sets status 404. A malformed array throws JSONException, which is
     * logged and leaves no reply.
     */
    public static void exportZip(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        String zipPaths = httpServletRequest.getParameter("Paths");
        String zipName = httpServletRequest.getParameter("Name");

        try {
            if (TextUtils.isEmpty(zipPaths)) {
                httpServletResponse.setStatus(404);
            } else {

                JSONArray pathsArray = new JSONArray(zipPaths);

                String[] paths = new String[pathsArray.length()];
                for (int i = 0; i < pathsArray.length(); i++) {
                    paths[i] = pathsArray.getString(i);
                }

                // A missing or empty Name falls back to a fixed default archive name.
                if (TextUtils.isEmpty(zipName)) {
                    zipName = "Files_downloaded_by_AirMore.zip";
                }

                // An empty array such as [] reaches here with length 0, so no status, headers or
                // body are set.
                if (paths != null && paths.length > 0) {
                    httpServletResponse.setStatus(200);
                    // Uses the filename* form with a UTF-8 charset prefix, so the encoded name can
                    // carry characters outside ASCII.
                    httpServletResponse.setHeader("Content-Disposition", "attachment;filename*=UTF-8''" + UrlCodec.encode(zipName));
                    httpServletResponse.setHeader("Content-Transfer-Encoding", "binary");
                    httpServletResponse.setHeader("Connection", "Keep-Alive");
                    httpServletResponse.setContentType("application/octet-stream");
                    httpServletResponse.setHeader("Transfer-Encoding", "chunked");

                    OutputStream outputStream = httpServletResponse.getOutputStream();
                    ZipUtil.zipFiles(paths, outputStream);
                    // Closing the stream ends the chunked body once ZipUtil has written every
                    // entry.
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.exception(e, "ExportZipFile Exception");
        }
    }

    /**
     * Serves the file whose absolute path is the request's path info, or hands off to
     * downloadByPackage when the path info is exactly /. Export=1 sends the file as a download,
     * Shortcut=1 sends a PNG preview, and anything else streams the file with range support. A
     * path that does not exist gets no reply.
     */
    public static void download(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        String export = httpServletRequest.getParameter("Export");
        String shortcut = httpServletRequest.getParameter("Shortcut");
        String width = httpServletRequest.getParameter("Width");
        String height = httpServletRequest.getParameter("Height");

        String path = httpServletRequest.getPathInfo();

        if ("/".equals(path)) {
            downloadByPackage(httpServletRequest, httpServletResponse);
        } else {

            File file = new File(path);
            if (file != null && file.exists()) {
                // export the file
                if ("1".equals(export)) {
                    HttpFileResponder.downloadFile(httpServletResponse, file, null);
                } else if ("1".equals(shortcut)) {
                    // A path whose type MediaTypes cannot detect gets no reply. A detected type
                    // that is not audio, video or image falls through every branch below and also
                    // gets no reply.
                    MediaType mediaType = MediaTypes.detect(path);
                    if (mediaType == null) {
                        return;
                    }

                    // The requested width and height go into the cache path together with the file
                    // path. A cache file that already exists is sent as it is, without decoding
                    // again.
                    String cachePath = FileUtils.buildCacheFilePath(file.getAbsolutePath(), width, height, StorageUtil.appFilesDir, true);
                    File cacheFile = new File(cachePath);

                    // Empty sizes default to 120, so Width=200 with no Height gives 200 by 120. A
                    // non-numeric value makes Integer.valueOf throw NumberFormatException out of
                    // this method.
                    int w = TextUtils.isEmpty(width) ? 120 : Integer.valueOf(width);
                    int h = TextUtils.isEmpty(height) ? 120 : Integer.valueOf(height);

                    // Audio previews use the album art of the track's album, found by looking the
                    // path up in AudioProvider. A track the provider does not know, or one without
                    // art, gets no reply.
                    if (MediaTypes.isAudio(mediaType.kind)) {
                        if (!cacheFile.exists()) {
                            AudioProvider audioProvider = new AudioProvider(AppEnvironment.getContext(), false);
                            AudioItem audioItem = audioProvider.getByPath(file.getAbsolutePath());
                            if (audioItem == null) {
                                return;
                            }

                            Bitmap bmpAlbum = BitmapUtils.getScaledAlbumArt(AppEnvironment.getContext(), audioItem.albumId, w, h);
                            if (bmpAlbum == null) {
                                return;
                            }
                            BitmapUtils.saveBitmapAsPng(bmpAlbum, cachePath, 50);
                            // recycle frees the bitmap's pixel memory once the PNG has been saved;
                            // the reply reads the cached file, not the bitmap.
                            bmpAlbum.recycle();
                        }

                        HttpFileResponder.sendPng(httpServletResponse, new File(cachePath));

                    } else if (MediaTypes.isVideo(mediaType.kind)) {

                        // With neither Width nor Height, the video itself is streamed with range
                        // support, so Shortcut=1 on a video returns a thumbnail only when a size
                        // is given.
                        if (TextUtils.isEmpty(width) && TextUtils.isEmpty(height)) {
                            HttpFileResponder.sendFileWithRange(httpServletRequest, httpServletResponse, file);
                        } else {
                            if (!cacheFile.exists()) {
                                Bitmap bitmap = BitmapUtils.createScaledVideoThumbnail(file.getAbsolutePath(), w, h, false);
                                if (bitmap == null) {
                                    return;
                                }

                                BitmapUtils.saveBitmapAsPng(bitmap, cachePath, 50);
                                bitmap.recycle();
                            }

                            HttpFileResponder.sendPng(httpServletResponse, new File(cachePath));
                        }

                    } else if (MediaTypes.isImage(mediaType.kind)) {
                        if (!cacheFile.exists()) {
                            // Decodes images straight from the file path with w and h; the audio
                            // branch, by contrast, goes through a media provider.
                            Bitmap bitmap = BitmapUtils.decodeSampledFile(path, w, h);
                            if (bitmap == null) {
                                return;
                            }
                            BitmapUtils.saveBitmapAsPng(bitmap, cachePath, 50);
                            bitmap.recycle();
                        }

                        HttpFileResponder.sendPng(httpServletResponse, new File(cachePath));
                    }
                } else {
                    HttpFileResponder.sendFileWithRange(httpServletRequest, httpServletResponse, file);
                }
            }
        }
    }

    /**
     * Key chooses the action for the package named in Package. AppGetIcon replies with the app
     * icon as a PNG cached under StorageUtil.appFilesDir, fetched with -1 for both sizes and saved
     * at quality 100. AppBackup sends the app's APK through downloadApp. An empty Package, or any
     * other Key, gets no reply.
     */
    private static void downloadByPackage(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        String strKey = httpServletRequest.getParameter("Key");
        String packName = httpServletRequest.getParameter("Package");

        String width = httpServletRequest.getParameter("Width");
        String height = httpServletRequest.getParameter("Height");

        httpServletRequest.getPathInfo();

        if (!TextUtils.isEmpty(packName)) {
            if ("AppGetIcon".equals(strKey)) {

                String cachePath = FileUtils.buildCachePath(packName, width, height, StorageUtil.appFilesDir, true);
                File mCacheFile = new File(cachePath);
                if (!mCacheFile.exists()) {
                    Bitmap bitmap = BitmapUtils.getAppIcon(AppEnvironment.getContext(), packName, -1, -1);
                    if (bitmap == null) {
                        return;
                    }

                    BitmapUtils.saveBitmapAsPng(bitmap, cachePath, 100);
                    bitmap.recycle();
                }

                HttpFileResponder.sendPng(httpServletResponse, new File(cachePath));
            } else if ("AppBackup".equals(strKey)) {
                downloadApp(packName, httpServletResponse);
            }
        }
    }

    /**
     * Looks the package up in PackageManager and sends the file at its sourceDir as a download
     * named after the app's label; a label Notes gives Notes.apk. An unknown package raises
     * NameNotFoundException, which is logged and leaves the reply empty.
     */
    public static void downloadApp(String packageName, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        PackageManager packageManager = AppEnvironment.getContext().getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            String sourceDir = packageInfo.applicationInfo.sourceDir;
            String name = packageInfo.applicationInfo.loadLabel(packageManager).toString();

            File node = new File(sourceDir);
            if (node != null && node.exists()) {
                String fileName = name + ".apk";
                HttpFileResponder.downloadFile(httpServletResponse, node, fileName);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logger.error("DownloadAppByPackName Exception : " + e.toString());
        }
    }
}
