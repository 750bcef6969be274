// Stand-in for the Youzan shop SDK (not served): the answer to a shop sign-in.
package com.youzan.sdk.http.engine;

public interface OnRegister {
	void onFailed(QueryError error);

	void onSuccess();
}
