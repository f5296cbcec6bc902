/*
 * Saves the files of a multipart HTTP upload to disk and returns their absolute paths.
 * uploadByStream walks the parts in order: a form field holding JSON sets the target folder for
 * the next file part, either directly through "Directory" or, in work modes 2 and 3, as the folder
 * of the first video or image in the album named by "AlbumID". Each file part is written to that
 * folder, or to defDirectory when none was set. The folder choice is then reset, so a field
 * applies only to the file right after it. readRequestBody separately joins a plain request body
 * into one string.
 */
package com.pelnemex.airmore.iJetty.handler;

import android.text.TextUtils;

import com.pelnemex.airmore.AppEnvironment;
import com.pelnemex.common.date.DateUtils;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.storage.FileUtils;
import com.pelnemex.storage.MicrosdUtil;
import com.app.data.access.provider.ImageDao;
import com.app.data.access.provider.VideoQuery;
import com.velraria.data.model.ImageFile;
import com.velraria.data.model.VideoFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.json.JSONObject;

public class UploadHandler {

    /**
     * Reading stops at end of input or at the first empty line, and line breaks are not kept, so a
     * body "a\nb" gives "ab".
     */
    public static String readRequestBody(HttpServletRequest request) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = request.getReader();
        String line = reader.readLine();
        while (!TextUtils.isEmpty(line)) {
            sb.append(line);
            line = reader.readLine();
        }
        return sb.toString();
    }

    /**
     * Returns an empty array when the request is not multipart, and null only when an SD card
     * folder first needs write access; parsing errors of the multipart stream itself are thrown.
     */
    public static String[] uploadByStream(HttpServletRequest request, String defDirectory, int workMode) throws FileUploadException, IOException {
        String[] doneFiles = null;
        List<String> fileList = new ArrayList<String>();
        String childDir = null;
        boolean isMultipart = ServletFileUpload.isMultipartContent(request);
        if (isMultipart) {
            ServletFileUpload upload = new ServletFileUpload();
            // -1 removes the total size limit, so uploads of any size are streamed.
            upload.setSizeMax(-1);
            // Streaming iterator: parts come straight off the request stream, so each item's
            // stream must be read before moving to the next item.
            FileItemIterator items = upload.getItemIterator(request);
            while (items.hasNext()) {
                FileItemStream item = items.next();

                if (item.isFormField()) {
                    InputStream stream = item.openStream();
                    // Field text is decoded as UTF-8 and its lines are joined without breaks
                    // before JSON parsing.
                    InputStreamReader reader = new InputStreamReader(stream, "utf-8");
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    StringBuilder sb = new StringBuilder();
                    String temp = bufferedReader.readLine();
                    while (temp != null) {
                        sb.append(temp);
                        temp = bufferedReader.readLine();
                    }

                    String jsonStr = sb.toString();
                    if (!TextUtils.isEmpty(jsonStr)) {
                        try {
                            JSONObject json = new JSONObject(jsonStr);
                            // Directory wins over AlbumID when a field carries both keys.
                            if (json.has("Directory")) {
                                childDir = json.getString("Directory");
                            } else if (json.has("AlbumID")) {
                                String albumID = json.getString("AlbumID");
                                // an unknown album skips this field entirely
                                switch (workMode){
                                    // Mode 2 looks the album up among videos; the target becomes
                                    // the parent folder of its first video's file, and stays unset
                                    // if that file no longer exists on disk.
                                    case 2:
                                        VideoQuery videoQuery = new VideoQuery(AppEnvironment.getContext(),false);
                                        VideoFile video = videoQuery.getFirstVideoInBucket(albumID);
                                        if (video != null) {
                                            File vdir = new File(video.path);
                                            if (vdir.exists()) {
                                                childDir = vdir.getParent();
                                            }
                                        } else {
                                            continue;
                                        }
                                        break;
                                    // Mode 3 does the same lookup among images; any other mode
                                    // ignores AlbumID.
                                    case 3:
                                        ImageDao imageDao  = new ImageDao(AppEnvironment.getContext(),false);
                                        ImageFile image = imageDao.firstInBucket(albumID);
                                        if (image != null) {
                                            File imgdir = new File(image.path);
                                            if (imgdir.exists()) {
                                                childDir = imgdir.getParent();
                                            }
                                        } else {
                                            continue;
                                        }
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or lookup failure clears the folder, so the next file goes
                            // to defDirectory.
                            childDir = null;
                        }
                    }
                    Logger.d("uploadByStream :" + item.getFieldName() + ", " + sb.toString());
                } else {
                    if (TextUtils.isEmpty(childDir)) {
                        childDir = defDirectory;
                    } else {
                        // When the folder is not writable, isSafSupported and isOnSdcard hold but
                        // hasRootUri does not, the listener is asked for access and the whole
                        // upload stops, returning null even if earlier files were already saved.
                        if (!FileUtils.isWritable(childDir)) {
                            if (MicrosdUtil.isSafSupported()) {
                                if (MicrosdUtil.isOnSdcard(childDir)) {
                                    if (!MicrosdUtil.hasRootUri()) {
                                        MicrosdUtil.notifyAuthListener(childDir);
                                        return doneFiles;
                                    }
                                }
                            }
                        }
                    }
                    String fileName = item.getName();
                    if (!TextUtils.isEmpty(fileName)) {
                        if (fileName.contains(File.separator)) {
                            fileName = FileUtils.getFileName(fileName);
                        }
                    } else {
                        // A part without a name gets one built from the current time in
                        // yyyyMMdd_HHmmss form.
                        fileName = "AirMore_upload_file_" + DateUtils.format(System.currentTimeMillis(), "yyyyMMdd_HHmmss");
                    }
                    File saveDir = new File(childDir);
                    File saveTag = new File(saveDir, fileName);
                    // An existing target is not overwritten in place; the path from
                    // FileUtils.uniqueFileName is used instead.
                    if (saveTag.exists()) {
                        saveTag = new File(FileUtils.uniqueFileName(saveTag));
                    }
                    try {
                        InputStream inputStream = item.openStream();
                        OutputStream outputStream = null;
                        // Writable paths use a plain FileOutputStream; other paths go through
                        // MicrosdUtil.openOutputStream2 with the app context.
                        if (FileUtils.isWritable(saveTag.getAbsolutePath())) {
                            outputStream = new FileOutputStream(saveTag);
                        } else {
                            outputStream = MicrosdUtil.openOutputStream2(AppEnvironment.getContext(), saveTag);
                        }
                        byte[] buffer = new byte[10 * 1024];
                        int r = 0;
                        r = inputStream.read(buffer);
                        while (r > 0) {
                            outputStream.write(buffer, 0, r);
                            r = inputStream.read(buffer);
                        }
                        outputStream.flush();
                        outputStream.close();
                    } catch (Exception e) {
                        Logger.exception(e, "uploadByStream Exception");
                        // On a write failure the partial file is deleted and the loop ends, so
                        // later parts are skipped while files saved before are still returned.
                        if (saveTag.exists()) {
                            saveTag.delete();
                        }
                        break;
                    }
                    fileList.add(saveTag.getAbsolutePath());
                    Logger.d("uploadByStream saveFile : " + saveTag.getAbsolutePath());
                    // Reset so the folder chosen by one field does not carry over to the following
                    // file.
                    childDir = null;
                }
            }
        }
        doneFiles = fileList.toArray(new String[fileList.size()]);
        return doneFiles;
    }
}
