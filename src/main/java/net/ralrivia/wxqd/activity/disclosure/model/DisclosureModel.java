/*
 * Holds one disclosure as parsed from the server, with every value kept as a string, counts
 * included. Up to four images come in img1 to img4, and a video disclosure uses video_icon and
 * video_final_path. It is Serializable, so a whole disclosure can be put into an intent or bundle.
 */
package net.ralrivia.wxqd.activity.disclosure.model;

import java.io.Serializable;

/**
 * One disclosure as the server sends it (serviceapi/disclosure/list, show). typeid "1" is a
 * picture disclosure, "2" a video one; status "0".."4" is its handling state.
 */
public class DisclosureModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String disclose_id;
	private String cateid;
	private String uid;
	private String uname;
	private String title;
	private String content;
	private String create_time;
	/**
	 * commentnum and imgnum are strings, so callers parse them and must handle a null or
	 * non-numeric value themselves.
	 */
	private String commentnum;
	private String imgnum;
	private String img1;
	private String img2;
	private String img3;
	private String img4;
	private String is_reply;
	private String status;
	private String typeid;
	private String video_icon;
	private String video_final_path;

	public String getDisclose_id() {
		return disclose_id;
	}

	public String getCateid() {
		return cateid;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public String getImgnum() {
		return imgnum;
	}

	public String getImg1() {
		return img1;
	}

	public String getImg2() {
		return img2;
	}

	public String getImg3() {
		return img3;
	}

	public String getImg4() {
		return img4;
	}

	public String getIs_reply() {
		return is_reply;
	}

	public String getStatus() {
		return status;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getVideo_icon() {
		return video_icon;
	}

	public String getVideo_final_path() {
		return video_final_path;
	}

	@Override
	public String toString() {
		// Prints only the identifying, state and count fields; content, image and video addresses
		// are left out to keep log lines short.
		return "DisclosureModel [disclose_id=" + disclose_id + ", cateid=" + cateid + ", uid=" + uid + ", uname=" + uname
				+ ", title=" + title + ", typeid=" + typeid + ", status=" + status + ", imgnum=" + imgnum
				+ ", commentnum=" + commentnum + ", create_time=" + create_time + "]";
	}
}
