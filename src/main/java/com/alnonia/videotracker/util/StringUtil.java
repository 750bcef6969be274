/*
 * String helpers; readAllLineToList uses String.split, which drops trailing empty lines, and it
 * throws on null text.
 */
package com.alnonia.videotracker.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Splits a text into its lines (\n or \r\n).
	 */
	public static List<String> readAllLineToList(String text) {
		List<String> lines = new ArrayList<String>();
		for (String line : text.split("\r?\n")) {
			lines.add(line);
		}
		return lines;
	}
}
