/*
 * Holds a list row's date, expense and income TextViews; it has no behaviour.
 */
package net.ralrivia.wxqd.activity.personal.wiget;

import android.widget.TextView;

class ViewHolder {  
    public TextView tv_timeDate;
    public TextView tv_outComeMoney;
    public TextView tv_incomeMoney;  
}
