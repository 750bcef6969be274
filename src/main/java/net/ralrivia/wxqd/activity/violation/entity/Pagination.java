/*
 * Mutable page state: collected items, current page and page size, with reset restoring defaults.
 */
package net.ralrivia.wxqd.activity.violation.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据
 */
public class Pagination<T>
{
	public List<T> list = new ArrayList<T>();
	public int page = 1;
	public int rowsofpage = 20;
	
	public void reset()
	{
		page = 1;
		rowsofpage = 20;
		list.clear();
	}
}
