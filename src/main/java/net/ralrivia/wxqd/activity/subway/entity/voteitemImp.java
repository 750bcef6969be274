/*
 * Serializable poll option with an id, a title and an int vote count that is 0 until set.
 */
package net.ralrivia.wxqd.activity.subway.entity;

import java.io.Serializable;

/** One option of a poll and the votes it has. */
public class voteitemImp implements Serializable {

	private static final long serialVersionUID = 1L;
	private String voteitemid;
	private String title;
	private int count;

	public String getVoteitemid() {
		return voteitemid;
	}

	public String getTitle() {
		return title;
	}

	public int getCount() {
		return count;
	}
}
