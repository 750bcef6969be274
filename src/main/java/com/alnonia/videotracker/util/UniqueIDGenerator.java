/*
 * Random ids from version 4 UUIDs, with the dashes removed.
 */
package com.alnonia.videotracker.util;

import java.util.UUID;

public class UniqueIDGenerator {

	/**
	 * @return a new random id of 32 hex digits
	 */
	public static String Generate() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
