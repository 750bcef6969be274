/*
 * Pairs an error message with a SearchGasStationAccept held as gasstation. toString prints both,
 * with the nested object printed through its own toString.
 */
package net.ralrivia.wxqd.activity.violation.entity;

public class SearchGASByDistanceAccept {
	
	private String errormsg;
	private SearchGasStationAccept gasstation;
	
	public String getErrormsg() {
		return errormsg;
	}
	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}
	public SearchGasStationAccept getGasstation() {
		return gasstation;
	}
	public void setGasstation(SearchGasStationAccept gasstation) {
		this.gasstation = gasstation;
	}
	@Override
	public String toString() {
		return "SearchGASByDistanceAccept [errormsg=" + errormsg
				+ ", gasstation=" + gasstation + "]";
	}

}
