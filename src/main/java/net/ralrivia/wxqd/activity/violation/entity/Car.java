/*
 * Field-only record: public string fields plus an int show, with no methods.
 */
package net.ralrivia.wxqd.activity.violation.entity;

public class Car {
	public String id;
	public String car_num;
	public String chejia;
	public String car_type;
	public String uid;
	public int show;
}
