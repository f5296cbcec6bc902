/*
 * Document entry that adds an extension to the MediaFile fields; toString prints all inherited
 * fields and the extension on one comma-separated line.
 */
package com.velraria.data.model;

public class DocumentFile extends MediaFile {
	public String extension;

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
		b.append(", mExt:").append(extension);
		return b.toString();
	}
}
