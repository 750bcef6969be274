/*
 * Lets the user write a text comment for one item, identified by the AID extra, and post it
 * through MovieRestService. The send button checks that the box is not empty and then runs
 * CommentTask. The task's getData stores the server reply in the shared actionComment field, and
 * doSucess reads that field afterwards. The screen is confirmed and closed only when the reply is
 * non-null, and onStateError clears the field, so an error reply ends with no toast and no finish.
 * The clear button only resets the text box and its hint.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.movieticket.http.MovieRestService;
import net.ralrivia.wxqd.activity.movieticket.model.ActionComment;
import net.ralrivia.wxqd.activity.util.DialogHelper;

public class TicketMovieAnnouncementCommentActivity extends MovieBaseActivity
		implements View.OnClickListener{
	
	/**
	 * Extra key under which callers pass the id that is read into AId; if the extra is absent, AId
	 * is null and is passed on as is.
	 */
	public static final String COMMENTACTIVITYAID = "TicketMovieAnnouncementCommentActivity.AID";
	private ActionComment actionComment;
	
	private String AId;
	 
	private EditText movie_anncoucement_sendcomment_edit;
	private Button sureBtn;
	private Button cacleBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.movie_movie_annoucement_comment);
		inteDate();
		findView();
		setListen();
	}

	private void inteDate() {
		AId = getIntent().getStringExtra(COMMENTACTIVITYAID);
	}
	
	private void findView() {
		movie_anncoucement_sendcomment_edit = (EditText) findViewById(R.id.movie_anncoucement_sendcomment_edit);
		sureBtn = (Button) findViewById(R.id.movie_anncoucement_sendcomment_sendbut);
		cacleBtn = (Button) findViewById(R.id.movie_anncoucement_sendcomment_overwritebut);
	}
	
	private void setListen() {
		sureBtn.setOnClickListener(this);
		cacleBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.movie_anncoucement_sendcomment_sendbut:
			// Only a zero-length box is refused; text made only of spaces counts as content and is
			// sent.
			if(TextUtils.isEmpty(movie_anncoucement_sendcomment_edit.getText().toString())){
				DialogHelper.showToast(this, "请输入评论信息...");
			}else{
				commitComment(movie_anncoucement_sendcomment_edit.getText().toString());
			}
			break;
			
		case R.id.movie_anncoucement_sendcomment_overwritebut:
			movie_anncoucement_sendcomment_edit.setText("");
			movie_anncoucement_sendcomment_edit.setHint("请输入您的评论哦...");
			break;
		}
	}
	
	/**
	 * 提交评论信息
	 * 
	 * @param content
	 */
	private void commitComment(String content) {
		CommentTask mCommentTask = new CommentTask(this, content);
		mCommentTask.execute();
	}
	
	/**
	 * 提交评论任务
	 * <p>
	 * 根据电影评论提交入参，发布评论
	 * </p>
	 */
	private class CommentTask extends BaseTask {

		private String content;

		public CommentTask(Context context, String content) {
			super(context);
			this.content = content;
		}

		@Override
		public String getData() throws Exception {
			// The empty second argument is passed the same way for every comment, and the reply is
			// written to the outer field so that doSucess can see it.
			actionComment = MovieRestService.commitContentForAction(mContext,AId, "", content);
			return null;
		}

		@Override
		public void onStateError(String resString) {
			actionComment = null;
		}

		@Override
		public void doSucess() {
			// A null reply, whether it came from the service or was set by onStateError, leaves
			// the screen open with no message.
			if (actionComment != null ) {
				DialogHelper.showToast(TicketMovieAnnouncementCommentActivity.this, "评论成功");
				finish();
			}
		}

		@Override
		public void doFail() {
			DialogHelper.showToast(TicketMovieAnnouncementCommentActivity.this, "评论失败，请重试...");
		}

	}
	
}
