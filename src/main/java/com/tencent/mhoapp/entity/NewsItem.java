/*
 * Models a news, video or link entry, built by several constructors for different sources and
 * passed between Android components as a Parcelable. writeToParcel and CREATOR write and read
 * fourteen values in one fixed order; commentNum, agreeNum and imageView are not parcelled, so
 * they come back as 0 and null. The targetType string drives isNews, isVideo and isLink, and label
 * drives isHot, isNew and isNor.
 */
package com.tencent.mhoapp.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsItem implements Parcelable {
	public static final int KEY_WORD_MHO = 1;
	public static final int KEY_WORD_MHK = 2;
	public static final String TYPE_INFO = "information_id";
	public static final String TYPE_VIDEO = "video_id";
	public static final String TYPE_LINK = "hyperlink";
	/**
	 * Defaults apply wherever a constructor leaves a field unset: strings start empty rather than
	 * null.
	 */
	public int id = -1;
	public String summary = "";
	public String last_modified = "";
	public String video_id = "";
	public String title = "";
	public String theme_img = "";
	public String targetType = "";
	public String targetId = "";
	public String label = "";
	public String shareUrl = "";
	public int isTop = 0;
	public int commentNum;
	public int agreeNum;
	public int sKeyWord = KEY_WORD_MHO;
	public int cmtType = 0;
	public int cmtArticleId = 0;

	public NewsItem() {
	}

	public NewsItem(int id, String title, String theme_img, String summary,
			String createTime, int isTop, String sKeyWord, int post_num, int cmtArticleId,int agree_num) {
		this.id = id;
		this.title = title;
		this.theme_img = theme_img;
		this.summary = summary;
		this.last_modified = createTime;
		this.isTop = isTop;
		
		// Matching is lowercase and by substring: "MHK_news" gives KEY_WORD_MHK, while "mho" or
		// any text without "mhk" gives KEY_WORD_MHO. A null sKeyWord throws NullPointerException.
		String tmpSKeyword = sKeyWord.toLowerCase();
		if(tmpSKeyword.contains("mhk")){
			this.sKeyWord = KEY_WORD_MHK;
		}else{
			this.sKeyWord = KEY_WORD_MHO;
		}
		// The post_num argument is stored as the comment type.
		this.cmtType = post_num;
		this.cmtArticleId = cmtArticleId;
		this.agreeNum = agree_num;
	}

	/**
	 * The long last_modified argument is not assigned, so the field keeps its empty-string
	 * default; isTop, sKeyWord and the comment fields also keep their defaults.
	 */
	public NewsItem(int id, String summary, long last_modified,
			String video_id, String title, String theme_img, String targetType,
			String targetId, String label, String shareUrl) {
		this.id = id;
		this.summary = summary;
		this.video_id = video_id;
		this.title = title;
		this.theme_img = theme_img;
		this.targetType = targetType;
		this.targetId = targetId;
		this.label = label;
		this.shareUrl = shareUrl;
	}

	// isTop is accepted but not stored
	public NewsItem(int id, String title, String url, int isTop) {
		this.id = id;
		this.title = title;
		this.shareUrl = url;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these writes must match the reads in createFromParcel.
		dest.writeInt(id);
		dest.writeString(summary);
		dest.writeString(last_modified);
		dest.writeString(video_id);
		dest.writeString(title);
		dest.writeString(theme_img);
		dest.writeString(targetType);
		dest.writeString(targetId);
		dest.writeString(label);
		dest.writeString(shareUrl);
		dest.writeInt(isTop);
		dest.writeInt(sKeyWord);
		dest.writeInt(cmtType);
		dest.writeInt(cmtArticleId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public NewsItem(JSONObject json) throws JSONException {

		// Each key is read only if present, so a missing key gives 0 or "", while a present key of
		// the wrong type makes the getter throw JSONException to the caller. targetType stays
		// empty, so isNews, isVideo and isLink all return false for this item.
		this.id = json.has("id") ? json.getInt("id") : 0;
		this.summary = json.has("summary") ? json.getString("summary") : "";
		// last_mo is read but not stored, so last_modified stays "".
		Long last_mo = json.has("last_modified") ? json
				.getLong("last_modified") : 0l;
		this.video_id = json.has("video_id") ? json.getString("video_id") : "";
		this.title = json.has("title") ? json.getString("title") : "";
		this.theme_img = json.has("theme_img") ? json.getString("theme_img")
				: "";
	}

	public static final Parcelable.Creator<NewsItem> CREATOR = new Parcelable.Creator<NewsItem>() {

		@Override
		public NewsItem createFromParcel(Parcel source) {
			// Reads in the write order: one int, nine strings, then four ints.
			NewsItem news = new NewsItem();
			news.id = source.readInt();
			news.summary = source.readString();
			news.last_modified = source.readString();
			news.video_id = source.readString();
			news.title = source.readString();
			news.theme_img = source.readString();
			news.targetType = source.readString();
			news.targetId = source.readString();
			news.label = source.readString();
			news.shareUrl = source.readString();
			news.isTop = source.readInt();
			news.sKeyWord = source.readInt();
			news.cmtType = source.readInt();
			news.cmtArticleId = source.readInt();
			return news;
		}

		@Override
		public NewsItem[] newArray(int size) {
			return new NewsItem[size];
		}

	};

	public static NewsItem initItem(JSONObject json) {
		// A fallback item with id 0 and empty title is made first, so a failure still returns a
		// non-null object.
		NewsItem newsItem = new NewsItem(0, "", "", 0);
		try {
			// 出现异常不再处理
			int id = json.optInt("iInfoId", 0);
			String title = json.optString("sTitle", "");
			if (TextUtils.isEmpty(title)) {
				// An empty or missing sTitle is replaced by a fixed placeholder title.
				title = "小说章节";
			}
			String cover = json.optString("sImageAddr", "");
			String summary = json.optString("sSubContent", "");
			String time = json.optString("dtReleaseTime", "");
			int isTop = json.optInt("sIsTop", 0);
			// The keyword is fixed to "mho", so sKeyWord is KEY_WORD_MHO; comment type, article id
			// and agree count are 0.
			newsItem = new NewsItem(id, title, cover, summary, time, isTop, "mho", 0, 0,0);
		} catch (Exception e) {
			// do nothing
		}
		return newsItem;
	}

	public boolean isNews() {
		return TYPE_INFO.equals(targetType);
	}

	/**
	 * Kept only in memory; it is not parcelled.
	 */
	public ImageView imageView;

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public boolean isVideo() {
		return TYPE_VIDEO.equals(targetType);
	}

	public boolean isLink() {
		return TYPE_LINK.equals(targetType);
	}

	/**
	 * Labels are compared exactly and case-sensitively; calling equals on the literal handles a
	 * null label.
	 */
	public boolean isHot() {
		return "hot".equals(label);
	}

	public boolean isNew() {
		return "new".equals(label);
	}

	public boolean isNor() {
		return "nor".equals(label);
	}

	public boolean isTop() {
		// Any positive isTop counts as top, e.g. 2 as well as 1.
		return isTop > 0;
	}

}
