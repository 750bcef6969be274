/*
 * Serializable row model for news lists, holding an id, title, digest, a date kept as text, up to
 * three image addresses, a separate image count, a video address, a read flag, link, share link,
 * tag text and tag colour. A type code chooses among title, news, ad, more, other and TYPE_YOUZAN
 * rows. Every member is a plain field with a getter and setter, so no value is checked or derived
 * from another; callers must keep related fields, such as the image count and the image addresses,
 * consistent themselves.
 */
package net.ralrivia.wxqd.activity.news.model;

import java.io.Serializable;

public class NewsModel implements Serializable {
    /**
     * 序列化Id
     */
    private static final long serialVersionUID = 1L;
    /**
     * 新闻ID
     */
    private String newsId;
    /**
     * 新闻标题
     */
    private String title;
    /**
     * 新闻摘要
     */
    private String digest;
    /**
     * 新闻时间
     */
    private String date;
    /**
     * 图片
     */
    private String imgurl;
    /**
     * 图片
     */
    private String imgurl2;
    /**
     * 图片
     */
    private String imgurl3;
    /**
     * 视频链接
     */
    private String videourl;
    /**
     * 是否已阅读过
     */
    private boolean isReaded;

    /**
     * Type codes run from 0 to 5; because an int field defaults to 0, a fresh NewsModel reports
     * TYPE_TITLE, not TYPE_NEWS, until setType is called.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_NEWS = 1;
    public static final int TYPE_AD = 2;
    public static final int TYPE_MORE = 3;
    public static final int TYPE_OTHER = 4;
    public static final int TYPE_YOUZAN = 5;

    /**
     * Any int is accepted here; nothing restricts it to the six TYPE_ codes.
     */
    private int type;

    private String link;

    private String sharelink;

    /**
     * 图片个数
     */
    private int imgSize;

    /**
     * tag and tagcolor are independent strings; tagcolor is stored as given, with no format check.
     */
    private String tag;
    
    private String tagcolor;

	public String getTagcolor() {
		return tagcolor;
	}

	public void setTagcolor(String tagcolor) {
		this.tagcolor = tagcolor;
	}

	public String getNewsId() {
        return newsId;
    }

    /**
     * Setter parameter names differ from the fields, but each setter stores its argument straight
     * into the matching field.
     */
    public void setNewsId(String newsIdString) {
        this.newsId = newsIdString;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String titleString) {
        this.title = titleString;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String contentString) {
        this.digest = contentString;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String timeString) {
        this.date = timeString;
    }

    /**
     * imgurl, imgurl2 and imgurl3 are three independent slots; setting them does not change
     * imgSize.
     */
    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgSrcString) {
        this.imgurl = imgSrcString;
    }

    public String getImgurl2() {
        return imgurl2;
    }

    public void setImgurl2(String imgurl2) {
        this.imgurl2 = imgurl2;
    }

    public String getImgurl3() {
        return imgurl3;
    }

    public void setImgurl3(String imgurl3) {
        this.imgurl3 = imgurl3;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videoURLString) {
        this.videourl = videoURLString;
    }

    /**
     * Under JavaBeans naming, the isReaded/setReaded pair exposes this flag as a boolean property
     * called readed.
     */
    public boolean isReaded() {
        return isReaded;
    }

    public void setReaded(boolean isReaded) {
        this.isReaded = isReaded;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSharelink() {
        return sharelink;
    }

    public void setSharelink(String sharelink) {
        this.sharelink = sharelink;
    }

    /**
     * imgSize is set only by its own setter; it is not counted from the imgurl fields, so a model
     * with two addresses can still report 0 unless the caller sets it.
     */
    public int getImgSize() {
        return imgSize;
    }

    public void setImgSize(int imgSize) {
        this.imgSize = imgSize;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
