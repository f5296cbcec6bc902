/*
 * Collects media-scanner results for a batch of uploaded files and answers the suspended upload
 * request once all are in. Each onScanCompleted looks up the scanned Uri in the store matching
 * scanType, turns the found item into JSON with ApiJsonBuilder and appends it to a shared array.
 * After the fileCount-th callback, the array text becomes the "results" attribute and the
 * continuation is resumed so the upload request can be answered.
 */
package com.pelnemex.airmore.iJetty.handler;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.pelnemex.airmore.AppEnvironment;
import com.pelnemex.airmore.device.DeviceInfo;
import com.pelnemex.airmore.iJetty.contacts.ApiJsonBuilder;
import com.pelnemex.common.logger.Logger;
import com.app.data.access.provider.AudioProvider;
import com.app.data.access.provider.DocumentDao;
import com.app.data.access.provider.ImageDao;
import com.app.data.access.provider.VideoQuery;
import com.velraria.data.model.AudioItem;
import com.velraria.data.model.DocumentFile;
import com.velraria.data.model.ImageFile;
import com.velraria.data.model.VideoFile;

import org.eclipse.jetty.continuation.Continuation;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UploadScanListener implements MediaScannerConnection.OnScanCompletedListener {

    /**
     * Chooses the store by code: -1 documents, 3 images, 2 videos, 1 audio; any other value adds
     * nothing but still counts down.
     */
    final int scanType;
    final Continuation continuation;
    // The scanner calls back once per file; the answer is sent after the last one.
    private int remaining;
    private final JSONArray jsonArray = new JSONArray();

    UploadScanListener(int type, Continuation cont, int fileCount) {
        scanType = type;
        continuation = cont;
        remaining = fileCount;
    }

    /**
     * Synchronized so callbacks arriving concurrently update remaining and jsonArray one at a
     * time.
     */
    @Override
    public synchronized void onScanCompleted(String path, Uri uri) {
        String result;

        // A null Uri adds nothing to the array but still counts toward the total.
        if (uri != null) {
            Logger.log("fileUpload scan uri:" + uri.toString());
            JSONObject json;
            switch (scanType) {
                case -1: {
                    DocumentDao documentStore = new DocumentDao(AppEnvironment.getContext(), false);
                    DocumentFile documentFile = documentStore.findByUri(uri);
                    if (documentFile != null) {
                        // A scanned .apk also starts installation through DeviceInfo.installApk
                        // before its JSON is built.
                        if (documentFile.path.endsWith(".apk")) {
                            DeviceInfo.installApk(AppEnvironment.getContext(), documentFile.path);
                        }
                        try {
                            json = ApiJsonBuilder.toDocumentJson(documentFile);
                            // Only documents get an extra FileType of 1 in their JSON.
                            json.put("FileType", 1);
                            jsonArray.put(json);
                        } catch (JSONException ignored) {
                            ignored.printStackTrace();
                        }
                    }
                    break;
                }
                case 3: {
                    ImageDao imageStore = new ImageDao(AppEnvironment.getContext(), false);
                    ImageFile imageFile = imageStore.findByUri(uri);
                    if (imageFile != null) {
                        try {
                            json = ApiJsonBuilder.toPhotoJson(imageFile);
                            jsonArray.put(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 2: {
                    VideoQuery videoStore = new VideoQuery(AppEnvironment.getContext(), false);
                    VideoFile videoFile = videoStore.getVideoByUri(uri);
                    if (videoFile != null) {
                        try {
                            json = ApiJsonBuilder.toVideoJson(videoFile);
                            jsonArray.put(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 1: {
                    AudioProvider audioStore = new AudioProvider(AppEnvironment.getContext(), false);
                    AudioItem audioFile = audioStore.getByUri(uri);
                    if (audioFile != null) {
                        try {
                            json = ApiJsonBuilder.toMusicJson(audioFile);
                            jsonArray.put(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }

        // Counts down once per callback, e.g. fileCount 3 answers on the third call; a fileCount
        // of 0 or less answers on the first call, since remaining drops below 1 at once.
        if (--remaining > 0) {
            return;
        }
        result = jsonArray.toString();
        continuation.setAttribute("results", result);

        Logger.log("fileUpload results:" + result);

        // Guarded so a continuation already resumed is not resumed a second time.
        if (!continuation.isResumed()) {
            continuation.resume();
        }
    }
}
