/*
 * One upcoming-film entry. It is Serializable like MovieHotFilms but has FirstShowDate in place of
 * the cinema and showtime counts. All values are Strings.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

import java.io.Serializable;

/**
 * 即将上映的电影 (QueryShowingFilms)
 */
public class MovieShowingFilms implements Serializable {
	private static final long serialVersionUID = 1L;
	private String FilmId;
	private String FilmName;
	private String FrontImg;
	private String ThumbImg;
	private String FirstShowDate;
	/**
	 * AverageDegree is text, so parse it before comparing; a string compare puts "10" before "9".
	 */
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

	public String getFirstShowDate() {
		return FirstShowDate;
	}

	public String getAverageDegree() {
		return AverageDegree;
	}

	public String getFilmDesc() {
		return FilmDesc;
	}
}
