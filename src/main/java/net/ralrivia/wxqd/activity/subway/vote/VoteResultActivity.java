/*
 * Builds a read-only result list from the application-wide option list. It first sums every
 * option's votes, then writes one row per option with its title, count and rounded share of that
 * total. The status line shows the closed text only for state "3" and the running text for
 * anything else, including a missing extra. The button just closes the page.
 */
package net.ralrivia.wxqd.activity.subway.vote;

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
import net.ralrivia.wxqd.activity.subway.entity.voteitemImp;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

/**
 * The standing of a poll: extras question and state ("3" closed), each option of
 * MyApplication.getMvoteitem() with its votes and share.
 */
public class VoteResultActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.wxsz_vote_result_dialog);
		setTitle("投票结果");
		((TextView) findViewById(R.id.vote_question)).setText(getIntent().getStringExtra("question"));
		((TextView) findViewById(R.id.vote_status)).setText(
				"3".equals(getIntent().getStringExtra("state")) ? "投票已结束" : "投票进行中");
		List<voteitemImp> items = ((MyApplication) getApplicationContext()).getMvoteitem();
		if (items == null) {
			items = new ArrayList<voteitemImp>();
		}
		int total = 0;
		for (voteitemImp item : items) {
			total += item.getCount();
		}
		List<String> rows = new ArrayList<String>();
		for (voteitemImp item : items) {
			// Shares are rounded one by one, so they need not add up to 100: three options with 1
			// vote each show 33% each. A zero total shows 0% everywhere instead of dividing by
			// zero.
			int percent = total == 0 ? 0 : Math.round(item.getCount() * 100f / total);
			rows.add(item.getTitle() + "  " + item.getCount() + "票  " + percent + "%");
		}
		ListView listView = (ListView) findViewById(R.id.wxsz_vote_result_all);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		((Button) findViewById(R.id.vote_result_colse_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
