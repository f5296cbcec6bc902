/*
 * Adds path, size and the modified and added timestamps to MediaItem.
 */
package com.velraria.data.model;

public class MediaFile extends MediaItem {
	public String path;
	public long size;
	public long modifiedDate;
	public long addedDate;
}
