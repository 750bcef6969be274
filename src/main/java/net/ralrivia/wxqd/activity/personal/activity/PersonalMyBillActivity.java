/*
 * Shows the user's bill screen: a background task fetches an order summary, and the parser turns
 * it into per-source order counts, a month list, per-month income and expense totals, and
 * per-month order lists. These feed a sectioned list adapter and three circular progress bars. The
 * adapter reports back through mHandler: message 1 shows the empty layout, 2 lowers one source's
 * count and re-animates the bars, and 3 opens the tapped order. Each bar's fill is its source's
 * count divided by countOrders, so the total must be summed before animate runs. The collections
 * are created in onCreate before the request starts, because parsing appends into them.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.mainPage.TipActivity;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketOrderActivity;
import net.ralrivia.wxqd.activity.personal.adapter.ChildSectionAdapte;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.personal.model.PersonalOrderDetailModel;
import net.ralrivia.wxqd.activity.personal.model.PersonalPerMonthMoneyModel;
import net.ralrivia.wxqd.activity.personal.model.PersonalStatOrderNumModel;
import net.ralrivia.wxqd.activity.personal.wiget.HeaderListView;
import net.ralrivia.wxqd.activity.personal.wiget.HoloCircularProgressBar;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalMyBillActivity extends BaseActivity {
	protected boolean mAnimationHasEnded = false;
	private Context mContext = null;
	private LinearLayout mEmptyLayout;
	private HeaderListView mHeadListView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setInitLayout(R.layout.personal_mybill_yes);
		setTitle("我的账单");
		// The tip screen opens only while the stored flag "needNPersonalBillTip" is true, and an
		// unset flag counts as true; type 5 tells TipActivity which tip to show.
		if(StaticMethod.getBoolean(this, "needNPersonalBillTip", true)){
			Intent intent=new Intent(this, TipActivity.class);
			intent.putExtra("type", 5);
			startActivity(intent);
		}
		// Views must be bound before the request starts, because doSucess, doFail and mHandler all
		// touch mEmptyLayout and the progress bars.
		findView();
		// 订单列表
		numberOrder = new LinkedList<PersonalStatOrderNumModel>();
		timeList = new LinkedList<String>();
		mLevelOneItem = new LinkedList<PersonalPerMonthMoneyModel>();
		mLevelTwoItme = new HashMap<String, List<PersonalOrderDetailModel>>();
		getUCentrtOrderStr();
	}

	private void findView() {
		mHoloCircularProgressBar1 = (HoloCircularProgressBar) this
				.findViewById(R.id.holoCircularProgressBar1);
		mHoloCircularProgressBar2 = (HoloCircularProgressBar) this
				.findViewById(R.id.holoCircularProgressBar2);
		mHoloCircularProgressBar3 = (HoloCircularProgressBar) this
				.findViewById(R.id.holoCircularProgressBar3);
		mHeadListView = (HeaderListView) this
				.findViewById(R.id.personal_headlist);
		mEmptyLayout = (LinearLayout) this
				.findViewById(R.id.personal_empty_layout);
		// Tapping the summary header opens the bill detail screen with a fade transition.
		this.findViewById(R.id.personal_bill_head).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mContext,
								PersonalMyBillDetailActivity.class);
						mContext.startActivity(intent);
						overridePendingTransition(R.anim.fade_out,
								R.anim.fade_in);
					}
				});
	}

	/**
	 * The adapter receives the same list and map instances that handleDateResponse filled, plus
	 * mHandler so its rows can send messages 1 to 3 back to this activity.
	 */
	private void initDateAdapter() {
		ChildSectionAdapte mChildSectionAdapte = new ChildSectionAdapte(
				mContext, mLevelOneItem, timeList, mLevelTwoItme, mHandler);
		mHeadListView.setAdapter(mChildSectionAdapte);
	}

	// 环形进度条
	private HoloCircularProgressBar mHoloCircularProgressBar1;
	private HoloCircularProgressBar mHoloCircularProgressBar2;
	private HoloCircularProgressBar mHoloCircularProgressBar3;
	/**
	 * 订单详情
	 */
	private Map<String, List<PersonalOrderDetailModel>> mLevelTwoItme;
	/**
	 * 订单列表
	 */
	private List<PersonalStatOrderNumModel> numberOrder;
	/**
	 * 消费详情
	 */
	private List<PersonalPerMonthMoneyModel> mLevelOneItem;
	/**
	 * 时间列表
	 */
	private List<String> timeList;
	/**
	 * 订单总数
	 */
	private int countOrders;

	/**
	 * countOrders is summed over every entry first, because animate divides each count by it. For
	 * example, entries (source 99, ct 3), (2, 1) and (7, 2) give a total of 6. Bar 1 goes to 0.5
	 * and bar 2 to about 0.17. Source 7 adds to the total but has no bar.
	 */
	private void initDateValue() {
		if (numberOrder != null && numberOrder.size() > 0) {
			for (int i = 0; i < numberOrder.size(); i++) {
				countOrders = countOrders + numberOrder.get(i).getCt();
			}
			int barColor = Color.rgb(75, 160, 201);
			int progressColor = Color.rgb(17, 99, 141);
			mHoloCircularProgressBar1.setProgressColor(progressColor);
			mHoloCircularProgressBar1.setProgressBackgroundColor(barColor);
			// The marker sits at full progress on all three bars, so each animated fill is drawn
			// against a complete ring.
			mHoloCircularProgressBar1.setMarkerProgress(1);
			mHoloCircularProgressBar2.setProgressColor(progressColor);
			mHoloCircularProgressBar2.setProgressBackgroundColor(barColor);
			mHoloCircularProgressBar2.setMarkerProgress(1);
			mHoloCircularProgressBar3.setProgressColor(progressColor);
			mHoloCircularProgressBar3.setProgressBackgroundColor(barColor);
			mHoloCircularProgressBar3.setMarkerProgress(1);
			for (int i = 0; i < numberOrder.size(); i++) {
				if (numberOrder.get(i).getSource() == 99) {
					animate(mHoloCircularProgressBar1, null, numberOrder.get(i)
							.getCt(), 2000);
					mHoloCircularProgressBar1
							.setmMiddleText(numberOrder.get(i).getCt() + "");
				} else if (numberOrder.get(i).getSource() == 2) {
					animate(mHoloCircularProgressBar2, null, numberOrder.get(i)
							.getCt(), 2000);
					mHoloCircularProgressBar2
							.setmMiddleText(numberOrder.get(i).getCt() + "");
				} else if (numberOrder.get(i).getSource() == 1) {
					animate(mHoloCircularProgressBar3, null, numberOrder.get(i)
							.getCt(), 2000);
					mHoloCircularProgressBar3
							.setmMiddleText(numberOrder.get(i).getCt() + "");
				}
			}
		} else {
			// A successful parse with an empty stat_order_num array still shows the empty layout.
			mEmptyLayout.setVisibility(View.VISIBLE);
		}

	}

	// 页面相应更新
	private void updateData(int source) {
		// The total is reset and rebuilt in the same pass that lowers the matching source's count.
		// For example, counts 3 (source 99) and 1 (source 2) with updateData(2) become 3 and 0,
		// giving a total of 3. Bar 1 then animates to 1.0 and bar 2 to 0.
		countOrders = 0;
		for (int i = 0; i < numberOrder.size(); i++) {
			if (numberOrder.get(i).getSource() == source) {
				numberOrder.get(i).setCt(numberOrder.get(i).getCt() - 1);
			}
			countOrders = countOrders + numberOrder.get(i).getCt();
		}
		for (int i = 0; i < numberOrder.size(); i++) {
			if (numberOrder.get(i).getSource() == 99) {
				animate(mHoloCircularProgressBar1, null, numberOrder.get(i)
						.getCt(), 2000);
				mHoloCircularProgressBar1.setmMiddleText(numberOrder.get(i)
						.getCt() + "");
			} else if (numberOrder.get(i).getSource() == 2) {
				animate(mHoloCircularProgressBar2, null, numberOrder.get(i)
						.getCt(), 2000);
				mHoloCircularProgressBar2.setmMiddleText(numberOrder.get(i)
						.getCt() + "");
			} else if (numberOrder.get(i).getSource() == 1) {
				animate(mHoloCircularProgressBar3, null, numberOrder.get(i)
						.getCt(), 2000);
				mHoloCircularProgressBar3.setmMiddleText(numberOrder.get(i)
						.getCt() + "");
			}
		}
	}

	private ObjectAnimator mProgressBarAnimator;

	/**
	 * The bar animates its "progress" property to progress / countOrders, a fraction from 0 to 1
	 * while the count is no larger than the total. The update listener pushes each animated value
	 * into setProgress, and onAnimationEnd sets the exact target so the bar stops on it. The field
	 * keeps only the most recently created animator.
	 */
	private void animate(final HoloCircularProgressBar progressBar,
			final Animator.AnimatorListener listener, final float progress,
			final int duration) {
		// With a single value, the animator reads its start value from the bar's current progress,
		// so repeated calls animate from wherever the bar already is.
		mProgressBarAnimator = ObjectAnimator
				.ofFloat(progressBar, "progress", progress / countOrders);
		mProgressBarAnimator.setDuration(duration);

		mProgressBarAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationCancel(final Animator animation) {
			}

			@Override
			public void onAnimationEnd(final Animator animation) {
				progressBar.setProgress(progress / countOrders);
			}

			@Override
			public void onAnimationRepeat(final Animator animation) {
			}

			@Override
			public void onAnimationStart(final Animator animation) {
			}
		});
		// Any caller-supplied listener is added after the internal one, so it is notified after
		// the final progress has been set; every current caller passes null.
		if (listener != null) {
			mProgressBarAnimator.addListener(listener);
		}
		mProgressBarAnimator.reverse();
		mProgressBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(final ValueAnimator animation) {
				progressBar.setProgress((Float) animation.getAnimatedValue());
			}
		});
		mProgressBarAnimator.start();
	}

	@Override
	protected void onResume() {
		// Both analytics services get the same page name; onPageStart here pairs with onPageEnd in
		// onPause to time the visit.
		MobclickAgent.onPageStart("个人中心-我的账单"); // 统计页面
		StatService.onPageStart(this, "个人中心-我的账单");
		MobclickAgent.onResume(this); // 统计时长
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心-我的账单"); // 统计页面
		StatService.onPageEnd(this, "个人中心-我的账单");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	/**
	 * Holds the raw JSON from the order-list request; getData writes it, and doSucess reads it.
	 */
	private String respose = "";

	private void getUCentrtOrderStr() {
		UCenterOrderTask mUCenterOrderTask = new UCenterOrderTask("订单列表加载中...", mContext);
		mUCenterOrderTask.execute();
	}

	/**
	 * getData stores the response in the activity field instead of returning it, so doSucess and
	 * handleDateResponse read it from there. doFail and a failed parse both leave only the empty
	 * layout visible.
	 */
	class UCenterOrderTask extends BaseTask {

		public UCenterOrderTask(Context context) {
			super(context);
		}

		public UCenterOrderTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);
		}

		@Override
		public String getData() throws Exception {
			respose = RestService.getUCenterOrderList();
			return null;
		}

		@Override
		public void onStateError(String resString) {

		}

		@Override
		public void doSucess() {
			// On success, the empty layout is hidden, the adapter is attached, and then the bars
			// are initialised; the totals come from numberOrder, which the parse has just filled.
			if (handleDateResponse(respose)) {
				mEmptyLayout.setVisibility(View.GONE);
				initDateAdapter();
				initDateValue();
			} else {
				mEmptyLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void doFail() {
			mEmptyLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Fills numberOrder, timeList, mLevelOneItem and mLevelTwoItme from the response. Returns
	 * false when errorCode is not "0" or parsing fails; the collections are appended to, not cleared.
	 */
	private boolean handleDateResponse(String response) {
		try {
			JSONObject responseJson = new JSONObject(response);
			String errorCode = responseJson.getString("errorCode");
			// Only the exact string "0" counts as success; any other errorCode returns false
			// without touching the collections.
			if ("0".equals(errorCode)) {
				JSONObject dataObject = responseJson.getJSONObject("data");
				JSONArray numberOrderJSONs = dataObject
						.getJSONArray("stat_order_num");
				for (int i = 0; i < numberOrderJSONs.length(); i++) {
					PersonalStatOrderNumModel mPersonalStatOrderNumModel = new PersonalStatOrderNumModel();
					mPersonalStatOrderNumModel.setSource(numberOrderJSONs
							.getJSONObject(i).getInt("source"));
					mPersonalStatOrderNumModel.setCt(numberOrderJSONs
							.getJSONObject(i).getInt("ct"));
					numberOrder.add(mPersonalStatOrderNumModel);
				}
				// Each month string becomes a key into both stat_money and list. A month missing
				// from either makes getJSONObject or getJSONArray throw, which is caught and
				// returns false, leaving the months added before it in place.
				JSONArray monthArray = dataObject.getJSONArray("month");
				for (int i = 0; i < monthArray.length(); i++) {
					timeList.add(monthArray.getString(i));
				}

				JSONObject statMoneyJson = dataObject
						.getJSONObject("stat_money");
				for (int i = 0; i < timeList.size(); i++) {
					PersonalPerMonthMoneyModel mPersonalPerMonthMoneyModel = new PersonalPerMonthMoneyModel();
					JSONObject monthJson = statMoneyJson.getJSONObject(timeList
							.get(i));
					mPersonalPerMonthMoneyModel
							.setTitle(monthJson.getString("title"));
					mPersonalPerMonthMoneyModel.setIncome(monthJson
							.getString("income"));
					mPersonalPerMonthMoneyModel.setExpense(monthJson
							.getString("expense"));
					mLevelOneItem.add(mPersonalPerMonthMoneyModel);
				}

				JSONObject listJson = dataObject.getJSONObject("list");
				// The map is keyed by the month string, so a month listed twice replaces its
				// earlier order list while mLevelOneItem gets two entries.
				for (int i = 0; i < timeList.size(); i++) {
					JSONArray orderArray = listJson.getJSONArray(timeList
							.get(i));
					List<PersonalOrderDetailModel> orderList = new LinkedList<PersonalOrderDetailModel>();
					for (int j = 0; j < orderArray.length(); j++) {
						PersonalOrderDetailModel mPersonalOrderDetailModel = new PersonalOrderDetailModel();
						mPersonalOrderDetailModel.setOrder_title(orderArray
								.getJSONObject(j).getString("order_title"));
						mPersonalOrderDetailModel.setOrder_amount(orderArray
								.getJSONObject(j).getString("order_amount"));
						mPersonalOrderDetailModel.setSource(orderArray
								.getJSONObject(j).getString("source"));
						mPersonalOrderDetailModel.setStatus(orderArray
								.getJSONObject(j).getString("status"));
						mPersonalOrderDetailModel.setTime(orderArray
								.getJSONObject(j).getString("time"));
						mPersonalOrderDetailModel.setId(orderArray
								.getJSONObject(j).getString("order_id"));
						// Only orders with source_order_sn also read "extra", which must then be a
						// JSON object or the whole parse fails. LineType is stored only when the
						// order's source string is "1".
						if(orderArray
								.getJSONObject(j).has("source_order_sn")){
							mPersonalOrderDetailModel.setSource_order_sn(orderArray
									.getJSONObject(j).getString("source_order_sn"));
							JSONObject linetype = orderArray
									.getJSONObject(j).getJSONObject("extra");
							if(linetype!=null&&"1".equals(orderArray
									.getJSONObject(j).getString("source"))){
								mPersonalOrderDetailModel.setLinetype(""+linetype.getString("LineType"));
							}
						}
						orderList.add(mPersonalOrderDetailModel);
					}
					mLevelTwoItme.put(timeList.get(i), orderList);
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Message 2 carries a Bundle string "position", parsed as an int and passed to updateData as a
	 * source code; a non-numeric value throws NumberFormatException. Message 3 carries the order
	 * model in msg.obj, and a null model is ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mEmptyLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				// 刷新页面
				updateData(Integer.valueOf(msg.getData().getString("position")));
			case 3:
				PersonalOrderDetailModel model=(PersonalOrderDetailModel) msg.obj;
				if(model!=null){
					jumpOrder(model);
				}
				break;
			}
		};

	};

	/**
	 * 	跳转到相应订单
	 */
	private void jumpOrder(PersonalOrderDetailModel model){
		// Source and status are strings parsed as ints, so non-numeric values throw. Source 1
		// opens the ticket order whatever the status, source 2 fetches the bus order detail first,
		// and any other source does nothing.
		switch (Integer.parseInt(model.getSource())) {
		case 1:
			switch (Integer.parseInt(model.getStatus())) {
			default:
				jumpTicketOrder(model.getSource_order_sn(),model.getLinetype());
				break;
			}
			break;
		case 2:
			getBusTicketTask(model);
			break;

		default:
			break;
		}
	}
	/**
	 * TicketOrderActivity receives the stored source order number and line type under the ORDERNUM
	 * and LINETYPE extras; either may be null if the parser did not find it.
	 */
	private void jumpTicketOrder(String orderNum,String lineType){
		Intent intent=new Intent(this, TicketOrderActivity.class);
		intent.putExtra("ORDERNUM", orderNum);
		intent.putExtra("LINETYPE", lineType);
		startActivity(intent);
	}
	/**
	 * A separate field from respose; it holds the raw bus-order detail for parseTicketResponse.
	 */
	private String response;
	/**
	 * The task stores the detail response in the response field, and doSucess checks it; doFail
	 * and onStateError do nothing.
	 */
	private void getBusTicketTask(final PersonalOrderDetailModel model) {
		BaseTask task = new BaseTask("获取客运订单详情，请稍后...", this) {

			@Override
			public String getData() throws Exception {
				response = RestService.getBusTicketOrderDetail(model.getSource_order_sn());
				return null;
			}

			@Override
			public void onStateError(String resString) {

			}

			@Override
			public void doSucess() {
				parseTicketResponse();
			}

			@Override
			public void doFail() {
			}
		};
		task.execute();
	}
	private void parseTicketResponse(){
		// TextUtils.isEmpty treats both null and "" as empty, so a missing or blank response shows
		// the failure toast.
		if(TextUtils.isEmpty(response)){
			DialogHelper.showToast(this,"获取详情失败，请稍后重试...");
		}
	}
}
