package net.ralrivia.wxqd.activity.subway.entity;

/** Holder that RestService.getLoadingImage creates; the splash images travel as maps. */
public class LogImage {
}
