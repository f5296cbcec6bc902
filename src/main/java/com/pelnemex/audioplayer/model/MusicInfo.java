/*
 * Holds one play-queue track and passes it between components as a Parcelable. writeToParcel and
 * the Parcel constructor handle the six fields in the same order (id, title, artist, albumId,
 * path, duration), and CREATOR builds instances through that constructor. A new field needs the
 * same position in both.
 */
package com.pelnemex.audioplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One track of the play queue, handed between screens as a Parcelable.
 */
public class MusicInfo implements Parcelable {
    /** Media-store id of the track. */
    public int id;
    public String title;
    public String artist;
    public long albumId;
    public String path;
    /** Length in milliseconds. */
    public long duration;

    public MusicInfo() {
    }

    /**
     * Reads must follow writeToParcel's order exactly, since a Parcel carries no field names.
     */
    protected MusicInfo(Parcel in) {
        id = in.readInt();
        title = in.readString();
        artist = in.readString();
        albumId = in.readLong();
        path = in.readString();
        duration = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeLong(albumId);
        dest.writeString(path);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel in) {
            return new MusicInfo(in);
        }

        @Override
        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };

    @Override
    public String toString() {
        return "MusicInfo{id=" + id + ", title=" + title + ", artist=" + artist + ", albumId=" + albumId
                + ", path=" + path + ", duration=" + duration + "}";
    }
}
