/*
 * Paged cinema-collection response. List is one QueryCinemaCollection holding the overall Total as
 * text and this page's entries in Collection. Each entry pairs cinema data with the CollectId that
 * identifies its collection record.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

import java.util.List;

/**
 * 收藏的影院 (QueryCinemaCollection)
 */
public class MovieQueryCinemaCollectionBaseModel {
	private String ErrorCode;
	private String ErrorMessage;
	private QueryCinemaCollection List;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public QueryCinemaCollection getList() {
		return List;
	}

	/**
	 * 收藏总数和本页收藏
	 */
	public static class QueryCinemaCollection {
		/**
		 * Total counts all collections, not the size of Collection, so comparing the two shows
		 * whether more pages remain.
		 */
		private String Total;
		/**
		 * Stays null unless filled; check before iterating.
		 */
		private List<CollectionCinema> Collection;

		public String getTotal() {
			return Total;
		}

		public List<CollectionCinema> getCollection() {
			return Collection;
		}

		/**
		 * 一条影院收藏; CollectId 用于取消收藏
		 */
		public static class CollectionCinema {
			private String CollectId;
			private String CinemaNum;
			private String CinemaName;
			private String CinemaLogo;
			private String Address;

			public String getCollectId() {
				return CollectId;
			}

			public String getCinemaNum() {
				return CinemaNum;
			}

			public String getCinemaName() {
				return CinemaName;
			}

			public String getCinemaLogo() {
				return CinemaLogo;
			}

			public String getAddress() {
				return Address;
			}
		}
	}
}
