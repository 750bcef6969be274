/*
 * Holds a single int success code, read only through its getter.
 */
package net.ralrivia.wxqd.activity.violation.entity;

public class AddOrEditGasStationAccept {
	private int success;

	public int getSuccess() {
		return success;
	}
}
