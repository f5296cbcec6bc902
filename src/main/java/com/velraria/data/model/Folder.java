/*
 * Folder entry: readFolder in VideoQuery sets folderId from the bucket id, path from the parent
 * directory of one video, and count from the grouped row total.
 */
package com.velraria.data.model;

public class Folder extends MediaItem {
	public String folderId;
	public String path;
	public int count;

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("mID:").append(mediaId);
		b.append(", mShowName:").append(showName);
		b.append(", bCanDelete:").append(canDelete);
		b.append(", bExist:").append(exists);
		b.append(", mFolderId:").append(folderId);
		b.append(", mPath:").append(path);
		b.append(", mCount:").append(count);
		return b.toString();
	}
}
