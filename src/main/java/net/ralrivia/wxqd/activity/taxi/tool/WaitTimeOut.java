/*
 * Callback MyCountTime uses to ask its owner to close the wait dialog.
 */
package net.ralrivia.wxqd.activity.taxi.tool;

public interface WaitTimeOut {
	public void setCancelDialog();
	public void setEachConnect();
}
