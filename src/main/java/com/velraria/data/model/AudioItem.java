/*
 * Audio entry extending MediaFile with artist and album ids and names, a duration and an audio
 * type code. toString prints every inherited and own field on one comma-separated line with
 * m-prefixed labels.
 */
package com.velraria.data.model;

public class AudioItem extends MediaFile {
	public long artistId;
	public String artistName;
	public long albumId;
	public String albumName;

	public long duration;
	public int audioType;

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
		b.append(", mAlbumId:").append(albumId);
		b.append(", mAlbumName:").append(albumName);
		b.append(", mArtistId:").append(artistId);
		b.append(", mArtistName:").append(artistName);
		b.append(", mAudioType:").append(audioType);
		return b.toString();
	}

}
