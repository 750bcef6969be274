package net.ralrivia.wxqd.activity.violation.entity;

/** Body of api/driver/searchGasStation (search by price); no caller fills it. */
public class SearchGasStationParams {
}
