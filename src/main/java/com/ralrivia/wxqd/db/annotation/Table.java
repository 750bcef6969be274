package com.ralrivia.wxqd.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime-retained annotation for classes that carries a table name. The name has no default, so
 * each use must give it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {

	/**
	 * 
	 * Description: 表名
	 * 
	 * @return
	 */
	public String name();
}
