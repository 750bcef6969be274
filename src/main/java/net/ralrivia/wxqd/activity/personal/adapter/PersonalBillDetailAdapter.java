/*
 * Shows a read-only sectioned list of a PersonalOrderStatementModel. Each order group is a section
 * whose header shows its share as a percentage, its number of purchases and its expense. The rows
 * are that group's order details, drawn with the same layout and status coloring as the bill list.
 * The data is fixed at construction, and no click handling is attached.
 */
package net.ralrivia.wxqd.activity.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.personal.model.PersonalOrderStatementModel;
import net.ralrivia.wxqd.activity.personal.wiget.SectionAdapter;

public class PersonalBillDetailAdapter extends SectionAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private PersonalOrderStatementModel mStatementModel;

	public PersonalBillDetailAdapter(Context context, PersonalOrderStatementModel model) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mStatementModel = model;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public boolean hasSectionHeaderView(int section) {
		return true;
	}

	@Override
	public int numberOfSections() {
		// A null model gives zero sections. numberOfRows and getRowItem read the model without
		// this check.
		return mStatementModel == null ? 0 : mStatementModel.getOrders().size();
	}

	@Override
	public int numberOfRows(int section) {
		// A group with a null detail list has no rows.
		return mStatementModel.getOrders().get(section).getList() == null ? 0 : mStatementModel.getOrders().get(section).getList().size();
	}

	@Override
	public int getSectionHeaderViewTypeCount() {
		return 2;
	}

	@Override
	public int getSectionHeaderItemViewType(int section) {
		return section % 2;
	}

	@Override
	public View getRowView(int section, int row, View convertView, ViewGroup parent) {
		ChildViewHolder mInViewHolder;
		if (convertView == null) {
			mInViewHolder = new ChildViewHolder();
			convertView = mInflater.inflate(R.layout.personal_bill_item, null);
			mInViewHolder.tv_personal_item_imageview_flag = (ImageView) convertView.findViewById(R.id.personal_item_imageview_flag);
			mInViewHolder.tv_personal_item_name = (TextView) convertView.findViewById(R.id.personal_item_name);
			mInViewHolder.tv_personal_item_time = (TextView) convertView.findViewById(R.id.personal_item_time);
			mInViewHolder.tv_personal_item_money = (TextView) convertView.findViewById(R.id.personal_item_money);
			mInViewHolder.tv_personal_item_status = (TextView) convertView.findViewById(R.id.personal_item_status);
			convertView.setTag(mInViewHolder);
		} else {
			mInViewHolder = (ChildViewHolder) convertView.getTag();
		}

		PersonalOrderStatementModel.OrderDetail detail = (PersonalOrderStatementModel.OrderDetail) getRowItem(section, row);
		// Only sources 1 (movie) and 2 (ticket) are handled; any other code keeps the icon and
		// status of a recycled view.
		switch (Integer.parseInt(detail.getSource())) {
		case 1:
			// 电影
			mInViewHolder.tv_personal_item_imageview_flag.setImageResource(R.drawable.personal_bill_movie);

			switch (Integer.parseInt(detail.getStatus())) {
			case 1:
				mInViewHolder.tv_personal_item_status.setText("待支付");
				mInViewHolder.tv_personal_item_status.setTextColor(mContext.getResources().getColor(R.color.light_red));
				break;

			case 2:
				mInViewHolder.tv_personal_item_status.setText("已支付");
				mInViewHolder.tv_personal_item_status.setTextColor(mContext.getResources().getColor(R.color.gray));
				break;

			case 3:
				mInViewHolder.tv_personal_item_status.setText("已出票");
				mInViewHolder.tv_personal_item_status.setTextColor(mContext.getResources().getColor(R.color.gray));
				break;
			}

			break;

		case 2:
			// 车票
			mInViewHolder.tv_personal_item_imageview_flag.setImageResource(R.drawable.personal_bill_ticket);

			// Ticket status 0 reads "等待付款" here, where ChildSectionAdapte shows "待支付".
			switch (Integer.parseInt(detail.getStatus())) {
			case 0:
				mInViewHolder.tv_personal_item_status.setText("等待付款");
				mInViewHolder.tv_personal_item_status.setTextColor(mContext.getResources().getColor(R.color.light_red));
				break;

			case 2:
				mInViewHolder.tv_personal_item_status.setText("已支付");
				mInViewHolder.tv_personal_item_status.setTextColor(mContext.getResources().getColor(R.color.gray));
				break;

			case 4:
				mInViewHolder.tv_personal_item_status.setText("已取票");
				mInViewHolder.tv_personal_item_status.setTextColor(mContext.getResources().getColor(R.color.gray));
				break;
			}

			break;
		}

		mInViewHolder.tv_personal_item_name.setText(detail.getOrder_title());
		mInViewHolder.tv_personal_item_time.setText(detail.getTime());
		mInViewHolder.tv_personal_item_money.setText(detail.getOrder_amount());

		// Backgrounds alternate by row index within the section, as in ChildSectionAdapte.
		if (row % 2 == 0) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.light_divid));
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.dark_divid));
		}
		return convertView;
	}

	@Override
	public Object getRowItem(int section, int row) {
		return mStatementModel.getOrders().get(section).getList().get(row);
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		ParentViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ParentViewHolder();
			convertView = mInflater.inflate(R.layout.personal_billdetail_headview_item, null);
			mViewHolder.bill_detail_name = (TextView) convertView.findViewById(R.id.personal_billdetail__name);
			mViewHolder.bill_detail_num = (TextView) convertView.findViewById(R.id.personal_billdetail__number);
			mViewHolder.bill_detail_price = (TextView) convertView.findViewById(R.id.personal_billdetail__price);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ParentViewHolder) convertView.getTag();
		}
		PersonalOrderStatementModel.Order order = mStatementModel.getOrders().get(section);
		// Both labels come from one coach percentage. Example: with getCoachPrecent() at 30, a
		// type 1 group shows "电影：70%" and any other type shows "汽车票：30%".
		if (order.getOrderType() == 1) {
			mViewHolder.bill_detail_name.setText("电影：" + (100 - mStatementModel.getCoachPrecent()) + "%");
		} else {
			mViewHolder.bill_detail_name.setText("汽车票：" + mStatementModel.getCoachPrecent() + "%");
		}

		// The purchase count and the expense are written as they come from the order, with suffix
		// text added.
		mViewHolder.bill_detail_num.setText(order.getCt() + "笔消费");
		mViewHolder.bill_detail_price.setText("支出：" + order.getExpense() + "元");
		return convertView;
	}

	//二级视图标签
	class ChildViewHolder {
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
	
	/**
	 * Caches the header's three text views in the view tag.
	 */
	static class ParentViewHolder {
		TextView bill_detail_name;
		TextView bill_detail_num;
		TextView bill_detail_price;
	}
}
