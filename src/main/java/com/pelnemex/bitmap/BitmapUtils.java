/*
 * Static helpers that decode, rotate, crop-scale, save and encode Android bitmaps from files, byte
 * arrays, video frames, MediaStore album art and package icons. Most size-aware loaders follow one
 * path. A bounds-only decode fills a BitmapFactory.Options, applySampleSize turns it into a
 * subsampled real decode, EXIF rotation is applied where a file path is known, and scaleBitmap
 * center-crops to the exact requested size. Callers compare scaleBitmap's result with its input
 * before recycling the input, because scaleBitmap hands the input back unchanged when a requested
 * size is below 1. Failures are mostly logged or printed and come back as a null result rather
 * than an exception.
 */
package com.pelnemex.bitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.pelnemex.common.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap 工具类
 */
public class BitmapUtils {

    /**
     * 将 Drawable 转为 Bitmap
     * @param drawable
     * @return
     */
    // drawable转bitmap
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // The bitmap takes the drawable's intrinsic size, so the drawable must report positive
        // dimensions. A drawable that isn't fully opaque gets ARGB_8888 to keep its alpha, and an
        // opaque one gets the smaller RGB_565.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw; otherwise the drawable paints into whatever bounds it
        // already had instead of filling the new bitmap.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 将 Bitmap 转为 Drawable
     * @param bitmap
     * @return
     */
    // bitmap转drawable
    public static Drawable bitmapToDrawable(Bitmap bitmap){
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(bitmap);
    }

    /**
     * Maps the EXIF orientation tag of the file at path to a rotation of 0, 90, 180 or 270
     * degrees. A missing tag defaults to ORIENTATION_NORMAL, and mirrored or transposed
     * orientations fall through the switch, so both give 0. A read failure is printed and also
     * gives 0.
     */
    public static int getRotationDegrees(String path) {
        int rotateDegree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int exifRotation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (exifRotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateDegree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateDegree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateDegree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotateDegree;
    }

    /**
     * The bounds-only decode reads just the header into outWidth and outHeight without allocating
     * pixels, and applySampleSize then switches the same options to a real decode. If the header
     * can't be read, the sizes stay 0 and inJustDecodeBounds stays true, so a later decode with
     * these options yields no bitmap.
     */
    public static BitmapFactory.Options computeSampleOptions(String file, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = newDecodeOptions();
        BitmapFactory.decodeFile(file, options);
        applySampleSize(options, reqWidth, reqHeight);
        return options;
    }

    /**
     * 根据目标尺寸计算解码参数
     * @param data 图片数据
     * @param reqWidth 目标宽度
     * @param reqHeight 目标高度
     * @return 解码参数
     */
    public static BitmapFactory.Options computeSampleOptionsFromBytes(byte[] data, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = newDecodeOptions();
        // Same bounds-then-sample steps as computeSampleOptions, read from the array; data must
        // not be null.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        applySampleSize(options, reqWidth, reqHeight);
        return options;
    }

    /**
     * Every decode starts as bounds-only with density scaling off, so outWidth and outHeight are
     * the raw pixel size of the source.
     */
    private static BitmapFactory.Options newDecodeOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inDither = false;
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }

    /**
     * Uses the smaller of the width and height ratios so both decoded sides stay at least the
     * requested size before cropping. Example: a 4000x3000 source for 1000x1000 gives min(4.0,
     * 3.0) = 3. BitmapFactory rounds a sample size down to a power of two, so it decodes at
     * 2000x1500. A ratio below 1, as when the target is larger than the source, truncates to 0,
     * which the decoder treats as 1.
     */
    private static void applySampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;

