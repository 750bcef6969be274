/*
 * Caches income, date and outcome text views for one list row.
 */
package net.ralrivia.wxqd.activity.personal.adapter;

import android.widget.TextView;

class ViewHolder
{
	public TextView tv_incomeMoney;	
	public TextView tv_timeDate;
	public TextView tv_outComeMoney;
}
