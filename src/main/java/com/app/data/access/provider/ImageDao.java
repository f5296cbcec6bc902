/*
 * Lists images and their folders (buckets) from the MediaStore images table of the chosen internal
 * or external volume. Single images are read with the full projection and converted by toImage.
 * Bucket queries use a grouped projection that returns one row per bucket with a count, converted
 * by toBucket. Grouping works by placing GROUP BY inside the selection text, which relies on the
 * provider wrapping the selection in parentheses. The static projection and toImage must agree on
 * the width and height columns, and both gate them on the same SDK level.
 */
package com.app.data.access.provider;

import android.text.TextUtils;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;

import com.velraria.data.model.Folder;
import com.velraria.data.model.ImageFile;
import com.pelnemex.text.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageDao extends BaseProvider {

    private static String[] projection = new String[] {
            ImageColumns.BUCKET_ID, ImageColumns.ORIENTATION, ImageColumns.TITLE, ImageColumns.MIME_TYPE,
            ImageColumns._ID, ImageColumns.DISPLAY_NAME, ImageColumns.SIZE, ImageColumns.DATE_TAKEN,
            ImageColumns.DATA, ImageColumns.BUCKET_DISPLAY_NAME,
            ImageColumns.DATE_ADDED, ImageColumns.DATE_MODIFIED
    };
    /**
     * Returns one row per bucket: the path of one image, the number of images under the alias
     * "total", and the bucket id and name. toBucket reads these columns by name.
     */
    private final static String[] bucketProjection = new String[]{ImageColumns.DATA,
    "COUNT("+ImageColumns.DATA+") AS " + "total " ,ImageColumns.BUCKET_ID,ImageColumns.BUCKET_DISPLAY_NAME};

    private static final Uri externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri internalUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;

    static {
        // Width and height columns are appended only on SDK 16 and later, the same condition
        // toImage checks before reading them. If the two checks differed, getColumnIndexOrThrow
        // would throw.
        if (Build.VERSION.SDK_INT >= 16) {
            int size = projection.length;
            String[] newProjection = new String[size + 2];
            System.arraycopy(projection, 0, newProjection, 0, size);
            newProjection[size] = ImageColumns.WIDTH;
            newProjection[size + 1] = ImageColumns.HEIGHT;
            projection = newProjection;
        }
    }

    @Override
    public ContentValues toValues(Object object) {
        return buildValues((ImageFile) object);
    }

    @Override
    public Object fromCursor(Cursor cursor) {
        return toImage(cursor);
    }

    public ImageDao(Context context, boolean useInternal) {
        super(context);
        useInternalStorage(useInternal);
    }

    public void useInternalStorage(boolean internal) {
        if (internal) {
            this.setUri(internalUri);
        } else {
            this.setUri(externalUri);
        }
    }

    public List<Folder> listBuckets() {
        List<Folder> buckets = null;
        // The ')' closes the provider's parenthesis around the selection and the '(' opens one the
        // provider closes, so the query reads WHERE (size>-1) GROUP BY (bucket_id). The size>-1
        // test keeps every row that has a size.
        Cursor c = queryCursor(contentUri, bucketProjection, ImageColumns.SIZE+">-1) GROUP BY ("+ImageColumns.BUCKET_ID,
                null, ImageColumns.DATE_MODIFIED+" desc");
        // A null cursor gives null, while a query with no rows gives an empty list. Buckets whose
        // row has no path are skipped.
        if (c != null) {
            buckets = new ArrayList<>();
            if (c.moveToFirst()) {
                do {
                    Folder bucket = toBucket(c);
                    if(bucket != null) buckets.add(bucket);
                } while (c.moveToNext());
            }
            this.closeCursor(c);
        }
        return buckets;
    }

    public Folder findBucket(String bucketId) {
        Folder bucket = null;
        if (!TextUtils.isEmpty(bucketId)) {
            // Uses the same grouping as listBuckets, limited to one bucket id bound as an
            // argument, so at most one grouped row comes back.
            Cursor c = queryCursor(contentUri, bucketProjection, ImageColumns.BUCKET_ID+"=?) GROUP BY ("+ImageColumns.BUCKET_ID,
                    new String[]{bucketId}, ImageColumns.DATE_MODIFIED+" desc");
            if (c != null) {
                if (c.moveToFirst() && c.getCount() > 0) {
                    bucket = toBucket(c);
                }
                this.closeCursor(c);
            }
        }
        return bucket;
    }

    public List<ImageFile> listImages() {
        return queryAll(android.provider.MediaStore.Video.Media.DATE_MODIFIED + " desc");
    }

    public ImageFile findByUri(Uri uri) {
        // Uses the explicit projection, so the width and height columns that toImage reads on
        // newer SDKs are present.
        return (ImageFile) getFirst(queryCursor(uri, projection, null, null, null));
    }

    public ImageFile firstInBucket(String bucketId) {
        if (TextUtils.isEmpty(bucketId)) return null;
        Cursor cursor = queryCursor(contentUri, projection, ImageColumns.BUCKET_ID
                + " = ?", new String[]{bucketId}, ImageColumns.DATE_MODIFIED + " desc");
        return (ImageFile) getFirst(cursor);
    }

    public List<ImageFile> listInBucket(String bucketId) {
        if (!TextUtils.isEmpty(bucketId)) return queryList(null, ImageColumns.BUCKET_ID
                + " = ?", new String[]{bucketId}, ImageColumns.DATE_MODIFIED + " desc");
        else return null;
    }

    public List<ImageFile> listInBucketPage(String bucketId, int offset, int limit) {
        if (TextUtils.isEmpty(bucketId)) return null;
        String sortOrder = ImageColumns.DATE_MODIFIED + " desc";
        // Paging is appended to the sort order text, e.g. offset 40 and limit 20 give
        // "date_modified desc limit 20 offset 40". A negative offset or a limit of 0 returns the
        // whole bucket.
        if (offset >= 0 && limit > 0) {
            sortOrder = sortOrder + " limit " + limit + " offset " + offset;
        }
        return queryList(null, ImageColumns.BUCKET_ID + " = ?", new String[]{bucketId}, sortOrder);
    }

    public ContentValues buildValues(ImageFile f) {
        return null;
    }

    public ImageFile toImage(Cursor c) {
        ImageFile imageFile = new ImageFile();
        imageFile.mediaId = c.getString(c.getColumnIndexOrThrow(ImageColumns._ID));
        imageFile.showName = c.getString(c.getColumnIndexOrThrow(ImageColumns.DISPLAY_NAME));
        imageFile.path = c.getString(c.getColumnIndexOrThrow(ImageColumns.DATA));
        imageFile.size = c.getLong(c.getColumnIndexOrThrow(ImageColumns.SIZE));
        imageFile.modifiedDate = c.getLong(c.getColumnIndexOrThrow(ImageColumns.DATE_MODIFIED));
        imageFile.addedDate = c.getLong(c.getColumnIndexOrThrow(ImageColumns.DATE_ADDED));
        // A null path becomes an empty string so the File check can run. exists and canDelete come
        // from the file on disk, not from the provider.
        imageFile.path = (imageFile.path == null) ? "" : imageFile.path;
        File imgFile = new File(imageFile.path);
        if (imgFile.exists()) {
            imageFile.exists = true;
            imageFile.canDelete = imgFile.canWrite();
        } else {
            imageFile.exists = false;
            imageFile.canDelete = false;
        }

        if (Build.VERSION.SDK_INT >= 16) {
            // Width and height are read as strings and parsed only when StringUtils.isNumeric
            // accepts them; any other value yields 0.
            String width = c.getString(c.getColumnIndexOrThrow(ImageColumns.WIDTH));
            String height = c.getString(c.getColumnIndexOrThrow(ImageColumns.HEIGHT));
            imageFile.width =  StringUtils.isNumeric(width) ? Long.valueOf(width):0;
            imageFile.height =  StringUtils.isNumeric(height) ? Long.valueOf(height):0;
        }
        return imageFile;
    }

    private Folder toBucket(Cursor c) {
        Folder folder = new Folder();
        String path = c.getString(c.getColumnIndexOrThrow(ImageColumns.DATA));
        if(TextUtils.isEmpty(path)) return null;
        // The folder path is the image path up to its last '/', e.g. /a/b/c.jpg gives /a/b. A path
        // with no '/' is kept whole.
        int index = path.lastIndexOf("/");
        path = path.substring(0, index < 0 ? path.length() : index);
        folder.folderId = c.getString(c.getColumnIndex(ImageColumns.BUCKET_ID));
        folder.showName = c.getString(c.getColumnIndexOrThrow(ImageColumns.BUCKET_DISPLAY_NAME));
        // Reads the alias given to COUNT(_data) in bucketProjection, so renaming one requires
        // renaming the other.
        folder.count = c.getInt(c.getColumnIndex("total"));
        folder.path = path;
        File imgFile = new File(folder.path);
        if (imgFile.exists()) {
            folder.exists = true;
            folder.canDelete = imgFile.canWrite();
        } else {
            folder.exists = false;
            folder.canDelete = false;
        }
        return folder;
    }
}
