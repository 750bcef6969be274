/*
 * Read-only wrapper of the city list as an ArrayList of CityModel; getCitys returns the stored
 * list itself, not a copy, so changes made by a caller show in the model.
 */
package net.ralrivia.wxqd.activity.weather.model;

import java.io.Serializable;
import java.util.ArrayList;

/** Reply data of weather/main/getcity: the city list that the splash stores for the add-city search. */
public class InitCityModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<CityModel> citys;

	public ArrayList<CityModel> getCitys() {
		return citys;
	}
}
