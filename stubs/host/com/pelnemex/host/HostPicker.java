package com.pelnemex.host;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Host side, not the app: stands in for the phone's gallery, camera and crop apps, which the app asks
 * for a picture (the system's folder picker is {@link HostSdCard}'s). The user's picture is the file
 * named by the property host.picture (runner option --picture FILE); without one the user backs out of
 * the app asked (a cancel).
 * <ul>
 * <li>gallery (ACTION_PICK, ACTION_GET_CONTENT for images): the picture, put into the phone's Pictures
 * folder and its media store; the answer is its content Uri;</li>
 * <li>camera (ACTION_IMAGE_CAPTURE): the picture, written to the EXTRA_OUTPUT file;</li>
 * <li>crop (com.android.camera.action.CROP): the middle square (aspectX = aspectY) of the given image,
 * scaled to outputX x outputY and written to the "output" file as PNG (or JPEG if outputFormat says).</li>
 * </ul>
 */
class HostPicker {

    /** The answer of the app the intent asks for, or null when it is none of these. */
    static Instrumentation.ActivityResult answer(Intent intent) {
        String action = String.valueOf(intent.getAction());
        if (Intent.ACTION_OPEN_DOCUMENT_TREE.equals(action)) {
            return HostSdCard.pickTree();
        }
        boolean gallery = (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action))
                && String.valueOf(intent.getType()).startsWith("image/");
        if (!gallery && !MediaStore.ACTION_IMAGE_CAPTURE.equals(action) && !"com.android.camera.action.CROP".equals(action)) {
            return null;
        }
        String picture = System.getProperty("host.picture");
        try {
            if (gallery && picture != null) {
                // Unlike a gallery, which returns a picture already on the phone, this first
                // copies the file into Pictures, replacing any file of the same name.
                File shown = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), new File(picture).getName());
                shown.getParentFile().mkdirs();
                Files.copy(new File(picture).toPath(), shown.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return ok(new Intent().setData(HostProviders.scan(shown)));
            } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action) && picture != null) {
                // Without EXTRA_OUTPUT this ends in a cancel, whereas a camera app returns a
                // thumbnail in the "data" extra.
                Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                Files.copy(new File(picture).toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                return ok(null);
            } else if (!gallery && !MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
                return ok(crop(intent));
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("host: " + action + " failed: " + e);
        }
        return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
    }

    private static Instrumentation.ActivityResult ok(Intent data) {
        System.out.println("host: picture given" + (data == null || data.getData() == null ? "" : " as " + data.getData()));
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
    }

    private static Intent crop(Intent intent) throws IOException {
        Bitmap image = BitmapFactory.decodeFile(path(intent.getData()));
        int side = Math.min(image.getWidth(), image.getHeight());
        Bitmap square = intent.getIntExtra("aspectX", 0) == intent.getIntExtra("aspectY", 0) && intent.getIntExtra("aspectX", 0) > 0
                ? Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side) : image;
        Bitmap cropped = Bitmap.createScaledBitmap(square, intent.getIntExtra("outputX", square.getWidth()),
                intent.getIntExtra("outputY", square.getHeight()), true);
        Uri output = intent.getParcelableExtra("output");
        try (OutputStream out = new FileOutputStream(path(output))) {
            cropped.compress("JPEG".equals(intent.getStringExtra("outputFormat")) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(output);
    }

    private static String path(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
