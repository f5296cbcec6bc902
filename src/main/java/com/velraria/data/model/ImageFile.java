/*
 * Image entry adding pixel width and height to the MediaFile fields; toString prints every
 * inherited field and both dimensions on one comma-separated line.
 */
package com.velraria.data.model;

public class ImageFile extends MediaFile {
	public long width;
	public long height;

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("mID:").append(mediaId);
		b.append(", mShowName:").append(showName);
		b.append(", bCanDelete:").append(canDelete);
		b.append(", bExist:").append(exists);
		b.append(", mPath:").append(path);
		b.append(", mSize:").append(size);
		b.append(", mModifiedDate:").append(modifiedDate);
		b.append(", mAddedDate:").append(addedDate);
		b.append(", mWidth:").append(width);
		b.append(", mHeight:").append(height);
		return b.toString();
	}
}
