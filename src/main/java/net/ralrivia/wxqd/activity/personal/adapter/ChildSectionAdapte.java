/*
 * Shows bills as a sectioned list grouped by time period. Each section header comes from
 * mLevelOneItem (title, income, expense), and its rows come from mLevelTwoItme under the key
 * timeList.get(section), so both lists must stay aligned index for index. A tap on a row sends the
 * row model to the handler with what 3. A long press asks for confirmation and then runs
 * DeleteOrderTask. On success the task adjusts the section totals, removes the row and any section
 * left empty, refreshes the list and tells the handler with what 1 or 2.
 */
package net.ralrivia.wxqd.activity.personal.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import net.ralrivia.wxqd.activity.personal.wiget.SectionAdapter;

//分类适配器
public class ChildSectionAdapte extends SectionAdapter {

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Keys into mLevelTwoItme; entry i names the period whose header is mLevelOneItem entry i.
	 */
	private List<String> timeList = new LinkedList<String>();// 数据源
	private List<PersonalPerMonthMoneyModel> mLevelOneItem = new LinkedList<PersonalPerMonthMoneyModel>();
	private Map<String, List<PersonalOrderDetailModel>> mLevelTwoItme = new HashMap<String, List<PersonalOrderDetailModel>>();
	/**
	 * Written by DeleteOrderTask.getData and read afterwards by doSucess.
	 */
	private BaseModel deleteRespose;

	/**
	 * Receives what 3 for a row tap, and what 1 or 2 after a successful delete.
	 */
	private Handler mHandler;

	/**
	 * billId and source are written by the confirm button just before deleteOrder runs, and are
	 * then read by the task's getData and by the message it sends.
	 */
	private String billId;
	private String source;

