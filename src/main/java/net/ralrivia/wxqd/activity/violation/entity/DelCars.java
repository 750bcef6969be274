/*
 * Adds no fields of its own; everything it carries, the result code included, comes from
 * BaseModel.
 */
package net.ralrivia.wxqd.activity.violation.entity;

import net.ralrivia.wxqd.activity.common.model.BaseModel;

/** Reply of violate2/delCars: errorCode "0" when the car was removed. */
public class DelCars extends BaseModel {

	private static final long serialVersionUID = 1L;
}
