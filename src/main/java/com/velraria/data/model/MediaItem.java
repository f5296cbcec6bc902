/*
 * Base of all media entries: two items with the same non-empty mediaId are equal and hash alike,
 * while an item without an id falls back to identity.
 */
package com.velraria.data.model;

import android.text.TextUtils;

public class MediaItem {
	public String mediaId;        // Unique ID
	public String showName;
	public boolean canDelete = true;
	public boolean exists = true;
	public Object extra;

	@Override
	public boolean equals(Object o) {
		if (o instanceof MediaItem) {
			MediaItem m = (MediaItem) o;
			if(!TextUtils.isEmpty(mediaId))
				return mediaId.equals(m.mediaId);
		}
		return super.equals(o);
	}
	@Override
	public int hashCode() {
		return !TextUtils.isEmpty(mediaId)?mediaId.hashCode():super.hashCode();
	}
}
