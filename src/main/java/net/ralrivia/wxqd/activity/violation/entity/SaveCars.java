/*
 * Adds no fields of its own; success or failure is read from what BaseModel provides.
 */
package net.ralrivia.wxqd.activity.violation.entity;

import net.ralrivia.wxqd.activity.common.model.BaseModel;

/** Reply of violate2/saveCars: errorCode "0" when the car was stored. */
public class SaveCars extends BaseModel {

	private static final long serialVersionUID = 1L;
}
