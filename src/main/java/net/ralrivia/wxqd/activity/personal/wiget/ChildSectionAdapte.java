/*
 * Drives a sectioned list of monthly bills. Each header shows one month's title, income and
 * expense from mLevelOneItem, and its rows come from mLevelTwoItme under the key
 * timeList.get(section). Each row picks its icon and status text from its parsed source and status
 * codes. A long press asks for confirmation, stores the order id and row in shared fields, and
 * starts DeleteOrderTask, which calls RestService.deleteBill and, on success, removes that row and
 * refreshes the list.
 */
package net.ralrivia.wxqd.activity.personal.wiget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.model.BaseModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.personal.model.PersonalOrderDetailModel;
import net.ralrivia.wxqd.activity.personal.model.PersonalPerMonthMoneyModel;

public class ChildSectionAdapte extends SectionAdapter {

	private List<String> timeList = new LinkedList<String>();
	private List<PersonalPerMonthMoneyModel> mLevelOneItem = new LinkedList<PersonalPerMonthMoneyModel>();
	private Map<String, List<PersonalOrderDetailModel>> mLevelTwoItme = new HashMap<String, List<PersonalOrderDetailModel>>();
	private Context context;
	private BaseModel deleteRespose;
	/**
	 * Set from the long-pressed row just before the delete task starts; it is one value shared by
	 * all rows, and getData sends it.
	 */
	private String billId;
	// 待删除订单所在的行
	private int deleteRow;
	private LayoutInflater mInflater;

