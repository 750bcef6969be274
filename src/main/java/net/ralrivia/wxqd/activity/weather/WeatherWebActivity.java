package net.ralrivia.wxqd.activity.weather;

import net.ralrivia.wxqd.activity.common.WebComActivity;

/** The weather page of the server (webapp/weather/index), shown as WebComActivity shows it: extras weblink and title. */
public class WeatherWebActivity extends WebComActivity {
}
