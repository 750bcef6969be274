// Stand-in for the Baidu map search SDK (not served): the outcome of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		/**
		 * Baidu's enum has more codes, such as RESULT_NOT_FOUND.
		 */
		NO_ERROR, AMBIGUOUS_ROURE_ADDR
	}

	public ERRORNO error;
}