	/**
	 * Stores the caller's list and map references without copying, so removals here also change
	 * the caller's data. timeList must hold a key, in matching order, for every entry of
	 * mLevelOneItem.
	 */
	public ChildSectionAdapte(Context context,
			List<PersonalPerMonthMoneyModel> mLevelOneItem,
			List<String> timeList,
			Map<String, List<PersonalOrderDetailModel>> mLevelTwoItme) {
		this.mLevelOneItem = mLevelOneItem;
		this.timeList = timeList;
		this.context = context;
		this.mLevelTwoItme = mLevelTwoItme;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Section count follows mLevelOneItem.size(), so every index below it needs a matching key in
	 * timeList and an entry for that key in the map.
	 */
	@Override
	public int numberOfSections() {
		return mLevelOneItem.size();
	}

	/**
	 * Looks up the section's key in timeList and returns that list's size; a key missing from the
	 * map gives NullPointerException.
	 */
	@Override
	public int numberOfRows(int section) {
		return mLevelTwoItme.get(timeList.get(section)).size();
	}

	@Override
	public Object getRowItem(int section, int row) {
		return null;
	}

	@Override
	public boolean hasSectionHeaderView(int section) {
		return true;
	}

	@Override
	public View getRowView(final int section, final int row, View convertView,
			ViewGroup parent) {
		InViewHolder mInViewHolder;
		if (convertView == null) {
			mInViewHolder = new InViewHolder();
			convertView = mInflater.inflate(R.layout.personal_bill_item, null);
			mInViewHolder.tv_personal_item_imageview_flag = (ImageView) convertView
					.findViewById(R.id.personal_item_imageview_flag);
			mInViewHolder.tv_personal_item_name = (TextView) convertView
					.findViewById(R.id.personal_item_name);
			mInViewHolder.tv_personal_item_time = (TextView) convertView
					.findViewById(R.id.personal_item_time);
			mInViewHolder.tv_personal_item_money = (TextView) convertView
					.findViewById(R.id.personal_item_money);
			mInViewHolder.tv_personal_item_status = (TextView) convertView
					.findViewById(R.id.personal_item_status);
			convertView.setTag(mInViewHolder);
		} else {
			mInViewHolder = (InViewHolder) convertView.getTag();
		}

		// Parses the row's source as an int: 1 selects the movie icon, 2 the ticket icon and 99
		// the money icon. A non-numeric source throws NumberFormatException. Any other number
		// leaves the icon and status of a recycled view as they were.
		switch (Integer.parseInt(mLevelTwoItme.get(timeList.get(section))
				.get(row).getSource())) {

		case 1:
			mInViewHolder.tv_personal_item_imageview_flag
					.setImageResource(R.drawable.personal_bill_movie);
			// For source 1, status 1 shows pending payment in light red, while 2 (paid) and 3
			// (ticket issued) show in gray; other codes set no status text.
			switch (Integer.parseInt(mLevelTwoItme.get(timeList.get(section))
					.get(row).getStatus())) {

			case 1:
				mInViewHolder.tv_personal_item_status.setText("待支付");
				mInViewHolder.tv_personal_item_status
						.setTextColor(context.getResources().getColor(R.color.light_red));
				break;

			case 2:
				mInViewHolder.tv_personal_item_status.setText("已支付");
				mInViewHolder.tv_personal_item_status.setTextColor(context.getResources().getColor(R.color.gray));
				break;
			case 3:
				mInViewHolder.tv_personal_item_status.setText("已出票");
				mInViewHolder.tv_personal_item_status.setTextColor(context.getResources().getColor(R.color.gray));
				break;
			}
			break;
		case 2:
			mInViewHolder.tv_personal_item_imageview_flag
					.setImageResource(R.drawable.personal_bill_ticket);
			// For source 2 the codes differ: 0 shows pending payment in light red, while 2 (paid)
			// and 4 (ticket collected) show in gray.
			switch (Integer.parseInt(mLevelTwoItme.get(timeList.get(section))
					.get(row).getStatus())) {


			case 0:
				mInViewHolder.tv_personal_item_status.setText("待支付");
				mInViewHolder.tv_personal_item_status
						.setTextColor(context.getResources().getColor(R.color.light_red));
				break;
			case 2:
				mInViewHolder.tv_personal_item_status.setText("已支付");
				mInViewHolder.tv_personal_item_status.setTextColor(context.getResources().getColor(R.color.gray));
				break;
			case 4:
				mInViewHolder.tv_personal_item_status.setText("已取票");
				mInViewHolder.tv_personal_item_status.setTextColor(context.getResources().getColor(R.color.gray));
				break;
			}
			break;
		case 99:
			mInViewHolder.tv_personal_item_imageview_flag
					.setImageResource(R.drawable.personal_bill_money);
			// Source 99 maps 0 to transaction failed and 1 to transaction succeeded, and sets no
			// text color, so the color last applied to a recycled view stays.
			switch (Integer.parseInt(mLevelTwoItme.get(timeList.get(section))
					.get(row).getStatus())) {
			case 0:
				mInViewHolder.tv_personal_item_status.setText("交易失败");
				break;
			case 1:
				mInViewHolder.tv_personal_item_status.setText("交易成功");
			}
			break;

		}

		mInViewHolder.tv_personal_item_name.setText(mLevelTwoItme.get(
				timeList.get(section)).get(row).getOrder_title());
		mInViewHolder.tv_personal_item_time.setText(mLevelTwoItme.get(
				timeList.get(section)).get(row).getTime());
		mInViewHolder.tv_personal_item_money.setText(mLevelTwoItme.get(
				timeList.get(section)).get(row).getOrder_amount());

		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// 长按事件
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("提示");
				alert.setMessage("确定要删除此条收藏吗?");
				alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// 获取订单id 删除订单
						billId = ((PersonalOrderDetailModel) ((List) mLevelTwoItme
								.get(timeList.get(section))).get(row)).getId();
						deleteRow = row;
						deleteOrder(section);
					}
				});
				alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
				alert.show();
				return false;
			}
		});

		return convertView;
	}

	/**
	 * Two header view types alternate by section parity, e.g. section 5 gives type 1; both types
	 * inflate the same layout here.
	 */
	@Override
	public int getSectionHeaderViewTypeCount() {
		return 2;
	}

	@Override
	public int getSectionHeaderItemViewType(int section) {
		return section % 2;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {

		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.personal_bill_headview_item, null);
			mViewHolder.tv_timeDate = (TextView) convertView
					.findViewById(R.id.personal_head_item_timedate);
			mViewHolder.tv_incomeMoney = (TextView) convertView
					.findViewById(R.id.personal_head_item_incomemoney);
			mViewHolder.tv_outComeMoney = (TextView) convertView
					.findViewById(R.id.personal_head_item_outmoney);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		mViewHolder.tv_timeDate.setText(mLevelOneItem.get(section).getTitle());
		mViewHolder.tv_incomeMoney
				.setText(mLevelOneItem.get(section).getIncome());
		mViewHolder.tv_outComeMoney.setText(mLevelOneItem.get(section)
				.getExpense());
		return convertView;
	}

	/**
	 * Starts the delete task with a progress message; position is the section whose list loses
	 * deleteRow on success.
	 */
	private void deleteOrder(int position) {

		DeleteOrderTask mDeleteOrderTask = new DeleteOrderTask("订单删除中...",
				context, position);
		mDeleteOrderTask.execute();
	}

	class DeleteOrderTask extends BaseTask {

		private int position;

		public DeleteOrderTask(Context context) {
			super(context);
		}

		public DeleteOrderTask(String preDialogMessage, Context context,
				int position) {
			super(preDialogMessage, context);
			this.position = position;
		}

		@Override
		public String getData() throws Exception {
			// Stores the response in the adapter's deleteRespose field for doSucess to read, and
			// returns null.
			deleteRespose = RestService.deleteBill(billId);

			return null;
		}

		/**
		 * Error states get no handling here, and doFail is also empty, so neither shows anything
		 * to the user.
		 */
		@Override
		public void onStateError(String resString) {

		}

		@Override
		public void doSucess() {

			// Removes the row only when the error code is "0" and the message is empty. Code "0"
			// with a message shows that message and keeps the row; any other code shows a generic
			// failure toast.
			if (deleteRespose.getErrorCode().equals("0")) {
				if (TextUtils.isEmpty(deleteRespose.getErrorMsg())) {
					// Removes by index from the caller's own list, then notifyDataSetChanged
					// redraws the rows from the updated map.
					mLevelTwoItme.get(timeList.get(position)).remove(deleteRow);
					notifyDataSetChanged();
					Toast.makeText(context, "订单删除成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(context, deleteRespose.getErrorMsg(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "订单删除失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void doFail() {

		}

	}

}
