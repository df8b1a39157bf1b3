/*
 * Collects everything handed over about one video through setters and adders: formats, sections
 * and cdn url entries go into lists in the order they arrive, and the rest goes into plain fields.
 * The lookups read only those lists. getSelectedFormat and findMatchedFormatId search formats by
 * mark or name, and the getFirstCdn methods all use the first url entry, so the order in which
 * urls are added decides which cdn they report.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import com.tencent.httpproxy.api.DownloadFacadeEnum;

import java.util.ArrayList;

/**
 * What the video info service says about a video: its formats, clips, cdn urls and keys, and the
 * play urls built from them.
 */
public class VideoInfo {

	/**
	 * One format entry; the outer class reads back only name, id and sl, in its format lookups.
	 */
	public static class ReferFormat {
		private int id;
		private String name;
		private int sl;

		public void setId(int id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		// 1 marks the format the service picked
		public void setSl(int sl) {
			this.sl = sl;
		}
	}

	public static class Section {
		private double duration;
		private String indexName;

		public void setDuration(double duration) {
			this.duration = duration;
		}

		public void setIndexName(String indexName) {
			this.indexName = indexName;
		}
	}

	/**
	 * Extra data of a url entry; getFirstCdnHlsPlayUrl appends its pt to that entry's url.
	 */
	public static class HlsNode {
		private String pt;
		private int st;
		private String hk;
		private String stype;

		public String getPt() {
			return pt;
		}

		public void setPt(String pt) {
			this.pt = pt;
		}

		public void setSt(int st) {
			this.st = st;
		}

		public String getHk() {
			return hk;
		}

		public void setHk(String hk) {
			this.hk = hk;
		}

		public void setStype(String stype) {
			this.stype = stype;
		}
	}

	/**
	 * One cdn entry; when it is the first one added, its url and vt feed the getFirstCdn methods.
	 */
	public static class ReferUrl {
		private String url;
		private int dt;
		private int vt;
		private HlsNode hlsNode;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setDt(int dt) {
			this.dt = dt;
		}

		public int getVt() {
			return vt;
		}

		public void setVt(int vt) {
			this.vt = vt;
		}

		public HlsNode getHlsNode() {
			return hlsNode;
		}

		public void setHlsNode(HlsNode hlsNode) {
			this.hlsNode = hlsNode;
		}
	}

	/**
	 * The add methods append to these lists and nothing here clears them, so duplicates stay and
	 * index 0 is always the first entry added.
	 */
	private final ArrayList<ReferFormat> formats = new ArrayList<ReferFormat>();
	private final ArrayList<Section> sections = new ArrayList<Section>();
	private final ArrayList<ReferUrl> urlList = new ArrayList<ReferUrl>();
	private String xml;
	private int cgiCode = 0;
	private String errMsg;
	private int downloadType;
	private int cnt;
	private String vid;
	private String bitrate;
	private String title;
	private double duration;
	private int width;
	private int height;
	private long fileSize;
	private int payCh;
	private int st;
	private int type;
	private String drmToken;
	private String vKey;
	private String sha;
	private String level;
	private String sp;
	private int videoType;
	private String fileName;
	private String playUrl;
	private String[] backPlayUrl;

	public void addReferFormat(ReferFormat format) {
		formats.add(format);
	}

	public void addSectionItem(Section section) {
		sections.add(section);
	}

	public void addReferUrlItem(ReferUrl url) {
		urlList.add(url);
	}

	/**
	 * Returns the live list rather than a copy, so changes made through it also change what the
	 * getFirstCdn methods see.
	 */
	public ArrayList<ReferUrl> getUrlList() {
		return urlList;
	}

	/**
	 * The name of the format the service picked (the first one if it marks none).
	 */
	public String getSelectedFormat() {
		// When several formats are marked, the first one wins; e.g. a(sl 0), b(sl 1), c(sl 1)
		// gives b.
		for (ReferFormat f : formats) {
			if (f.sl == 1) {
				return f.name;
			}
		}
		// With no mark, formats a and b give a; with no formats the result is an empty string,
		// while a first format with no name gives null.
		return formats.isEmpty() ? "" : formats.get(0).name;
	}

	/**
	 * The id of the format of that name, 0 if there is none.
	 */
	public int findMatchedFormatId(Object name) {
		// The match uses equals on the stored name, so a name of another type or a null name never
		// matches; formats with no name are skipped, and a format whose id is 0 can't be told
		// apart from no match.
		for (ReferFormat f : formats) {
			if (f.name != null && f.name.equals(name)) {
				return f.id;
			}
		}
		return 0;
	}

	public boolean isHLSDownloadType() {
		return downloadType == DownloadFacadeEnum.HLS;
	}

	public int getFirstCdnId() {
		// The vt of the first url entry, or 0 when there is none, which can't be told apart from
		// an entry whose vt is 0.
		return urlList.isEmpty() ? 0 : urlList.get(0).getVt();
	}

	public String getFirstCdnServer() {
		// An empty string when there are no url entries; a first entry with no url gives null.
		return urlList.isEmpty() ? "" : urlList.get(0).getUrl();
	}

	public String getFirstCdnHlsPlayUrl() {
		if (urlList.isEmpty()) {
			return "";
		}
		ReferUrl first = urlList.get(0);
		// No separator is added: url "base/" with pt "a.m3u8" gives "base/a.m3u8", and a null pt
		// is appended as the text null by string concatenation.
		return first.getHlsNode() != null ? first.getUrl() + first.getHlsNode().getPt() : first.getUrl();
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public int getCgiCode() {
		return cgiCode;
	}

	public void setCgiCode(int cgiCode) {
		this.cgiCode = cgiCode;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public int getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(int downloadType) {
		this.downloadType = downloadType;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getBitrate() {
		return bitrate;
	}

	public void setBitrate(String bitrate) {
		this.bitrate = bitrate;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getDuration() {
		return duration;
	}

	public void setDuration(double duration) {
		this.duration = duration;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public int getPayCh() {
		return payCh;
	}

	public void setPayCh(int payCh) {
		this.payCh = payCh;
	}

	public void setSt(int st) {
		this.st = st;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDRMToken(String token) {
		this.drmToken = token;
	}

	public String getvKey() {
		return vKey;
	}

	public void setvKey(String vKey) {
		this.vKey = vKey;
	}

	public String getSha() {
		return sha;
	}

	public void setSha(String sha) {
		this.sha = sha;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setSp(String sp) {
		this.sp = sp;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String[] getBackPlayUrl() {
		return backPlayUrl;
	}

	public void setBackPlayUrl(String[] backPlayUrl) {
		this.backPlayUrl = backPlayUrl;
	}
}
