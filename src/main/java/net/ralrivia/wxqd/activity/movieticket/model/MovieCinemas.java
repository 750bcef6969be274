/*
 * Read-only holder for one cinema entry from the cinema queries. Every field is a String with no
 * setter, so values arrive only by reflection. Numeric text such as Distance and LowestPrice must
 * be parsed by callers.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

/**
 * 影院 (QueryCinemas, QueryCinemasByExAreaNo); TicketMode "4" 为暂不售票
 */
public class MovieCinemas {
	private String CinemaNum;
	private String CinemaName;
	private String Address;
	private String Distance;
	private String PhoneNo;
	private String LowestPrice;
	private String TicketMode;

	public String getCinemaNum() {
		return CinemaNum;
	}

	public String getCinemaName() {
		return CinemaName;
	}

	public String getAddress() {
		return Address;
	}

	public String getDistance() {
		return Distance;
	}

	public String getPhoneNo() {
		return PhoneNo;
	}

	public String getLowestPrice() {
		return LowestPrice;
	}

	public String getTicketMode() {
		return TicketMode;
	}
}
