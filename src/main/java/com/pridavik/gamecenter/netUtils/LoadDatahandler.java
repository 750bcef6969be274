/*
 * An empty callback base for request events: start, cached data, success, failure and finish.
 * Callers subclass it and override only the events they care about.
 */
package com.pridavik.gamecenter.netUtils;

public class LoadDatahandler {
	public LoadDatahandler(){}
	public void onStart() {
		
	}
	
	public void onLoadCaches(String data) {
		
	}

	public void onSuccess(String data) {
		
	}

	public void onFailure(String error, String message) {

	}
	
	public void onFinish() {
		
	}
	
}
