/*
 * Holds one collection entry for display: an image, a title, detail text, and totals for news,
 * images and videos. All fields are strings, filled either by the full constructor or by the
 * individual setters.
 */
package net.ralrivia.wxqd.activity.personal.model;

/** 
 * 收藏model
 * 
 */

public class StoreModle {
	private String mImage;
	private String mTitle;
	private String mDetial;
	// 新闻总数
	private String mNewsTotal;
	private String mImageTotal;
	private String mVedioTotal;

	public StoreModle() {

	}

	/**
	 * Arguments map in order to image, title, detail, news total, image total and video total; the
	 * no-argument constructor leaves every field null.
	 */
	public StoreModle(String mImage, String mTitle, String mDetial, String mNewsTot, String mImageTot, String mVedioTot) {
		this.mImage = mImage;
		this.mTitle = mTitle;
		this.mDetial = mDetial;
		this.mNewsTotal = mNewsTot;
		this.mImageTotal = mImageTot;
		this.mVedioTotal = mVedioTot;
	}

	public String getmImage() {
		return mImage;
	}

	public void setmImage(String mImage) {
		this.mImage = mImage;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmDetial() {
		return mDetial;
	}

	public void setmDetial(String mDetial) {
		this.mDetial = mDetial;
	}

	public String getmNewsTotal() {
		return mNewsTotal;
	}

	public void setmNewsTotal(String mNewsTotal) {
		this.mNewsTotal = mNewsTotal;
	}

	public String getmImageTotal() {
		return mImageTotal;
	}

	public void setmImageTotal(String mImageTotal) {
		this.mImageTotal = mImageTotal;
	}

	public String getmVedioTotal() {
		return mVedioTotal;
	}

	public void setmVedioTotal(String mVedioTotal) {
		this.mVedioTotal = mVedioTotal;
	}
}
