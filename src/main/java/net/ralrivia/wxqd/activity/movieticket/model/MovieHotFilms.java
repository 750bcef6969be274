/*
 * One entry of the hot-films list. It is Serializable, so instances can be written with Java
 * serialization, and every value, including the counts and the rating, is a String for the caller
 * to parse.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

import java.io.Serializable;

/**
 * 热映电影 (QueryHotFilms)
 */
public class MovieHotFilms implements Serializable {
	private static final long serialVersionUID = 1L;
	private String FilmId;
	private String FilmName;
	private String FrontImg;
	private String ThumbImg;
	/**
	 * CinemaTotal and ShowtimeTotal are numeric text, not ints. Parse them with a fallback,
	 * because nothing here checks their format.
	 */
	private String CinemaTotal;
	private String ShowtimeTotal;
	private String AverageDegree;
	private String FilmDesc;

	public String getFilmId() {
		return FilmId;
	}

	public String getFilmName() {
		return FilmName;
	}

	public String getFrontImg() {
		return FrontImg;
	}

	public String getThumbImg() {
		return ThumbImg;
	}

	public String getCinemaTotal() {
		return CinemaTotal;
	}

	public String getShowtimeTotal() {
		return ShowtimeTotal;
	}

	public String getAverageDegree() {
		return AverageDegree;
	}

	public String getFilmDesc() {
		return FilmDesc;
	}
}
