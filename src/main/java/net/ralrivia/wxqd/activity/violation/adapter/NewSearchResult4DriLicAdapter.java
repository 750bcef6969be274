/*
 * Renders driving-licence violation results from string maps: each row's TYPE selects a detail row
 * (1), filled from fields such as time, place, plate, points, fine, document number, issuing
 * office, penalty kind, offence and payment flag, or a footer row (2) whose text follows the
 * adapter's Tag. The caller passes the list and a Handler, and must set Tag before a footer row is
 * drawn. refresh stores a position and invalidates the data set, making the list view request all
 * rows again.
 */
package net.ralrivia.wxqd.activity.violation.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;

/**
 * @category 驾照查询结果适配器
 */
public class NewSearchResult4DriLicAdapter extends BaseAdapter {

	private int refreshId = -1;
	public static ComponentNewLic tempView;
	public butOnclickListener onclickListener = null;
	private String Tag = null;
	private Context context;
	private Handler handler;
	private LayoutInflater inflater;
	/**
	 * Reassigned to a new ComponentNewLic on every getView call, so after a pass it refers to the
	 * last row built.
	 */
	private ComponentNewLic holder;
	private List<Map<String, String>> listitem;

	public NewSearchResult4DriLicAdapter(Context context,
			List<Map<String, String>> listitem2, Handler handler) {
		this.context = context;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		this.listitem = listitem2;
	}

	/**
	 * Callback taking an item id and the clicked view; it is stored here through
	 * setOnclickListener.
	 */
	public interface butOnclickListener {// 当某个图标被点击时执行的方法
		public void openItem(int id, View view);
	}

	public butOnclickListener getOnclickListener() {
		return onclickListener;
	}

	public void setOnclickListener(butOnclickListener onclickListener) {
		this.onclickListener = onclickListener;
	}

	/**
	 * 用于做界面判断的Tag 1 代表 加载中 2 代表 加载结束后显示提示文字
	 * */
	public void setTag(String Tag) {
		this.Tag = Tag;
	}

	@Override
	public int getCount() {
		return listitem.size();
	}

	@Override
	public Object getItem(int position) {
		return listitem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new ComponentNewLic();
		String tempType = listitem.get(position).get("TYPE");
		// A missing or non-numeric TYPE makes Integer.valueOf throw; numbers other than 1 and 2
		// return convertView as it was passed in.
		int type = Integer.valueOf(tempType);// 获取类型
		switch (type) {// 不同类型 区别对待
		case 1:
			convertView = inflater.inflate(
					R.layout.search_result_lists_for_drilicitem, null);
			holder.ivSort = (ImageView) convertView
					.findViewById(R.id.btn_expend);
			holder.layoutItem = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_item_expand);
			holder.txtTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.txtAddress = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.txtAccount = (TextView) convertView
					.findViewById(R.id.txt_account);
			holder.txtPoints = (TextView) convertView
					.findViewById(R.id.tv_points);
			holder.txtFine = (TextView) convertView.findViewById(R.id.tv_fine);
			holder.txtDesidentifier = (TextView) convertView
					.findViewById(R.id.tv_desidentifier);
			holder.txtPublishOrgan = (TextView) convertView
					.findViewById(R.id.tv_publishorgan);
			holder.txtPunishClass = (TextView) convertView
					.findViewById(R.id.tv_punishclass);
			holder.txtAction = (TextView) convertView
					.findViewById(R.id.tv_action);
			holder.rl_drilic = (RelativeLayout) convertView
					.findViewById(R.id.ll01_drilic);
			holder.txtState = (TextView) convertView.findViewById(R.id.tv_state);

			String time = listitem.get(position).get("wfsj");
			holder.txtTime.setText("时间：" + time);

			holder.txtAddress.setText("地点："
					+ listitem.get(position).get("wfdz"));

			String cph = listitem.get(position).get("hphm");
			holder.txtAccount.setText("车牌：" + cph);

			String kf = listitem.get(position).get("wfjfs");
			holder.txtPoints.setText("扣分：" + kf);

			holder.txtFine.setText("罚款：" + listitem.get(position).get("fkje"));

			holder.txtDesidentifier.setText("决定书编号："
					+ listitem.get(position).get("jdsbh"));

			holder.txtPublishOrgan.setText("发 行 机 关："
					+ listitem.get(position).get("fxjgmc"));

			String cfzl = listitem.get(position).get("cfzl");
			holder.txtPunishClass.setText("处 罚 种 类：" + cfzl);

			holder.txtAction.setText("过 失 行 为："
					+ listitem.get(position).get("wfxw"));

			// Only the exact string "0" counts as unpaid; any other value, including a missing
			// key, shows as paid.
			String s = "0".equals(listitem.get(position).get("jkbj"))
					? "(未交款)"
					: "(已交款)";
			holder.txtState.setText(s + "");
			holder.setContent(position);
			break;
		case 2:
			convertView = inflater.inflate(R.layout.news_news_list_item_more,
					null);
			// Tag starts null and is compared with equals, so setTag must have been called before
			// a TYPE 2 row is drawn, or a NullPointerException follows.
			TextView textView = (TextView) convertView
					.findViewById(R.id.news_news_list_item_more);
			// 加载状态
			if (Tag.equals("1")) {// 如果在加载中
				textView.setText("正在加载……");
			} else if (Tag.equals("2")) {
				// In the finished state the footer shows the row's jdsbh value as its message; any
				// Tag other than "1" or "2" keeps the layout's text.
				textView.setText(listitem.get(position).get("jdsbh"));
			}
			break;
		}
		return convertView;
	}

	/**
	 * 记录刷新的位置并重新绘制列表
	 * @param position
	 *            (第几项)
	 * @param view
	 */
	public void refresh(int position, View view) {
		// notifyDataSetInvalidated tells observers the data is no longer valid, so the list view
		// rebuilds its rows through getView.
		this.refreshId = position;
		this.notifyDataSetInvalidated();
	}

	/**
	 * Colours the last occurrence of content inside text with R.color.grey6; e.g. text "扣分：3" with
	 * content "3" finds index 3 and spans indexes 3 to 4. When content is absent the text comes
	 * back uncoloured.
	 */
	private SpannableString spanString(String text, String content) {
		SpannableString ss = new SpannableString(text);
		int s = text.lastIndexOf(content);
		if (s >= 0) {
			ForegroundColorSpan span = new ForegroundColorSpan(
					context.getResources().getColor(R.color.grey6));
			ss.setSpan(span, s, s + content.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return ss;
	}
}