	public ChildSectionAdapte(Context context,
			List<PersonalPerMonthMoneyModel> levelOne,
			List<String> levelTwoList,
			Map<String, List<PersonalOrderDetailModel>> levelTwoItme,
			Handler handler) {
		// The lists and map are kept as references, so deletions made here change the caller's
		// collections too.
		this.mLevelOneItem = levelOne;
		this.timeList = levelTwoList;
		this.context = context;
		this.mLevelTwoItme = levelTwoItme;
		mHandler = handler;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int numberOfSections() {
		return mLevelOneItem.size();
	}

	@Override
	public int numberOfRows(int section) {
		// Any missing piece gives 0 rows: a null map, a null timeList, or no entry for the
		// section's key.
		return mLevelTwoItme == null || timeList == null
				|| mLevelTwoItme.get(timeList.get(section)) == null ? 0
				: mLevelTwoItme.get(timeList.get(section)).size();
	}

	@Override
	public Object getRowItem(int section, int row) {
		// Returns null; getRowView reads the row model straight from mLevelTwoItme.
		return null;
	}

	@Override
	public boolean hasSectionHeaderView(int section) {
		return true;
	}

	@Override
	public View getRowView(final int section, final int row, View convertView,
			ViewGroup parent) {

		final InViewHolder mInViewHolder;
		// Recycled views reuse the holder stored in their tag, which skips the findViewById
		// lookups.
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

		final PersonalOrderDetailModel model = mLevelTwoItme.get(
				timeList.get(section)).get(row);
		// Source codes: 1 is a movie, 2 is a ticket, 99 is a money transaction. Any other code
		// leaves the icon and status text of a recycled view unchanged, and a non-numeric code
		// makes parseInt throw NumberFormatException.
		switch (Integer.parseInt(model.getSource())) {
		case 1:
			// 电影
			mInViewHolder.tv_personal_item_imageview_flag
					.setImageResource(R.drawable.personal_bill_movie);

			// Movie status codes are 1, 2 and 3; only 1 (awaiting payment) is shown in red.
			switch (Integer.parseInt(mLevelTwoItme.get(timeList.get(section))
					.get(row).getStatus())) {
			case 1:
				mInViewHolder.tv_personal_item_status.setText("待支付");
				mInViewHolder.tv_personal_item_status.setTextColor(context
						.getResources().getColor(R.color.light_red));
				break;

			case 2:
				mInViewHolder.tv_personal_item_status.setText("已支付");
				mInViewHolder.tv_personal_item_status.setTextColor(context
						.getResources().getColor(R.color.gray));
				break;

			case 3:
				mInViewHolder.tv_personal_item_status.setText("已出票");
				mInViewHolder.tv_personal_item_status.setTextColor(context
						.getResources().getColor(R.color.gray));
				break;
			}

			break;
		case 2:
			// 车票
			mInViewHolder.tv_personal_item_imageview_flag
					.setImageResource(R.drawable.personal_bill_ticket);

			// Ticket status codes are 0, 2 and 4, unlike the movie codes; only 0 is shown in red.
			switch (Integer.parseInt(mLevelTwoItme.get(timeList.get(section))
					.get(row).getStatus())) {
			case 0:
				mInViewHolder.tv_personal_item_status.setText("待支付");
				mInViewHolder.tv_personal_item_status.setTextColor(context
						.getResources().getColor(R.color.light_red));
				break;

			case 2:
				mInViewHolder.tv_personal_item_status.setText("已支付");
				mInViewHolder.tv_personal_item_status.setTextColor(context
						.getResources().getColor(R.color.gray));
				break;

			case 4:
				mInViewHolder.tv_personal_item_status.setText("已取票");
				mInViewHolder.tv_personal_item_status.setTextColor(context
						.getResources().getColor(R.color.gray));
				break;
			}

			break;

		case 99:
			// 金额交易
			mInViewHolder.tv_personal_item_imageview_flag
					.setImageResource(R.drawable.personal_bill_money);

			// Transaction status 0 means failed and 1 means succeeded; both are shown in gray.
			switch (Integer.parseInt(mLevelTwoItme.get(timeList.get(section))
					.get(row).getStatus())) {
			case 0:
				mInViewHolder.tv_personal_item_status.setText("交易失败");
				mInViewHolder.tv_personal_item_status.setTextColor(context
						.getResources().getColor(R.color.gray));
				break;

			case 1:
				mInViewHolder.tv_personal_item_status.setText("交易成功");
				mInViewHolder.tv_personal_item_status.setTextColor(context
						.getResources().getColor(R.color.gray));
				break;
			}
			break;
		}

		mInViewHolder.tv_personal_item_name.setText(mLevelTwoItme.get(
				timeList.get(section)).get(row).getOrder_title());
		mInViewHolder.tv_personal_item_time.setText(mLevelTwoItme.get(
				timeList.get(section)).get(row).getTime());
		mInViewHolder.tv_personal_item_money.setText(mLevelTwoItme.get(
				timeList.get(section)).get(row).getOrder_amount());

		// 长按
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setTitle("提示");
				alert.setMessage("确定要删除此条账单吗?");
				alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The id and source are looked up again when the user confirms, using the
						// section and row captured when this view was bound.
						billId = mLevelTwoItme.get(timeList.get(section))
								.get(row).getId();

						source = mLevelTwoItme.get(timeList.get(section))
								.get(row).getSource();
						deleteOrder(section, row);
					}
				});
				alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alert.show();

				// Returning true consumes the long press so the click listener does not run.
				return true;
			}
		});

		// 一条账单的点击；查看详情
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// what 3 tells the handler to open the detail for this bill; the model bound to
				// this view travels in msg.obj.
				Message msg = new Message();
				msg.obj = model;
				msg.what = 3;
				mHandler.sendMessage(msg);
			}
		});

		// Row backgrounds alternate light and dark by the row's index within its section.
		if (row % 2 == 0) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.light_divid));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.dark_divid));
		}
		return convertView;
	}

	@Override
	public int getSectionHeaderViewTypeCount() {
		return 2;
	}

	@Override
	public int getSectionHeaderItemViewType(int section) {
		// Even and odd sections report different header view types, so the list recycles headers
		// separately for each parity.
		return section % 2;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {

		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.personal_bill_headview_item, null);
			mViewHolder.tv_timeDate = (TextView) convertView.findViewById(R.id.personal_head_item_timedate);
			mViewHolder.tv_incomeMoney = (TextView) convertView.findViewById(R.id.personal_head_item_incomemoney);
			mViewHolder.tv_outComeMoney = (TextView) convertView.findViewById(R.id.personal_head_item_outmoney);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		mViewHolder.tv_timeDate.setText(mLevelOneItem.get(section).getTitle());
		mViewHolder.tv_incomeMoney.setText(mLevelOneItem.get(section)
				.getIncome());
		mViewHolder.tv_outComeMoney.setText(mLevelOneItem.get(section)
				.getExpense());

		return convertView;
	}

	// 删除订单
	private void deleteOrder(int section, int row) {

		// The message string is passed to BaseTask as its progress dialog text.
		DeleteOrderTask mDeleteOrderTask = new DeleteOrderTask("订单删除中...",
				context, section, row);
		mDeleteOrderTask.execute();
	}

	// 删除账单的后台任务
	class DeleteOrderTask extends BaseTask {

		private int section;
		private int row;

		public DeleteOrderTask(Context context) {
			super(context);
		}

		public DeleteOrderTask(String preDialogMessage, Context context,
				int section, int row) {
			super(preDialogMessage, context);

			this.section = section;
			this.row = row;
		}

		/**
		 * Stores the server response in deleteRespose and returns null; doSucess reads the
		 * response from that field.
		 */
		public String getData() throws Exception {
			deleteRespose = RestService.deleteBill(billId);
			return null;
		}

		public void onStateError(String resString) {

		}

		public void doSucess() {

			// An error code other than "0" means the delete failed. With code "0", a non-empty
			// error message is still shown, and the list is left unchanged.
			if (!deleteRespose.getErrorCode().equals("0")) {
				Toast.makeText(context, "订单删除失败", Toast.LENGTH_SHORT).show();
			} else {
				// 成功删除
				if (!TextUtils.isEmpty(deleteRespose.getErrorMsg())) {// 如果删除订单返回有问题
																		// 直接提示；
					Toast.makeText(context, deleteRespose.getErrorMsg(),
							Toast.LENGTH_SHORT).show();

				} else {

					String sOneOrderWorth = mLevelTwoItme
							.get(timeList.get(section)).get(row)
							.getOrder_amount();
					// The sign of the amount decides which header total changes. Example: income
					// "300" with an amount of "50" becomes "250.0". A zero or negative amount is
					// subtracted from the expense total instead.
					float oneOrderWorth = Float.parseFloat(sOneOrderWorth);

					if (oneOrderWorth > 0) {
						// 当前订单是收入
						mLevelOneItem.get(section).setIncome(
								String.valueOf(Float.parseFloat(mLevelOneItem
										.get(section).getIncome())
										- oneOrderWorth));
					} else {
						// 当前订单是支出
						mLevelOneItem.get(section).setExpense(
								String.valueOf(Float.parseFloat(mLevelOneItem
										.get(section).getExpense())
										- oneOrderWorth));
					}

					// The row is removed only after its amount has been read above.
					mLevelTwoItme.get(timeList.get(section)).remove(row);

					// 判断是否是最后一个孩子
					boolean isEmpty = true;
					for (String item : timeList) {
						if (mLevelTwoItme.get(item).size() != 0) {
							isEmpty = false;
						}
					}

					// An emptied period is removed from all three collections at the same index.
					// timeList.remove returns the key that is then used to remove the map entry.
					if (mLevelTwoItme.get(timeList.get(section)).size() == 0) {
						// 删除时间段
						mLevelOneItem.remove(section);
						mLevelTwoItme.remove(timeList.remove(section));
					}
					notifyDataSetChanged();

					// 通知更新头布局显示
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("position", source);
					msg.setData(bundle);
					// what 1 means no bills remain at all, and 2 means some still remain; the
					// bundle's "position" carries the deleted bill's source code.
					if (isEmpty) {
						msg.what = 1;
					} else {
						msg.what = 2;
					}

					mHandler.sendMessage(msg);

					Toast.makeText(context, "订单删除成功", Toast.LENGTH_SHORT).show();

				}
			}
		}

		public void doFail() {

		}
	}
}
