/*
 * Collects a star rating and a comment of up to 140 characters, then posts them either as a film
 * comment or as a cinema comment. onCreate reads the two intent extras, sets the layout, wires the
 * stars and the text watcher, and then resets the rating. Star clicks keep GRADE in step with the
 * icons, and the send button hands the text and grade to CommentCommitTask. The task's getData
 * fills one of two outer result fields depending on whether cinemaID is empty, and doSucess checks
 * that same field, so both steps depend on the same cinemaID. On success the screen returns result
 * code 10 and closes.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.movieticket.http.MovieRestService;
import net.ralrivia.wxqd.activity.movieticket.model.MovieCommentForCinemaBaseModle;
import net.ralrivia.wxqd.activity.movieticket.model.MovieCommentForFilmBaseModel;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.DialogHelper;

public class TicketMovieCommentActivity extends MovieBaseActivity implements
		View.OnClickListener {
	public final static String BUNDLE_MOVIEMODEL = "TicketMovieCommentActivity.BUNDLE_MOVIEMODELID";
	public final static String BUNDLE_FLAG = "TicketMovieCommentActivity.BUNDLE_FLAG";
	/** 剩余字数 */
	private TextView movie_count_text;
	private EditText mEditText;
	private Button mOverWrite;
	private Button mSendBut;

	private ImageView ivStartOne, ivStartTwo, ivStartThree, ivStartFour,
			ivStartFive;
	
	/**
	 * Filled from BUNDLE_FLAG; a null or empty value selects the film path, and any other value
	 * selects the cinema path with this id.
	 */
	public String cinemaID = "";

	private Context mContext;

	private String ID = "";
	/**
	 * Rating sent to the server, twice the number of lit stars, so it runs from 0 to 10.
	 */
	private int GRADE = 0;

	private List<ImageView> ivStartsList;
	private String mComment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initConponent();
	}

	private void initConponent() {
		initTitleBar();
		findView();
		// findView must run before initBody, because setGrade there walks ivStartsList, which
		// findView builds.
		initBody();
	}

	private void initTitleBar() {
		setTitle("我要评论");
		ID = getIntent().getStringExtra(BUNDLE_MOVIEMODEL);
		cinemaID = getIntent().getStringExtra(BUNDLE_FLAG);
	}

	private void findView() {
		setInitSecondLayout(R.layout.movie_movie_moviedetail_comment);
		// 添加listener
		movie_count_text = (TextView) findViewById(R.id.movie_count_text);
		mEditText = (EditText) findViewById(R.id.movie_sendcomment_edit);
		mOverWrite = (Button) findViewById(R.id.movie_sendcomment_overwritebut);
		mSendBut = (Button) findViewById(R.id.movie_sendcomment_sendbut);
		ivStartOne = (ImageView) findViewById(R.id.movie_moviecomment_start1);
		ivStartOne.setOnClickListener(this);
		ivStartTwo = (ImageView) findViewById(R.id.movie_moviecomment_start2);
		ivStartTwo.setOnClickListener(this);
		ivStartThree = (ImageView) findViewById(R.id.movie_moviecomment_start3);
		ivStartThree.setOnClickListener(this);
		ivStartFour = (ImageView) findViewById(R.id.movie_moviecomment_start4);
		ivStartFour.setOnClickListener(this);
		ivStartFive = (ImageView) findViewById(R.id.movie_moviecomment_start5);
		ivStartFive.setOnClickListener(this);
		// List order matches star order, so index i in setGrade is star i+1.
		ivStartsList = new ArrayList<ImageView>();
		ivStartsList.add(ivStartOne);
		ivStartsList.add(ivStartTwo);
		ivStartsList.add(ivStartThree);
		ivStartsList.add(ivStartFour);
		ivStartsList.add(ivStartFive);
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Truncating with setText fires this watcher again at 140 characters, which sets
				// the counter to "0字". The cursor is moved to the end so typing continues after
				// the cut. Example: pasting up to 150 characters keeps only the first 140.
				if(s.length()>140){
					DialogHelper.showToast(mContext,"最多140字。");
					mEditText.setText(s.subSequence(0,140));
					mEditText.setSelection(140);
				}else{
					// Shows the characters left; for example, 25 typed characters give "115字".
					movie_count_text.setText(140 - s.length() + "字");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initBody() {
		setGrade(0);
		mOverWrite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mEditText.setText("");
			}
		});

		mSendBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Appending an empty string turns the Editable into a String.
				mComment = mEditText.getText() + "";
				if (TextUtils.isEmpty(mComment)) {
					DialogHelper.showToast(mContext, "评论不能为空");
				} else {
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					// The second argument is a fixed "2" used as MUID, and the grade is sent as
					// text, for example "6" for three stars.
					sendCommsent(ID, "2", mComment, GRADE + "");// 发送评论内容
				}
			}
		});
	}

	private CommentCommitTask mCommentCommitTask = null;

	/**
	 * <p>
	 * 提交评论的请求任务
	 * </p>
	 */
	private class CommentCommitTask extends BaseTask {
		private String ID;
		private String MUID;
		private String Content;
		private String Degree;

		public CommentCommitTask(Context context) {
			super(context);
		}

		public CommentCommitTask(Context context, String ID, String MUID,
				String Content, String Degree) {
			super(context);
			this.ID = ID;
			this.MUID = MUID;
			this.Content = Content;
			this.Degree = Degree;
		}

		@Override
		public String getData() throws Exception {
			// With a cinemaID, the film id is not sent; only the cinema id goes out, with the same
			// MUID, content and degree.
			if (TextUtils.isEmpty(cinemaID)) {
				mMovieCommentForFilmBaseModel = MovieRestService
						.MovieCommentForFilm(mContext, ID, MUID, Content,
								Degree);
			} else {
				mMovieCommentForCinemaBaseModle = MovieRestService
						.MovieCommentForCinema(mContext, cinemaID, MUID,
								Content, Degree);
			}
			return null;
		}

		@Override
		public void onStateError(String resString) {
		}

		@Override
		public void doSucess() {
			if (TextUtils.isEmpty(cinemaID)) {
				// Success needs a reply object with an empty error message; a reply carrying any
				// error text shows the network toast instead.
				if (mMovieCommentForFilmBaseModel != null
						&& TextUtils.isEmpty(mMovieCommentForFilmBaseModel
								.getErrorMessage())) {
					DialogHelper.showToast(mContext, "评论成功");
					TicketMovieCommentActivity.this.setResult(10);
					finish();
				} else {
					DialogHelper.showToast(mContext, "亲，网络不稳定");
				}
			} else {
				if (mMovieCommentForCinemaBaseModle != null
						&& TextUtils.isEmpty(mMovieCommentForCinemaBaseModle
								.getErrorMessage())) {
					DialogHelper.showToast(mContext, "评论成功");
					TicketMovieCommentActivity.this.setResult(10);
					finish();
				} else {
					DialogHelper.showToast(mContext, "亲，网络不稳定");
				}
			}
		}

		@Override
		public void doFail() {
			DialogHelper.showToast(mContext, "亲，网络不稳定");
		}

	}

	/**
	 * 发送评论内容到服务器
	 */
	private void sendCommsent(String ID, String MUID, String Content,
			String Degree) {
		// A new task is made and run only when AsyncTaskUtil.isAsyncTaskFinished reports true for
		// the current one. A tap while the earlier task counts as unfinished sends nothing.
		if (AsyncTaskUtil.isAsyncTaskFinished(mCommentCommitTask)) {
			mCommentCommitTask = new CommentCommitTask(mContext, ID, MUID,
					Content, Degree);
			mCommentCommitTask.execute();
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Lights the first grade stars and dims the rest; grade 0 dims all five. Example: grade 3
	 * lights stars one to three and sets GRADE to 6.
	 */
	private void setGrade(int grade) {
		for (int i = 0; i < 5; i++) {
			if (i < grade) {
				ivStartsList.get(i).setImageResource(R.drawable.movie_bigstar1);
			} else {
				ivStartsList.get(i).setImageResource(R.drawable.movie_bigstar2);
			}
		}
		GRADE = grade * 2;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.movie_moviecomment_start1:
			setGrade(1);
			break;
		case R.id.movie_moviecomment_start2:
			setGrade(2);
			break;
		case R.id.movie_moviecomment_start3:
			setGrade(3);
			break;
		case R.id.movie_moviecomment_start4:
			setGrade(4);
			break;
		case R.id.movie_moviecomment_start5:
			setGrade(5);
			break;
		}

	}
	
	/**
	 * Written by getData and read by doSucess. They are not reset when a new task starts, so they
	 * hold the last reply until the next getData assigns them.
	 */
	MovieCommentForFilmBaseModel mMovieCommentForFilmBaseModel = null;
	MovieCommentForCinemaBaseModle mMovieCommentForCinemaBaseModle = null;

}
