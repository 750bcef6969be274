/*
 * Declares a utility class with no fields or methods.
 */
package net.ralrivia.wxqd.activity.subway.util;

public class FileImageUtil {

}
