/*
 * Serves only as the namespace for Comment, the serializable comment bean of a disclosure. Replies
 * nest as further Comment objects in child, and every field stays as the server's string.
 */
package net.ralrivia.wxqd.activity.disclosure.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holder of the comment bean of a disclosure.
 */
public class DisclosureComment {

	/**
	 * One comment; topid "0" marks a root comment, child holds its replies.
	 */
	public static class Comment implements Serializable {
		/**
		 * A fixed serial version keeps a serialized Comment readable while the fields stay
		 * compatible.
		 */
		private static final long serialVersionUID = 1L;
		private String cid;
		private String uid;
		private String topid;
		private String uname;
		private String message;
		private String dateline;
		private ArrayList<Comment> child;

		public String getCid() {
			return cid;
		}

		public String getUid() {
			return uid;
		}

		public String getTopid() {
			return topid;
		}

		public String getUname() {
			return uname;
		}

		public String getMessage() {
			return message;
		}

		public String getDateline() {
			return dateline;
		}

		public ArrayList<Comment> getChild() {
			return child;
		}
	}
}
