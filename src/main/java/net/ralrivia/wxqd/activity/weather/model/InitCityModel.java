package net.ralrivia.wxqd.activity.weather.model;

import java.io.Serializable;

/** Reply data of weather/main/getcity; nothing reads its fields. */
public class InitCityModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
