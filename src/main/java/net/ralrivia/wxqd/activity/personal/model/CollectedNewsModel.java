/*
 * Mutable record of one collected news item, shared by normal, picture and video entries and told
 * apart by the newstype string. Every value is text except showDota, a boolean that stays false
 * until set.
 */
package net.ralrivia.wxqd.activity.personal.model;

/**
 * 收藏的新闻（普通、图片、视频）
 */
public class CollectedNewsModel {

	private String newsid;
	private String title;
	private String img;
	private String newstype;
	private String digest;
	/**
	 * link and sharelink have getters but no setters, so this class never changes them after the
	 * object is filled.
	 */
	private String link;
	private String sharelink;
	/**
	 * create_time has a setter but no getter, so nothing in this class exposes it once written.
	 */
	private String create_time;
	private String timeline;
	private boolean showDota;

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getNewstype() {
		return newstype;
	}

	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getLink() {
		return link;
	}

	public String getSharelink() {
		return sharelink;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getTimeline() {
		return timeline;
	}

	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}

	public boolean isShowDota() {
		return showDota;
	}

	public void setShowDota(boolean showDota) {
		this.showDota = showDota;
	}
}
