/*
 * Plain record of a folder's id, path, name, item count, size and modification date.
 */
package com.velraria.data.model;

public class BucketInfo {
	public String folderId;
	public String path;
	public String name;
	public int count;
	public long size;
	public long dateModified;
}
