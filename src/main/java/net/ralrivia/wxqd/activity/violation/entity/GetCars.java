/*
 * Wraps the car list reply; data is a public list of Car that the parser fills and callers read
 * directly.
 */
package net.ralrivia.wxqd.activity.violation.entity;

import java.util.List;

import net.ralrivia.wxqd.activity.common.model.BaseModel;

/** Reply of violate2/getCars: the cars the user has queried. */
public class GetCars extends BaseModel {

	private static final long serialVersionUID = 1L;
	public List<Car> data;
}
