/*
 * Category entry counting the items of one DocumentDao.DocumentType; toString calls name() on
 * fileCategory, so that field must be set before the object is printed.
 */
package com.velraria.data.model;

import com.app.data.access.provider.DocumentDao;

public class MediaCategory extends MediaItem {
	public String categoryId;
	public int count;
	public DocumentDao.DocumentType fileCategory;

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("mID:").append(mediaId);
		b.append(", mShowName:").append(showName);
		b.append(", bCanDelete:").append(canDelete);
		b.append(", bExist:").append(exists);
		b.append(", mCategoryId:").append(categoryId);
		b.append(", mCount:").append(count);
		b.append(", mFileCategory:").append(fileCategory.name());
		return b.toString();
	}
}
