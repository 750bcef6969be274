/*
 * Mutable holder for one home news item and its nested jump data. Every field is a String except
 * link_data, and no getter computes anything. jumptype and the Data fields together describe where
 * a tap should lead, but nothing here checks that they agree or that any of them is set.
 */
package net.ralrivia.wxqd.activity.mainPage.iconsetting;

/**
 * 首页新闻块中的一条：标题、图片、跳转方式与跳转数据（link_data）
 */
public class MainNewsModel {

	private String id;
	/**
	 * mid and pos are text. If pos is used to sort, it must be parsed first, because as text "10"
	 * sorts before "9".
	 */
	private String mid;
	private String pos;
	/**
	 * title, ftitle and share_title are independent strings; setting one never fills another.
	 */
	private String title;
	private String ftitle;
	private String share_title;
	private String img;
	/**
	 * This link is separate from the link inside Data, and neither falls back to the other.
	 */
	private String link;
	private String jumptype;
	/**
	 * link_data stays null until it is set, so callers must check it before reading any Data
	 * field.
	 */
	private Data link_data;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFtitle() {
		return ftitle;
	}

	public void setFtitle(String ftitle) {
		this.ftitle = ftitle;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getJumptype() {
		return jumptype;
	}

	public void setJumptype(String jumptype) {
		this.jumptype = jumptype;
	}

	public Data getLink_data() {
		return link_data;
	}

	public void setLink_data(Data link_data) {
		this.link_data = link_data;
	}

	/**
	 * 跳转数据：模块、动作、网页地址与参数
	 */
	public class Data {

		/**
		 * Data is a non-static inner class, so each instance holds a hidden reference to a
		 * MainNewsModel and can only be created through an outer instance, as in outer.new Data().
		 */
		private String module;
		private String action;
		private String weburl;
		/**
		 * weburl and url are separate fields, and nothing here decides which one a caller should
		 * use.
		 */
		private String url;
		/**
		 * This id is independent of the outer item's id, and the two may differ.
		 */
		private String id;
		private String programScheduleId;
		private String title;
		/**
		 * The share title, link and description here are independent of the outer share_title.
		 * Each is returned exactly as stored.
		 */
		private String share_title;
		private String share_link;
		private String link;
		private String share_des;
		/**
		 * type is stored as text with no fixed set of values enforced.
		 */
		private String type;
		private String cid;
		private String cname;
		private String cicon;
		/**
		 * cid, cname, cicon and mychannelid are stored and returned as given, with no link to the
		 * other fields.
		 */
		private String mychannelid;

		public String getModule() {
			return module;
		}

		public void setModule(String module) {
			this.module = module;
		}

		public String getAction() {
			return action;
		}

		public void setAction(String action) {
			this.action = action;
		}

		public String getWeburl() {
			return weburl;
		}

		public void setWeburl(String weburl) {
			this.weburl = weburl;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getProgramScheduleId() {
			return programScheduleId;
		}

		public void setProgramScheduleId(String programScheduleId) {
			this.programScheduleId = programScheduleId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getShare_title() {
			return share_title;
		}

		public void setShare_title(String share_title) {
			this.share_title = share_title;
		}

		public String getShare_link() {
			return share_link;
		}

		public void setShare_link(String share_link) {
			this.share_link = share_link;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public String getShare_des() {
			return share_des;
		}

		public void setShare_des(String share_des) {
			this.share_des = share_des;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public String getCname() {
			return cname;
		}

		public void setCname(String cname) {
			this.cname = cname;
		}

		public String getCicon() {
			return cicon;
		}

		public void setCicon(String cicon) {
			this.cicon = cicon;
		}

		public String getMychannelid() {
			return mychannelid;
		}

		public void setMychannelid(String mychannelid) {
			this.mychannelid = mychannelid;
		}
	}
}
