package net.ralrivia.wxqd.activity.subway.entity;

/** One subway line of the getTrainNews reply; the list only tells whether the lines loaded. */
public class LineInfoImpl {
}
