/*
 * Response of the film-detail query. ErrorCode and ErrorMessage give the outcome, and List holds
 * one FilmDetail whose text fields are all Strings. Its FilmPictures and FilmVideos lists hold
 * stills and trailers as full-size and thumbnail pairs.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

import java.io.Serializable;
import java.util.List;

/**
 * 影片详情 (QueryFilmDetail)
 */
public class MovieFilmDetailBaseModel {
	private String ErrorCode;
	private String ErrorMessage;
	/**
	 * Here the field named List is a single FilmDetail. Inside FilmDetail, List in a type position
	 * still resolves to the imported java.util.List, because Java keeps field names and type names
	 * in separate namespaces.
	 */
	private FilmDetail List;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public FilmDetail getList() {
		return List;
	}

	/**
	 * 影片信息
	 */
	public static class FilmDetail {
		private String ThumbImg;
		private String AverageDegree;
		private String Directors;
		private String MainActors;
		private String FilmType;
		private String OriginArea;
		private String Duration;
		private String FirstShowDate;
		private String FilmDesc;
		/**
		 * Nothing here initializes these lists, so they stay null unless filled; check before
		 * iterating. The getters return the held list itself, not a copy.
		 */
		private List<FilmPicturesModel> FilmPictures;
		private List<FilmVideosModel> FilmVideos;

		public String getThumbImg() {
			return ThumbImg;
		}

		public String getAverageDegree() {
			return AverageDegree;
		}

		public String getDirectors() {
			return Directors;
		}

		public String getMainActors() {
			return MainActors;
		}

		public String getFilmType() {
			return FilmType;
		}

		public String getOriginArea() {
			return OriginArea;
		}

		public String getDuration() {
			return Duration;
		}

		public String getFirstShowDate() {
			return FirstShowDate;
		}

		public String getFilmDesc() {
			return FilmDesc;
		}

		public List<FilmPicturesModel> getFilmPictures() {
			return FilmPictures;
		}

		public List<FilmVideosModel> getFilmVideos() {
			return FilmVideos;
		}
	}

	/**
	 * 剧照
	 */
	public static class FilmPicturesModel implements Serializable {
		/**
		 * A fixed version id keeps serialized forms readable after compatible edits. FilmDetail
		 * itself is not Serializable, so only these item types, not the whole detail, can go
		 * through Java serialization.
		 */
		private static final long serialVersionUID = 1L;
		private String Still;
		private String StillThumb;

		public String getStill() {
			return Still;
		}

		public String getStillThumb() {
			return StillThumb;
		}
	}

	/**
	 * 预告片
	 */
	public static class FilmVideosModel implements Serializable {
		private static final long serialVersionUID = 1L;
		private String Prevue;
		private String PrevueThumb;

		public String getPrevue() {
			return Prevue;
		}

		public String getPrevueThumb() {
			return PrevueThumb;
		}
	}
}
