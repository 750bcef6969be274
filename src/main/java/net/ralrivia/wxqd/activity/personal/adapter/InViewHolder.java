/*
 * Holds the icon and four text views of one bill row, so ChildSectionAdapte does not repeat
 * findViewById for recycled rows.
 */
package net.ralrivia.wxqd.activity.personal.adapter;

import android.widget.ImageView;
import android.widget.TextView;

//二级视图标签
class InViewHolder {
	public ImageView tv_personal_item_imageview_flag;
	// 交易内容
	public TextView tv_personal_item_name;
	// 交易时间
	public TextView tv_personal_item_time;
	// 交易金额
	public TextView tv_personal_item_money;
	// 交易状态
	public TextView tv_personal_item_status;
}
