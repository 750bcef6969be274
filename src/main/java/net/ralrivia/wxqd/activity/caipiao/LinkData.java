/*
 * Holds a link target read from a web action payload: module, action, an optional weburl and a
 * nested Param, with the JSON key "parma" mapped for Gson.
 */
package net.ralrivia.wxqd.activity.caipiao;

import com.google.gson.annotations.SerializedName;

public class LinkData {

	public String module;
	public String action;
	public String weburl;
	
	@SerializedName("parma")
	public Param param;

	public class Param{

		public String share_link;
		public String ftitle;
		public String share_icon;
		public String need_header;
		public String share_id;
		public String programScheduleId;
		public String share_title;
		public String id;
		public String title;
	}
}
