/*
 * Fills each row of a violation result list from a Violation, through SuperAdapter's setData hook
 * and its holder lookup of views by id. Each row shows the date, the points and two status fields,
 * plus a details block that is visible only while the item's selected flag is set. Tapping the
 * arrow either makes that item the only selected one or clears it. It then redraws the list, so
 * every row reads its flag again.
 */
package net.ralrivia.wxqd.activity.violation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.violation.entity.Violation;

/**
 * 违章查询结果页面的信息加载
 */
public class ViolationSearchResultAdapter extends
		SuperAdapter<Violation> {
	public int select = -1;
	public ListView lv;
	public double money_sum;
	public TextView text_money_sum;
	public TextView text_coupon_amount;

	public ViolationSearchResultAdapter(Context mContext,
			List<Violation> mData, int mResourceId) {
		super(mContext, mData, mResourceId);
	}

	@Override
	protected void setData(final int pos, View convertView,
			final Violation itemData) {
		TextView text_time = (TextView) getViewFromHolder(convertView,
				R.id.text_time);
		TextView text_content = (TextView) getViewFromHolder(convertView,
				R.id.text_content);
		TextView text_jf = (TextView) getViewFromHolder(convertView,
				R.id.text_jf);
		TextView text_cj = (TextView) getViewFromHolder(convertView,
				R.id.text_cj);
		TextView text_jk  = (TextView) getViewFromHolder(convertView,
				R.id.text_jk);
		final ImageView img_select = (ImageView) getViewFromHolder(convertView,
				R.id.img_select);
		// An expanded row shows the details and an up arrow; a collapsed row hides them and shows
		// a down arrow.
		if(itemData.selected){
			text_content.setVisibility(View.VISIBLE);
			img_select.setImageResource(R.drawable.violation_arrow_up);
		} else {
			text_content.setVisibility(View.GONE);
			img_select.setImageResource(R.drawable.violation_arrow_down);
		}
		img_select.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// All flags are cleared before this one is set, so at most one row is expanded at
				// a time.
				if(!itemData.selected){
					for (Violation violation: ViolationSearchResultAdapter.this.getData()){
						violation.selected = false;
					}
					itemData.selected = true;
					img_select.setImageResource(R.drawable.violation_arrow_down);
				}else{
					itemData.selected = false;
					img_select.setImageResource(R.drawable.violation_arrow_up);
				}
				// Rebinding every row runs setData again, which sets each arrow and details view
				// from the flags. The arrow set just above is replaced by that.
				ViolationSearchResultAdapter.this.notifyDataSetChanged();
			}
		});
		// Only the first 10 characters of the time are shown, for example "2020-01-02 10:00"
		// becomes "2020-01-02". A null value or one shorter than 10 characters shows empty.
		if (itemData.wfsj != null && itemData.wfsj.length() >= 10)
			text_time.setText(itemData.wfsj.substring(0, 10) + "");
		else
			text_time.setText("");
		// Points get the 分 suffix; appending "" in the next two lines turns clbj and jkbj into
		// text whatever their type.
		text_jf.setText(itemData.wfjfs+"分");
		text_cj.setText(itemData.clbj+"");
		text_jk.setText(itemData.jkbj+"");
		
		// Each field goes on its own line; values are joined as they are, so a null String field
		// prints as "null".
		text_content.setText("号码号牌："+itemData.hphm+"\n"+
				"违法时间："+itemData.wfsj+"\n"+
				"违法地点："+itemData.wfdz+"\n"+
				"罚款金额："+itemData.fkje+"\n"+
				"违法记分："+itemData.wfjfs+"\n"+
				"违法内容："+itemData.wfxw+"\n"+
				 "是否处理："+itemData.clbj+"\n"+
				 "是否交款："+itemData.jkbj+"");
	}

}
