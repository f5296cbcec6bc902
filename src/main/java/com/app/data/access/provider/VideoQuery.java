/*
 * Wraps MediaStore video queries: the constructor picks the internal or external video table, and
 * each query uses one of two fixed column lists, a per-bucket aggregate for folders or a per-video
 * projection. Row reading is split in two: fromCursor turns a row into a VideoFile through
 * readVideo, which also checks the file on disk, while getFolders walks its own grouped cursor
 * through readFolder. The projection must stay in step with readVideo, since every column
 * readVideo asks for is looked up with getColumnIndexOrThrow.
 */
package com.app.data.access.provider;

import android.text.TextUtils;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.velraria.data.model.Folder;
import com.velraria.data.model.VideoFile;
import com.pelnemex.text.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoQuery extends BaseProvider {
	private static final Uri externalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	private static final Uri internalUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;

	/**
	 * One row per bucket: COUNT is exposed under the alias "total" for readFolder, and DATA comes
	 * from a single video of the group, from which the folder path is cut.
	 */
	private static final String[] aggregateProjection = {
			MediaStore.Video.Media.DATA,
			"COUNT(" + MediaStore.Video.Media.DATA + ") AS total ",
			MediaStore.Video.Media.BUCKET_ID,
			MediaStore.Video.Media.BUCKET_DISPLAY_NAME };

	private static String[] projection = new String[] { MediaStore.Video.Media.DATA,
			MediaStore.Video.Media.DISPLAY_NAME,
			MediaStore.Video.Media._ID,
			MediaStore.Video.Media.SIZE,
			MediaStore.Video.Media.DURATION,
			MediaStore.Video.Media.MIME_TYPE,
			MediaStore.Video.Media.DATE_MODIFIED,
			MediaStore.Video.Media.DATE_ADDED };
	// The width and height columns are only queried from Jelly Bean on
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			int length = projection.length;
			String[] projectionEx = new String[length + 2];
			System.arraycopy(projection, 0, projectionEx, 0, length);
			projectionEx[length] = MediaStore.Video.Media.WIDTH;
			projectionEx[length + 1] = MediaStore.Video.Media.HEIGHT;
			// readVideo reads width and height behind the same SDK check, so both tests must
			// change together or its column lookups will throw.
			projection = projectionEx;
		}
	}

	@Override
	public ContentValues toContentValues(Object data) {
		return toContentValues((VideoFile) data);
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		return readVideo(cursor);
	}

	/**
	 * true selects the internal video table, false the external one; selectStorage can switch it
	 * later.
	 */
	public VideoQuery(Context context,boolean bOnlyInternalStorage) {
		super(context);
		this.selectStorage(bOnlyInternalStorage);
	}

	public void selectStorage(boolean bOnlyInternalStorage)
	{
		if(bOnlyInternalStorage)
			this.setUri(internalUri);
		else
			this.setUri(externalUri);
	}

	/**
	 * Returns null only when the query yields no cursor; a cursor with no rows gives an empty
	 * list. Rows whose path is empty are dropped because readFolder returns null for them.
	 */
	public List<Folder> getFolders() {
		// The selection closes the WHERE clause early so that a GROUP BY on the bucket can follow
		Cursor cursor = queryCursor(
				contentUri,
				aggregateProjection,
				MediaStore.Video.Media.SIZE + ">-1" + ") GROUP BY (" + MediaStore.Video.Media.BUCKET_ID,
				null, MediaStore.Video.Media.DATE_MODIFIED + " desc");

		List<Folder> folders = null;
		if (cursor != null) {
			folders = new ArrayList();
			if (cursor.moveToFirst()) {
				do {
					Folder folder = readFolder(cursor);
					if (folder != null)
						folders.add(folder);
				} while (cursor.moveToNext());
			}
			closeCursor(cursor);
		}
		return folders;
	}

	public List<VideoFile> getVideos() {
		return queryAll(MediaStore.Video.Media.DATE_MODIFIED + " desc");
	}

	/**
	 * Queries the given uri itself with the full projection and no filter, taking the first row.
	 */
	public VideoFile getVideoByUri(Uri uri)
	{
		Cursor cursor = queryCursor(uri, projection,null,null,null);
		return (VideoFile)getFirst(cursor);
	}

	/**
	 * Returns null for a null or empty bucket id; otherwise the most recently modified video in
	 * that bucket.
	 */
	public VideoFile getFirstVideoInBucket(String bucketId)
	{
		if(TextUtils.isEmpty(bucketId))
			return null;

		String selection = MediaStore.Video.Media.BUCKET_ID + " = ?";
		String[] selectionArgs = new String[] { bucketId };
		String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " desc";
		Cursor cursor = queryCursor(this.contentUri, projection,selection,selectionArgs, sortOrder);
		return (VideoFile) getFirst(cursor);
	}

	public List<VideoFile> getVideosInBucketPage(String bucketId, int pageIndex, int pageSize)
	{
		if(TextUtils.isEmpty(bucketId))
			return null;

		String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " desc";
		// Limit and offset are appended only when pageIndex is at least 0 and pageSize is
		// positive, so pageIndex 2 and pageSize 20 give "date_modified desc limit 20 offset 2";
		// otherwise the whole bucket is returned.
		if (pageIndex >= 0 && pageSize > 0)
			sortOrder += " limit " + pageSize + " offset " + pageIndex;
		String selection = MediaStore.Video.Media.BUCKET_ID + " = ?";
		String[] selectionArgs = new String[] { bucketId };

		return queryList( null, selection, selectionArgs, sortOrder);
	}

	public ContentValues toContentValues(VideoFile video) {
		return null;
	}

	public VideoFile readVideo(Cursor cursor) {
		VideoFile video = new VideoFile();
		video.mediaId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
		video.showName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
		video.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
		video.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
		video.modifiedDate = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
		video.addedDate = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
		video.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

		// A null path becomes empty so that new File always gets a non-null argument.
		video.path = video.path == null ? "" : video.path;
		File f = new File(video.path);
		// A video counts as deletable only when its file exists and is writable.
		if (f.exists()) {
			video.exists = true;
			video.canDelete = f.canWrite();
		}
		else {
			video.exists = false;
			video.canDelete = false;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			String sWidth = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
			String sHeight = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
			// Long.valueOf would throw on non-numeric text, so anything StringUtils.isNumeric
			// rejects becomes 0; "1280" gives 1280.
			video.width = (StringUtils.isNumeric(sWidth)) ? Long.valueOf(sWidth).longValue() : 0L;
			video.height = (StringUtils.isNumeric(sHeight)) ? Long.valueOf(sHeight).longValue() : 0L;
		}
		return video;
	}

	private Folder readFolder(Cursor cursor) {
		Folder folder = new Folder();

		String file_paths = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
		if (TextUtils.isEmpty(file_paths))
			return null;

		// The folder path is the DATA value up to its last slash, so "/sdcard/Movies/a.mp4" gives
		// "/sdcard/Movies"; a value with no slash is kept whole.
		int pos = file_paths.lastIndexOf("/");
		String path = file_paths.substring(0, pos < 0 ? file_paths.length() : pos);
		String folderId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
		String folderName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
		int count = cursor.getInt(cursor.getColumnIndex("total"));

		folder.folderId = folderId;
		folder.showName = folderName;
		folder.count = count;
		folder.path = path;

		File f = new File(folder.path);
		if (f.exists()) {
			folder.exists = true;
			folder.canDelete = f.canWrite();
		}
		else {
			folder.exists = false;
			folder.canDelete = false;
		}

		return folder;
	}
}
