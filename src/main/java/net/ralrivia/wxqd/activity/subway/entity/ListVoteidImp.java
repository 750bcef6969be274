/*
 * Poll data where only state has a setter, so it is the one value callers may change after
 * loading. The other getters, including those for the voteidlist array and the voteitem list,
 * return the held references.
 */
package net.ralrivia.wxqd.activity.subway.entity;

import java.util.List;

/**
 * A poll of serviceapi/news/polls, with the ids of all polls in voteidlist. state: 1 open,
 * 2 already voted from this device, 3 closed.
 */
public class ListVoteidImp {
	private String[] voteidlist;
	private int state;
	private String question;
	private String imgsrc;
	private String date;
	private String digest;
	private List<voteitemImp> voteitem;

	public String[] getVoteidlist() {
		return voteidlist;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getQuestion() {
		return question;
	}

	public String getImgsrc() {
		return imgsrc;
	}

	public String getDate() {
		return date;
	}

	public String getDigest() {
		return digest;
	}

	public List<voteitemImp> getVoteitem() {
		return voteitem;
	}
}
