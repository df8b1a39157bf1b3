/*
 * Carries a reading position (two ids, a captured text, a timestamp and a word count) between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the
 * five fields in the same order (three strings, a long, an int), or values land in the wrong
 * fields.
 */
package com.tencent.mhoapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Bookmark implements Parcelable {
	public static final Creator<Bookmark> CREATOR = new Creator<Bookmark>() {

		@Override
		public Bookmark createFromParcel(Parcel source) {
			// Starts from the empty constructor, then fills fields in exactly the order
			// writeToParcel wrote them.
			Bookmark b = new Bookmark();
			b.fictionID = source.readString();
			b.contentID = source.readString();
			b.capture = source.readString();
			b.timestamp = source.readLong();
			b.wordCount = source.readInt();
			return b;
		}

		@Override
		public Bookmark[] newArray(int size) {
			return new Bookmark[size];
		}
	};

	public String fictionID;
	public String contentID;
	public String capture;
	public long timestamp;
	public int wordCount;

	public Bookmark() {

	}

	public Bookmark(String fictionID, String contentID, String capture,long timestamp,int wordCount) {
		this.fictionID=fictionID;
		this.contentID=contentID;
		this.capture=capture;
		this.timestamp=timestamp;
		this.wordCount=wordCount;
	}

	@Override
	public int describeContents() {
		// 0 means no file descriptors are among the parcelled contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fictionID);
		dest.writeString(contentID);
		dest.writeString(capture);
		dest.writeLong(timestamp);
		dest.writeInt(wordCount);
	}
}
