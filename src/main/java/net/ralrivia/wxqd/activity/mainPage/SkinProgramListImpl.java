/*
 * Plain holder for a skin program response: a list of background entries, a list of icon entries
 * and an error message. All three start null until their setters run, and the getters hand back
 * the stored references as they are.
 */
package net.ralrivia.wxqd.activity.mainPage;

import java.util.List;

/**
 * 皮肤Program列表数据。
 * 
 */
public class SkinProgramListImpl{
	private List<SkinProgrambackgroundImpl> background=null;
	private List<SkinProgramIconImpl> icon=null;
	private String errormessage =null;
public List<SkinProgrambackgroundImpl> getBackground() {
		return background;
	}
	public void setBackground(List<SkinProgrambackgroundImpl> background) {
		this.background = background;
	}
	public List<SkinProgramIconImpl> getIcon() {
		return icon;
	}
	public void setIcon(List<SkinProgramIconImpl> icon) {
		this.icon = icon;
	}
	public String getErrormessage() {
		return errormessage;
	}
	public void setErrormessage(String errormessage) {
		this.errormessage = errormessage;
	}


}
