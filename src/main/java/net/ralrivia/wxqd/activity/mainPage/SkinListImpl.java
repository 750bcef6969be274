/*
 * Holds a result made of an error message and a list of SkinImpl entries named program; both stay
 * null until they are set.
 */
package net.ralrivia.wxqd.activity.mainPage;

import java.util.List;

public class SkinListImpl {
	private String errormessage=null;
	private List<SkinImpl> program=null;
	public String getErrormessage() {
		return errormessage;
	}
	public void setErrormessage(String errormessage) {
		this.errormessage = errormessage;
	}
	public List<SkinImpl> getProgram() {
		return program;
	}
	public void setProgram(List<SkinImpl> program) {
		this.program = program;
	}
}
