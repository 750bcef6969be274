/*
 * Serializable record for one image-news entry: a list id, description text and two image
 * addresses, the large-image one in srcString and a second in smallSrcString. Both addresses are
 * stored independently; nothing here derives one from the other or requires either to be set.
 */
package net.ralrivia.wxqd.activity.news.model;

import java.io.Serializable;

public class ImageNewsDetailModel implements Serializable{
	/**
	 * 序列化Id
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 图片新闻Id
	 */
	private String imageNewsListId;
	/**
	 * 描述String型
	 */
	private String descriptionString;
	/**
	 * 大图图片地址
	 */
	private String srcString;
	
	private String smallSrcString;
	
	public String getImageNewsListId() {
		return imageNewsListId;
	}
	public void setImageNewsListId(String imageNewsListId) {
		this.imageNewsListId = imageNewsListId;
	}
	public String getDescriptionString() {
		return descriptionString;
	}
	public void setDescriptionString(String descriptionString) {
		this.descriptionString = descriptionString;
	}
	public String getSrcString() {
		return srcString;
	}
	public void setSrcString(String srcString) {
		this.srcString = srcString;
	}
	/**
	 * Static accessor that needs no instance and always returns 1, the serialization id above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getSmallSrcString() {
		return smallSrcString;
	}
	public void setSmallSrcString(String smallSrcString) {
		this.smallSrcString = smallSrcString;
	}
	
}
