package net.ralrivia.wxqd.activity.news.model;

/**
 * Element type of the favourites list that NewsRestService.getCollectedNews declares; that call
 * never parses its response, so no field is read.
 */
public class NewsServerModel {
}
