/*
 * Paged film-collection response. List is one QueryFilmCollection with the overall Total as text
 * and this page's entries. Each entry pairs the film's id, name, thumbnail and description with
 * the CollectId of its record.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

import java.util.List;

/**
 * 收藏的影片 (QueryFilmCollection)
 */
public class MovieQueryFilmCollectionBaseModel {
	private String ErrorCode;
	private String ErrorMessage;
	private QueryFilmCollection List;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public QueryFilmCollection getList() {
		return List;
	}

	/**
	 * 收藏总数和本页收藏
	 */
	public static class QueryFilmCollection {
		private String Total;
		/**
		 * The element type Collection is the nested class below, not java.util.Collection, which
		 * is not imported here.
		 */
		private List<Collection> Collection;

		public String getTotal() {
			return Total;
		}

		public List<Collection> getCollection() {
			return Collection;
		}

		/**
		 * 一条影片收藏; CollectId 用于取消收藏
		 */
		public static class Collection {
			private String CollectId;
			private String FilmId;
			/**
			 * The film name is read through getCFilmName here, unlike getFilmName in the other
			 * film models, so shared code cannot use one getter for both.
			 */
			private String CFilmName;
			private String ThumbImg;
			private String FilmDesc;

			public String getCollectId() {
				return CollectId;
			}

			public String getFilmId() {
				return FilmId;
			}

			public String getCFilmName() {
				return CFilmName;
			}

			public String getThumbImg() {
				return ThumbImg;
			}

			public String getFilmDesc() {
				return FilmDesc;
			}
		}
	}
}
