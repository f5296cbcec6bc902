/*
 * Video entry filled by VideoQuery.readVideo: width and height stay 0 before Jelly Bean or when
 * the stored value is not numeric, and duration comes from the MediaStore duration column.
 */
package com.velraria.data.model;

public class VideoFile extends MediaFile {
	public long width;
	public long height;
	public long duration;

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
		b.append(", mDuration:").append(duration);
		b.append(", mWidth:").append(width);
		b.append(", mHeight:").append(height);
		return b.toString();
	}

}
