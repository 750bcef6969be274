/*
 * Shows the details of one movie ticket order, looked up by the order number and line type passed
 * as extras. onCreate reads the extras, inflates the layout, binds the views and starts OrderTask.
 * OrderTask fetches the order through MovieRestService into the shared movieBaseListModel field in
 * getData, and doSucess reads it back to fill the views. A status of "0" shows a pending notice
 * instead, and its button closes the screen. Otherwise, the cinema, ticket, seat and barcode
 * fields are filled, and a button saves a capture of the whole window into the camera folder on
 * external storage.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavik.gamecenter.utils.ImagerManagerUtils;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.movieticket.http.MovieRestService;
import net.ralrivia.wxqd.activity.movieticket.model.MovieQueryOrderDetailModel;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

public class TicketOrderActivity  extends MovieBaseActivity{

	private Context mContext;
	private String orderNum;
	private String lineType;
	private TextView cinameNameOne;
	private TextView codeChange;
	private TextView lastDateTime;
	private TextView movieName;
	private TextView cinemaNameTwo;
	private TextView winchTime;
	private TextView seatInfo;
	private TextView seatInfo2;
	private TextView seatInfo3;
	private TextView cinemaNameThree;
	private TextView cinameAddress;
	private TextView cinamePhone;
	private MovieQueryOrderDetailModel movieBaseListModel = null;
	private ImageView movie_save_pic_imageview;
	private ImageView movie_code_image;
	/**
	 * Intent extra keys that callers use to pass the line type and order number.
	 */
	public static final String LINETYPE = "LINETYPE";
	public static final String ORDERNUM = "ORDERNUM";
	private RelativeLayout movie_seat3_layout;

	private void initDateFromActivity(){
		orderNum = getIntent().getStringExtra(ORDERNUM);
		lineType = getIntent().getStringExtra(LINETYPE);
		Log.e("TicketOrderActivity", orderNum + "");
		Log.e("TicketOrderActivity",lineType+ "");
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initDateFromActivity();
		// The layout must be set before initComponts looks up views, and views must exist before
		// getOrderDetailsInfo can deliver a result into them.
		setInitSecondLayout(R.layout.movie_order_info);
		setTitle("订单详情");
		initComponts();
		getOrderDetailsInfo();
	}

	private void initComponts() {
		cinameNameOne = (TextView) findViewById(R.id.order_cinema_name_one);
		codeChange = (TextView) findViewById(R.id.order_number);
		lastDateTime = (TextView) findViewById(R.id.order_last_time);
		movieName = (TextView) findViewById(R.id.order_movie_name);
		cinemaNameTwo = (TextView) findViewById(R.id.order_cinema_name_two);
		winchTime = (TextView) findViewById(R.id.order_which_time);
		seatInfo = (TextView) findViewById(R.id.order_seat);
		seatInfo2 = (TextView) findViewById(R.id.order_seat2);
		seatInfo3 = (TextView) findViewById(R.id.order_seat3);
		movie_seat3_layout = (RelativeLayout) findViewById(R.id.movie_seat3_layout);
		cinemaNameThree = (TextView) findViewById(R.id.order_cinema_name_three);
		cinameAddress = (TextView) findViewById(R.id.order_cineam_address);
		cinamePhone = (TextView) findViewById(R.id.order_ciname_phone);
		movie_save_pic_imageview = (ImageView) findViewById(R.id.movie_save_pic_imageview);
		movie_code_image=(ImageView)findViewById(R.id.movie_code_image);
	}

	private void initDateForCompants(){
		// Status "0" skips filling every view and instead shows a non-cancelable notice; pressing
		// its button finishes the activity.
		if(movieBaseListModel.getList().getStatus().equals("0")){
			DialogHelper.showAlert(mContext, false, false, "提示", "订单加载中，请等待一分钟，在我的订单中查看，若订单失败，请联系客服退款，谢谢！",
					"确定", "", new  DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					TicketOrderActivity.this.finish();
				}
			});
		}else{
			cinameNameOne.setText(movieBaseListModel.getList().getCinemaInfo().getCinemaName().toString()+"");
			// An empty verify code shows a note that there is no pickup number because the order
			// is unpaid.
			if(!TextUtils.isEmpty(movieBaseListModel.getList().getVerifyCode())){
				codeChange.setText(movieBaseListModel.getList().getVerifyCode().toString()+"");
			}else{
				codeChange.setText("由于您未支付无取票号.");
			}
			if(movieBaseListModel!=null&&movieBaseListModel.getList()!=null){
				lastDateTime.setText(movieBaseListModel.getList().getTicketInfo().getShowDate().toString()+"");
				movieName.setText(movieBaseListModel.getList().getTicketInfo().getFilmName().toString()+"");
				cinemaNameTwo.setText(movieBaseListModel.getList().getCinemaInfo().getCinemaName().toString()+"");
				winchTime.setText(movieBaseListModel.getList().getTicketInfo().getShowDate()+" "+movieBaseListModel.getList().getTicketInfo().getShowTime()+" ");
				// The first seat line shows the hall name; the individual seats go to seatInfo2
				// and seatInfo3 through dealSeats.
				seatInfo.setText(String.valueOf(movieBaseListModel.getList().getTicketInfo().getHallName()));
				dealSeats(movieBaseListModel.getList().getTicketInfo().getSeats());
				cinemaNameThree.setText(movieBaseListModel.getList().getCinemaInfo().getCinemaName()+"");
				cinameAddress.setText(movieBaseListModel.getList().getCinemaInfo().getAddress()+"");
				cinamePhone.setText(movieBaseListModel.getList().getCinemaInfo().getPhoneNo()+"");
				// The barcode view is hidden or shown and loaded with the default drawable as
				// placeholder.
				if(TextUtils.isEmpty(movieBaseListModel.getList().getBarCodeImage()+"")){
					movie_code_image.setVisibility(View.GONE);
				}else{
					movie_code_image.setVisibility(View.VISIBLE);
					MyApplication.getApp().displayImage(mContext, movie_code_image,movieBaseListModel.getList().getBarCodeImage(),
							R.drawable.main_default3);
				}

				// The save button only gets its listener on this path, so it does nothing while an
				// order is pending or failed to load.
				movie_save_pic_imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GetandSaveCurrentImage();
					}
				});
			}
		}
	}

	/**
	 * Seats arrive separated by "|" and are shown two per line. With three or more seats, the
	 * second line appears. For example, "x_5_7|x_5_8|x_6_1" gives "5排7座      5排8座" then "6排1座".
	 * With exactly four seats, the second line holds seats three and four. Any other count above
	 * two shows only the third seat there.
	 */
	private void dealSeats(String seatsStr){
		// The pipe is escaped because split takes a regular expression, where a bare "|" would
		// match the empty string.
		String[] seats = seatsStr.split("\\|");
		if(seats.length>2){
			movie_seat3_layout.setVisibility(View.VISIBLE);
			seatInfo2.setText(dealSeatOne(seats[0])+"      "+dealSeatOne(seats[1]));
			if(seats.length==4){
				seatInfo3.setText(dealSeatOne(seats[2])+"      "+dealSeatOne(seats[3]));
			}else{
				seatInfo3.setText(String.valueOf(dealSeatOne(seats[2])));
			}
		}else{
			movie_seat3_layout.setVisibility(View.GONE);
			if(seats.length==2){
				seatInfo2.setText(dealSeatOne(seats[0])+"      "+dealSeatOne(seats[1]));
			}else{
				seatInfo2.setText(String.valueOf(dealSeatOne(seats[0])));
			}
		}
	}

	/**
	 * Each seat is split on "_" and its second and third parts become the row and seat numbers; a
	 * seat with fewer than three parts throws ArrayIndexOutOfBoundsException.
	 */
	private String dealSeatOne(String seatOne){
		String[] mid = seatOne.split("\\_");
		return mid[1]+"排"+mid[2]+"座";
	}

	private void getOrderDetailsInfo(){

		// The string is the loading message passed to BaseTask along with this activity as
		// context.
		OrderTask mOrderTask=new OrderTask("正在加载订单数据...", this);
		mOrderTask.execute(new Void[]{});

	}

	class OrderTask extends BaseTask {

		public OrderTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);
		}

		@Override
		public String getData() throws Exception {

			// The lookup is skipped only when both extras are empty; if just one is empty the
			// query still runs.
			if (TextUtils.isEmpty(orderNum) && TextUtils.isEmpty(lineType)) {
				movieBaseListModel = null;
			} else {
				movieBaseListModel = MovieRestService.queryOrderDetail(orderNum, lineType);
			}

			// The result travels through movieBaseListModel rather than the return value, so
			// doSucess depends on getData having run first.
			return null;
		}

		@Override
		public void onStateError(String resString) {

		}

		@Override
		public void doSucess() {

			// If the model, its list, cinema info or ticket info is missing, nothing is shown and
			// the screen keeps its empty layout.
			if (null == movieBaseListModel || null == movieBaseListModel.getList() || null == movieBaseListModel.getList().getCinemaInfo() 
					|| null == movieBaseListModel.getList().getTicketInfo()) {
				//无结果
			} else {
				initDateForCompants();
			}

		}

		@Override
		public void doFail() {
			// A failed fetch only shows a network error toast; the screen stays open and is not
			// retried.
			DialogHelper.showToast(TicketOrderActivity.this, "亲，网络异常，请重新加载哦...");
		}
	}

	/**
	 * 截屏
	 */
	private void GetandSaveCurrentImage(){
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The display size sets the bitmap dimensions before the drawing cache replaces it.
		int w = display.getWidth();
		int h = display.getHeight();
		Bitmap Bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		View decorview = this.getWindow().getDecorView();  
		// The decor view's drawing cache is a bitmap of the whole window, including the title bar.
		decorview.setDrawingCacheEnabled(true);  
		Bmp = decorview.getDrawingCache(); 

		// The image is named after the order number under DCIM/Camera; an empty returned path is
		// reported as no SD card.
		String filePath = ImagerManagerUtils.savePhotoToSDCard(Bmp, Environment.getExternalStorageDirectory()+ "/DCIM/Camera",movieBaseListModel.getList().getOrderNum().toString());
		if(filePath.length()>0){
			// 最后通知图库更新 
			ImagerManagerUtils.scanPhotos(filePath, this);
			AppUtils.showShortToast(this, "保存相册成功!");
		}else{
			AppUtils.showShortToast(this, "SD卡不存在!");
		}

	}
}
