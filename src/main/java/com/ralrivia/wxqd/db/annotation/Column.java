package com.ralrivia.wxqd.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime-retained field annotation giving a column's name, type and length. An unset name or type
 * reads as an empty string, and an unset length reads as 0.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

	/**
	 * 
	 * Description: 字段名称
	 * 
	 * @return
	 */
	public String name() default "";

	/**
	 * 
	 * Description: 字段类型
	 * 
	 * @return
	 */
	public String type() default "";

	/**
	 * 
	 * Description: 字段长度
	 * 
	 * @return
	 */
	public int length() default 0;
}