        if (width > 0 && height > 0) {
            float scale = Math.min(width * 1.0f / reqWidth, height * 1.0f / reqHeight);
            options.inDither = false;
            options.inJustDecodeBounds = false;
            options.inSampleSize = (int) scale;
        }
    }

    /**
     * Decodes a file subsampled near the requested size, turns it upright by its EXIF orientation
     * and center-crops it to exactly reqWidth by reqHeight. Each intermediate bitmap is recycled
     * once it has been replaced, and any exception yields null.
     */
    public static Bitmap decodeSampledFile(String file, int reqWidth, int reqHeight) {
        Bitmap src = null;
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = computeSampleOptions(file, reqWidth, reqHeight);

            try {
                src = BitmapFactory.decodeFile(file, options);
            } catch (Exception e) {
                // If the first full decode throws, it retries once with a sample size one larger,
                // asking the decoder for a smaller bitmap.
                options.inSampleSize++;
                src = BitmapFactory.decodeFile(file, options);
            }

            if (src != null) {
                int rotationDegrees = getRotationDegrees(file);

                Matrix matrix = new Matrix();
                // The source is turned upright first, so the crop in scaleBitmap uses the rotated
                // aspect ratio.
                matrix.setRotate(rotationDegrees);
                Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
                // createBitmap can return the source object itself when nothing changes, as with a
                // 0-degree rotation of an immutable decoded bitmap. Recycling is skipped in that
                // case, so src stays usable.
                if (rotated != src) {
                    src.recycle();
                    src = rotated;
                }
                // scaleBitmap returns src itself when a requested size is below 1, which is why
                // src is recycled only when a new bitmap came back.
                bitmap = scaleBitmap(src, reqWidth, reqHeight, null);
                if (bitmap != src) {
                    src.recycle();
                }
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Center-crops src to the target aspect ratio and draws the crop, filtered, into a new
     * ARGB_8888 bitmap of exactly reqWidth by reqHeight; src is not recycled here. It returns src
     * itself when either size is below 1. It returns null for a null src, or when the new bitmap
     * can't be allocated. A non-null matrix is set on the canvas before drawing, so it transforms
     * the drawn crop.
     */
    public static Bitmap scaleBitmap(Bitmap src, int reqWidth, int reqHeight, Matrix matrix) {
        Bitmap scaledBitmap = null;
        if (src == null) {
            return null;
        }
        if (reqWidth < 1 || reqHeight < 1) {
            return src;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        try {
            scaledBitmap = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(scaledBitmap);
        Paint paint = new Paint();
        Rect targetRect = new Rect(0, 0, reqWidth, reqHeight);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        if (matrix != null) {
            canvas.setMatrix(matrix);
        }
        // If the source is relatively taller than the target, full width is kept and a centered
        // band of rows is cut; otherwise full height is kept and columns are cut. Example: 400x300
        // to 100x100 compares 4.0 with 3.0, so the else branch gives scaledWidth = 300*100/100 =
        // 300 and crops columns 50 to 350.
        if ((srcWidth * 1.0F) / reqWidth < (srcHeight * 1.0F) / reqHeight) {
            // Example: 300x400 to 100x100 gives scaledHeight 300 and keeps rows 50 to 350.
            int scaledHeight = (int) ((srcWidth * reqHeight * 1.0F) / reqWidth);
            int top = (srcHeight - scaledHeight) / 2;
            int bottom = (srcHeight + scaledHeight) / 2;
            Rect srcRect = new Rect(0, top, srcWidth, bottom);
            canvas.drawBitmap(src, srcRect, targetRect, paint);
        } else {
            int scaledWidth = (int) ((srcHeight * reqWidth * 1.0F) / reqHeight);
            int left = (srcWidth - scaledWidth) / 2;
            int right = (srcWidth + scaledWidth) / 2;
            Rect srcRect = new Rect(left, 0, right, srcHeight);
            canvas.drawBitmap(src, srcRect, targetRect, paint);
        }
        return scaledBitmap;
    }

    /**
     * Subsamples and rotates by EXIF orientation but does not crop, so the result is near the
     * requested size, not exactly it. Returns null for an empty path, a missing file, an
     * OutOfMemoryError or any exception.
     */
    public static Bitmap decodeRotatedFile(String imgPath, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(imgPath)) {
            return bitmap;
        }
        File file = new File(imgPath);
        if (!file.exists()) {
            return bitmap;
        }
        try {
            BitmapFactory.Options options = computeSampleOptions(imgPath, reqWidth, reqHeight);
            Matrix matrix = null;
            bitmap = BitmapFactory.decodeFile(imgPath, options);
            if (bitmap != null) {
				int degree = BitmapUtils.getRotationDegrees(imgPath);
                matrix = new Matrix();
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // createBitmap sizes the output to the rotated bounds and moves them back to the
                // origin, so the pivot does not change the result; 90 or 270 degrees swaps width
                // and height.
                matrix.setRotate(degree, w / 2, h / 2);
                Bitmap rBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                if (rBitmap != null) {
                    bitmap = rBitmap;
                }
            }
        } catch (OutOfMemoryError e){
            e.printStackTrace();
            bitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
    
    /**
     * Writes bmp to fileName as PNG, creating or overwriting the file; PNG is lossless, so Android
     * ignores the quality value. A recycled bitmap returns before the file is opened, so no file
     * is written. A null bitmap or any write error is logged rather than thrown, and an opened
     * stream is closed in finally.
     */
    public static void saveBitmapAsPng(Bitmap bmp, String fileName, int quality) {
        FileOutputStream os = null;
        try {
            if(bmp.isRecycled())
            	return;
        	os = new FileOutputStream(fileName);
            bmp.compress(Bitmap.CompressFormat.PNG, quality, os);
            os.flush();
        } catch(Exception ex) {
            Logger.logException(ex, "saveBitmap ex");
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public static void saveBitmap(Bitmap bmp, String fileName) {
    	saveBitmapAsPng(bmp, fileName, 100);
    }

    /**
     * MICRO_KIND asks ThumbnailUtils for a small square thumbnail and MINI_KIND for a larger one;
     * it returns null when the video is corrupt or unsupported.
     */
    public static Bitmap createVideoThumbnail(String filePath, boolean isMicroKind) {
        Bitmap b = null;
        if (isMicroKind) {
            b = ThumbnailUtils.createVideoThumbnail(filePath,
                    MediaStore.Images.Thumbnails.MICRO_KIND);
        } else {
            b = ThumbnailUtils.createVideoThumbnail(filePath,
                    MediaStore.Images.Thumbnails.MINI_KIND);
        }
        return b;
    }

    /**
     * The raw thumbnail is recycled once a new cropped copy exists; the result is null when no
     * thumbnail could be made.
     */
    public static Bitmap createScaledVideoThumbnail(String filePath, int reqWidth, int reqHeight, boolean isMicroKind) {
        Bitmap video = createVideoThumbnail(filePath, isMicroKind);
        Bitmap bitmap = null;
        if (video != null) {
            bitmap = scaleBitmap(video, reqWidth, reqHeight, null);
            if (bitmap != video) {
                video.recycle();
            }
        }
        return bitmap;
    }

    /**
     * Looks up the album id of the audio file whose MediaStore DATA column equals path, then loads
     * that album's art center-cropped to the requested size. A query with no rows returns null at
     * once. A null cursor leaves albumId at 0, and the art lookup still runs for album 0.
     */
    public static Bitmap getAlbumArtByPath(Context context, final String path, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        ContentResolver audioResolver = context.getContentResolver();
        Cursor cursor = audioResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.ALBUM_ID},
                MediaStore.Audio.Media.DATA + "=?",
                new String[]{path},
                null);
        long albumId = 0;
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                albumId = cursor.getLong(0);
            } else {
                cursor.close();
                return bitmap;

            }
            cursor.close();
        }

        bitmap = getScaledAlbumArt(context, albumId, reqWidth, reqHeight);
        return bitmap;
    }

    /**
     * Prefers the art file path stored in the albums table and decodes that file at full size.
     * When there is no path or the file won't decode, it falls back to streaming the image from
     * the albumart content URI. Null when neither source gives a bitmap.
     */
    public static Bitmap getAlbumArt(Context context, long albumId) {
        Bitmap bitmap = null;
        String albumArt = null;
        if ((albumArt = queryAlbumArtPath(context, albumId)) != null && !TextUtils.isEmpty(albumArt)) {
            bitmap = BitmapFactory.decodeFile(albumArt);
            if (bitmap == null) {
                bitmap = loadAlbumArtFromMedia(context, albumId);
            }
        } else {
            bitmap = loadAlbumArtFromMedia(context, albumId);
        }
        return bitmap;
    }

    /**
     * Sizes below 1 return the art unscaled; otherwise the full-size art is recycled after
     * cropping. An OutOfMemoryError while loading or scaling gives null.
     */
    public static Bitmap getScaledAlbumArt(Context context, long albumId, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        Bitmap artwork = null;
        try {
            artwork = getAlbumArt(context, albumId);
            if (reqWidth < 1 || reqHeight < 1) {
                return artwork;
            }
            if (artwork != null) {
                bitmap = scaleBitmap(artwork, reqWidth, reqHeight, null);
                if (bitmap != artwork) {
                    artwork.recycle();
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns the ALBUM_ART column of the first row, or null when the query fails or finds no row.
     * The finally block closes the cursor even on the early return.
     */
    private static String queryAlbumArtPath(Context context, long albumId) {
        Uri uri = Uri.parse("content://media/external/audio/albums/" + albumId);
        String artworkPath = null;
        String[] cols = new String[]{MediaStore.Audio.AlbumColumns.ALBUM_ART};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, cols, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                artworkPath = cursor.getString(0);
                return artworkPath;
            }
        } catch (Exception ex) {
            Logger.logException(ex, "getAlbumArt ex");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return artworkPath;
    }

    /**
     * Opens the album art image as a stream through the ContentResolver and decodes it at full
     * size. A missing image or any error is logged and gives null, and an opened stream is closed
     * in finally.
     */
    private static Bitmap loadAlbumArtFromMedia(Context context, long albumId) {
        Bitmap artwork = null;
        Uri uri = Uri.parse("content://media/external/audio/albumart/" + albumId);
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            artwork = BitmapFactory.decodeStream(is, null, null);
        } catch (Exception ex) {
        	Logger.log("BitmapUtil", "getArtwork bitmap fail:" + ex.getLocalizedMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return artwork;
    }

    /**
     * Loads the icon of an installed package and renders it through scaleDrawable. An unknown
     * package or an OutOfMemoryError leaves the icon null, so the result is null.
     */
    public static Bitmap getAppIcon(Context context, String packageName, int reqWidth, int reqHeight) {
		PackageManager pm = context.getPackageManager();
        Drawable icon = null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            icon = packageInfo.applicationInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return scaleDrawable(icon, reqWidth, reqHeight);
    }

    public static Bitmap getApkIcon(Context context, String filePath, int reqWidth, int reqHeight) {
        PackageManager packageManager = context.getPackageManager();
        // getPackageArchiveInfo parses the APK file itself and returns null for a file it cannot
        // read as a package.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        Drawable icon = null;
        if(packageInfo != null) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo != null) {
                try {
                    // PackageManager loads the icon from the resources at sourceDir and
                    // publicSourceDir, so both are pointed at the archive file before the icon is
                    // requested.
                    applicationInfo.sourceDir = filePath;
                    applicationInfo.publicSourceDir = filePath;
                    icon = packageManager.getApplicationIcon(applicationInfo);//得到图标信息
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
        return scaleDrawable(icon, reqWidth, reqHeight);
    }

    /**
     * Renders the drawable at its intrinsic size, then center-crops the render to the requested
     * size and recycles the full-size render. Sizes below 1 return the render unscaled. A null
     * icon or an OutOfMemoryError gives null.
     */
    private static Bitmap scaleDrawable(Drawable icon, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        if (icon != null) {
            try {
                Bitmap artwork = drawableToBitmap(icon);
                if (reqWidth < 1 || reqHeight < 1) {
                    return artwork;
                }
                if (artwork != null) {
                    bitmap = scaleBitmap(artwork, reqWidth, reqHeight, null);
                    if (bitmap != artwork) {
                        artwork.recycle();
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * data must not be null; an empty array gives null, as does data that isn't a decodable image.
     */
    public static Bitmap decodeBytes(byte[] data) {
        if (data.length == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap;
    }

    /**
     * Decodes subsampled with the bounds-then-sample options, then center-crops to exactly
     * reqWidth by reqHeight; no EXIF rotation is applied. data must not be null, and an empty
     * array or undecodable data gives null.
     */
    public static Bitmap decodeBytesScaled(byte[] data, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        if (data.length == 0) {
            return bitmap;
        }
        BitmapFactory.Options options = computeSampleOptionsFromBytes(data, reqWidth, reqHeight);
        Bitmap artBitmap = BitmapFactory.decodeByteArray(
                data, 0, data.length, options);
        if (artBitmap != null) {
            bitmap = scaleBitmap(artBitmap, reqWidth, reqHeight, null);
        }
        return bitmap;
    }

    /**
     * Bitmap 转 byte[]
     * @param bitmap
     * @return
     */
    public static byte[] toPngBytes(final Bitmap bitmap) {
        // Encodes as lossless PNG entirely in memory; bitmap must not be null.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * PNG-encodes the bitmap, then Base64-encodes the bytes. Null for a null bitmap or for any
     * exception while encoding.
     */
    public static String toBase64String(Bitmap bitmap) {
        String icon = null;
        ByteArrayOutputStream baos = null;
        if (bitmap != null) {
            try {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray after close still
                // returns the written bytes, and the repeated flush and close in finally are
                // harmless.
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                icon = encodeBase64(bitmapBytes);
            } catch (Exception e) {

            } finally {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return icon;
    }

    /**
     * byte[] base64编码为String
     * @param data
     * @return
     */
    public static String encodeBase64(byte[] data) {
        // Base64.DEFAULT does not set NO_WRAP, so the encoder inserts line breaks and the returned
        // string can contain newlines.
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * base64 字符串解码为 byte[]
     * @param base64String
     * @return
     * @throws IllegalArgumentException
     */
    public static byte[] decodeBase64(String base64String) throws IllegalArgumentException{
        // Base64.decode throws IllegalArgumentException when the padding is incorrect.
        return Base64.decode(base64String, Base64.DEFAULT);
    }

    /**
     * The prefix always declares PNG; the input is not checked, so it should already be Base64 PNG
     * data such as toBase64String produces.
     */
    public static String toDataUri(String iconBase64) {
        return "data:image/png;base64," + iconBase64;
    }

    /**
     * Returns the payload after a data URI header. The png, jpeg and jpg headers are matched
     * exactly, any other image data URI is cut after its first comma, and any other string is
     * returned unchanged. Example: "data:image/webp;base64,AAAA" gives "AAAA"; null or empty input
     * gives null.
     */
    public static String stripDataUriPrefix(String icon) {
        String iconData = null;
        if (!TextUtils.isEmpty(icon)) {
            if (icon.startsWith("data:image/png;base64,")) {
                iconData = icon.substring(icon.indexOf("data:image/png;base64,") + "data:image/png;base64,".length());
            } else if (icon.startsWith("data:image/jpeg;base64,")) {
                iconData = icon.substring(icon.indexOf("data:image/jpeg;base64,") + "data:image/jpeg;base64,".length());
            } else if (icon.startsWith("data:image/jpg;base64,")) {
                iconData = icon.substring(icon.indexOf("data:image/jpg;base64,") + "data:image/jpg;base64,".length());
            } else if (icon.startsWith("data:image/") && icon.contains(",")) {
                iconData = icon.substring(icon.indexOf(",") + 1);
            } else {
                iconData = icon;
            }
        }
        return iconData;
    }
}
