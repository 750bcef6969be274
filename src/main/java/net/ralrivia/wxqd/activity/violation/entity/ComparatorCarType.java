/*
 * Orders CarTypeSelectInfor objects in ascending order by the compareTo of their getInitial
 * values.
 */
package net.ralrivia.wxqd.activity.violation.entity;

import java.util.Comparator;

public class ComparatorCarType implements Comparator<CarTypeSelectInfor> {

	@Override
	public int compare(CarTypeSelectInfor o1, CarTypeSelectInfor o2) {
		return o1.getInitial().compareTo(o2.getInitial());
	}

}
