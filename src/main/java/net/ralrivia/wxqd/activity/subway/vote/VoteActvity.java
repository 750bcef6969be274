/*
 * Shows the poll question and a single-choice list of option titles from the application-wide item
 * list. Submit sends the chosen option's id, voteid and getImei() through
 * RestService.getmobileVote inside a BaseTask. getData returns an error text for a missing reply
 * or a failing errorCode, and null for a counted vote. doSucess sets the result and closes the
 * page, while onStateError shows the text it receives as a toast.
 */
package net.ralrivia.wxqd.activity.subway.vote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.subway.entity.MobileVoteImp;
import net.ralrivia.wxqd.activity.subway.entity.voteitemImp;
import net.ralrivia.wxqd.activity.subway.util.RestService;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

/**
 * Casts a vote on one poll: extras question and voteid, the options come from
 * MyApplication.getMvoteitem(). A counted vote returns the boolean extra "result" true.
 */
public class VoteActvity extends BaseActivity {

	private List<voteitemImp> items;
	private ListView listView;
	private String voteid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.wxsz_vote_dialog);
		setTitle("投票");
		voteid = getIntent().getStringExtra("voteid");
		((TextView) findViewById(R.id.vote_question)).setText(getIntent().getStringExtra("question"));
		items = ((MyApplication) getApplicationContext()).getMvoteitem();
		// A missing list becomes empty, so the page still opens with no options, and submit then
		// only asks for a choice.
		if (items == null) {
			items = new ArrayList<voteitemImp>();
		}
		List<String> titles = new ArrayList<String>();
		for (voteitemImp item : items) {
			titles.add(item.getTitle());
		}
		listView = (ListView) findViewById(R.id.vote_list);
		// Single-choice mode makes getCheckedItemPosition return the picked row, or
		// INVALID_POSITION when nothing is picked.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, titles));
		Button submit = (Button) findViewById(R.id.vote_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = listView.getCheckedItemPosition();
				if (position == ListView.INVALID_POSITION) {
					StaticMethod.showToastShort(VoteActvity.this, "请选择一项");
					return;
				}
				// The rows were built in the order of items, so the checked position indexes the
				// same option.
				vote(items.get(position).getVoteitemid());
			}
		});
	}

	private void vote(final String voteitemid) {
		new BaseTask("正在提交...", this) {
			private MobileVoteImp reply;

			@Override
			public String getData() throws Exception {
				reply = RestService.getmobileVote(voteid, voteitemid, getImei());
				if (reply == null) {
					// A null reply and an error without a message share one fallback text.
					return "投票失败，请稍后重试";
				}
				// Only errorCode "0" counts as success; any other code, null included, yields an
				// error text.
				if (!"0".equals(reply.getErrorCode())) {
					return reply.getErrorMsg() == null ? "投票失败，请稍后重试" : reply.getErrorMsg();
				}
				return null;
			}

			@Override
			public void doSucess() {
				StaticMethod.showToastShort(VoteActvity.this, "投票成功");
				Intent data = new Intent();
				data.putExtra("result", true);
				// RESULT_OK is the only result this page sets; leaving with Back gives the
				// platform default, RESULT_CANCELED.
				setResult(RESULT_OK, data);
				finish();
			}

			@Override
			public void doFail() {
			}

			@Override
			public void onStateError(String error) {
				StaticMethod.showToastShort(VoteActvity.this, error);
			}
		}.execute();
	}
}
