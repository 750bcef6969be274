/*
 * Looks up traffic violations for a car, either from the typed plate and frame number or by
 * tapping a car in the history list. onCreate wires the views, then loads the ad and the history;
 * onResume refreshes the push flag and clears or reloads the list depending on Constant.userId.
 * Each server call is a BaseTask whose getData stores the response in a field that its doSucess
 * then reads to update views. The picker screens return the car type and plate prefix through
 * onActivityResult, and a successful query opens the result screen with request code 900, whose
 * return reloads the history.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridavik.gamecenter.utils.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.WebComActivity;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.personal.activity.PersonalMainActivity;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.personal.model.UserInfo;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;
import net.ralrivia.wxqd.activity.violation.adapter.SuperAdapter;
import net.ralrivia.wxqd.activity.violation.entity.Car;
import net.ralrivia.wxqd.activity.violation.entity.CarPush;
import net.ralrivia.wxqd.activity.violation.entity.CarViolation;
import net.ralrivia.wxqd.activity.violation.entity.DelCars;
import net.ralrivia.wxqd.activity.violation.entity.GetCars;
import net.ralrivia.wxqd.activity.violation.entity.Pagination;
import net.ralrivia.wxqd.activity.violation.entity.ViolationAd;

/**
 * 车辆违章查询
 */
public class ViolationSearchActivity extends BaseActivity {

	private ImageView img_ad;
	private ListView mListView;
	private TextView middle_text;
	private Button left_btn;
	private EditText et_car_number;//车牌号
	private ImageView main_personal_btn;
	private EditText et_carjia;//车架号
	private Button ui_choose_car_btn;//编辑车型
	private Button btn_query;//查询
	private Button btn_query_history;//历史记录
	private Button btn_cp;//编辑车牌
	
	/**
	 * Car type sent by the query button; it keeps this default until the car-type picker returns a
	 * non-empty name.
	 */
	private String type = "02";//车型
	/**
	 * Plate prefix that the query button puts before the typed number, e.g. "鲁B" plus "12345" is
	 * sent as "鲁B12345"; the plate picker replaces it.
	 */
	private String cp = "鲁B";//车牌
	private HistoryAdapter mAdapter;
	/**
	 * Its list is handed to the adapter in onCreate, and getCars, delCars and onResume change that
	 * same list in place before notifying the adapter.
	 */
	private Pagination<Car> mCars = new Pagination<Car>();
	private Context mContext;
	/**
	 * Response holders: each is written in a task's getData and read in that task's doSucess, so a
	 * later call of the same request overwrites it.
	 */
	private BaseDataModel<UserInfo> mUserInfo;
	private CarViolation mCarViolation;
	private GetCars mGetCars;
	private CarPush mCarPush;
	private DelCars mDelCars;
	private ViolationAd mViolationAd;
	
	/** 是否关闭消息推送*/
	private String pushresponse;
	/**
	 * Set by getclosePush from the server and passed to the result screen as the "pushresponse"
	 * extra; it stays null until that request succeeds.
	 */
	private String closepush;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation_search);
		
		mContext = this;
		
		mListView = (ListView) findViewById(R.id.listview);
		img_ad = (ImageView) findViewById(R.id.img_ad);
		
		middle_text = (TextView) findViewById(R.id.middle_text);
		left_btn = (Button) findViewById(R.id.left_btn);
		et_car_number = (EditText) findViewById(R.id.et_car_number);
		main_personal_btn = (ImageView) findViewById(R.id.main_personal_btn);
		et_carjia = (EditText) findViewById(R.id.et_carjia);
		ui_choose_car_btn = (Button) findViewById(R.id.ui_choose_car_btn);
		// Opens the car-type picker, whose answer comes back through onActivityResult with request
		// code 0.
		ui_choose_car_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toCarType(v);
			}
		});
		
		btn_query = (Button) findViewById(R.id.btn_query);
		btn_query_history = (Button) findViewById(R.id.btn_query_history);
		btn_query_history.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// History is reloaded only when isLogin returns true.
				if(isLogin()){
					getCars();//重新获取车辆列表
				}
			}
		});
		btn_cp = (Button) findViewById(R.id.btn_cp);
		btn_cp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toCarpai(v);
			}
		});
		middle_text.setText("违章查询");
		left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		main_personal_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				// A userId of 0 is treated as logged out throughout this class, so the avatar
				// button leads to login instead of the personal page.
				if(Constant.userId==0){ 
		    		Intent intent = new Intent(mContext, LoginActivity.class);
		    		mContext.startActivity(intent); 
		    	}else{
					Intent intent = new Intent(mContext, PersonalMainActivity.class);
					startActivity(intent);
					StatisticsUtils.getInstance().statmoduleclick(mContext,19);
		    	}
			}
		});
		mListView.setDivider(getResources().getDrawable(R.drawable.line));
		// The adapter is built on mCars.list itself, so the item click below can index that list
		// by position.
		mAdapter = new HistoryAdapter(mContext, mCars.list, R.layout.activity_violation_cars_listitem);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 
				// A history car is queried with its stored type, number and frame number, not with
				// the values in the form.
				Car car = mCars.list.get(position);
				getCarViolation(car.car_type, car.car_num, car.chejia);
			}
		});
		
		btn_query.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order: car-type label, plate number, then frame number, and the
				// first empty one shows a toast and stops the query; the type check reads the
				// button text, not the type field.
				String tempName = ui_choose_car_btn.getText().toString().trim();
				if(TextUtils.isEmpty(tempName)){
					Toast.makeText(mContext, "请选择车型！",Toast.LENGTH_LONG).show();
					return;
				}
				if(TextUtils.isEmpty(et_car_number.getText().toString().trim())){
					Toast.makeText(mContext, "车牌号不能为空",Toast.LENGTH_LONG).show();
					return;
				}
				if(TextUtils.isEmpty(et_carjia.getText().toString().trim())){
					Toast.makeText(mContext, "车架号不能为空",Toast.LENGTH_LONG).show();
					return;
				}
				// The plate sent is cp joined to the trimmed input, and the frame number is
				// trimmed as well.
				getCarViolation(type, cp+et_car_number.getText().toString().trim(), et_carjia.getText().toString().trim());
			}
		});
		 /** 获取广告详情数据*/
        getAd();
        //加载车牌历史记录
        getCars();
	}
	
	 @Override
    protected void onResume() {
		    super.onResume();
		    /** 获取消息推送状态*/
			getclosePush();
			 // When logged out, the list is emptied so cars loaded earlier don't stay on screen.
			 if(Constant.userId==0){   //如果没有登录
				 main_personal_btn.setImageResource(R.drawable.main_personal_white);
				 if(mAdapter != null){
					 mCars.list.clear();
					 mAdapter.notifyDataSetChanged();
				 }
			 }else{
				 try {
					// A known avatar is shown directly; otherwise the user info is fetched first.
					if (Constant.userInfo != null && Constant.userInfo.getAvatar() != null){
						  MyApplication.getApp().displayImage(mContext, main_personal_btn,Constant.userInfo.getAvatar(), R.drawable.traffic_list_headicon_user);
					  }else{
						  getUserInfo();
					  } 
				    // History is fetched only when the list is empty, for example after logging
				    // in, since the list was cleared while logged out.
				    if(mCars.list != null && mCars.list.isEmpty()){
				    	getCars();
				    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		 
    }
	
	 /**
	  * Fetches the user's info into mUserInfo and copies it to Constant.userInfo only when the
	  * error code is "0", the error message is empty and data is present; the avatar is then drawn
	  * from whatever Constant.userInfo holds, which may be a value set before.
	  */
	 private void getUserInfo(){
		 //获取用户头像
			BaseTask task = new BaseTask(ViolationSearchActivity.this){

			@Override
			public void onStateError(String resString) {
						
					}

					@Override
					public String getData() throws Exception {
						mUserInfo = RestService.getUserInfo();
						return null;
					}

					@Override
					public void doSucess() {
						
						if(mUserInfo != null)
						{
							if (mUserInfo.getErrorCode().equals("0") && TextUtils.isEmpty(mUserInfo.getErrorMessage()) && mUserInfo.getData()!=null)
							{  
							   Constant.userInfo = mUserInfo.getData();
							}  
							if (Constant.userInfo != null) {
							   MyApplication.getApp().displayImage(mContext, main_personal_btn, Constant.userInfo.getAvatar(), R.drawable.traffic_list_headicon_user);
							}
						}
	
						
					}

					@Override
					public void doFail() {

					}

				};
				task.execute();

		 }
	
	/**
	 * 获取广告详情数据
	 */
	public void getAd() {
		// Loads the violation-page ad into mViolationAd; getCarViolation later also reads this
		// field to forward the ad to the result screen.
		BaseTask task = new BaseTask(ViolationSearchActivity.this) {
			
			@Override
			public void onStateError(String resString) {
				
			}
			
			@Override
			public String getData() throws Exception {
				mViolationAd = net.ralrivia.wxqd.activity.violation.util.RestService.getViolateAd();//获取数据
				return null;
			}
			
			@Override
			public void doSucess() {
				try {
					// The ad view is set visible or hidden only when the response has code "0" and
					// data; otherwise its visibility is left unchanged.
					if(mViolationAd != null && "0".equals(mViolationAd.getErrorCode())){
						if(mViolationAd.data != null){
							if (mViolationAd != null && mViolationAd.data.img != null && mViolationAd.data.img.length() != 0) {
									img_ad.setVisibility(View.VISIBLE);
									ImageThreadLoader iamgeLoader = ImageThreadLoader.getOnDiskInstance(mContext);
									// When loadImage returns a drawable it is shown at once;
									// otherwise a placeholder background is set, and the listener
									// passed in applies the image with the same sizing.
									Drawable cachedImage = iamgeLoader.loadImage(mViolationAd.data.img.replace("http:/", "http://"), new ImageLoadStartListener(img_ad));
									if (cachedImage != null) {
										img_ad.setImageDrawable(cachedImage);
										// Fits the width to screenwidth and scales the height to
										// keep the image's aspect ratio, e.g. width 1080 and a
										// 600x200 drawable give a height of 1080*200/600 = 360.
										img_ad.setLayoutParams(new RelativeLayout.LayoutParams(screenwidth, (int)((1.0f * screenwidth * cachedImage.getMinimumHeight()) / cachedImage.getMinimumWidth())));
									} else {
										img_ad.setBackgroundResource(R.drawable.news_subject_default);
									}
									
									// A tap opens the ad's link in WebComActivity, reading the
									// title and link from mViolationAd when the tap happens.
									img_ad.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(mContext, WebComActivity.class);
											intent.putExtra("title", mViolationAd.data.title);
											intent.putExtra("weblink", mViolationAd.data.linkurl);
											startActivity(intent);
										}
									});
								
							} else {
								img_ad.setVisibility(View.GONE);
							}
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void doFail() {
			}
			
		};
		task.execute();
	}

	/**
	 * 查询接口
	 * @param type 车型
	 * @param cp 车牌
	 * @param cj 车架号
	 * 
	 */
	public void getCarViolation(final String type,final String cp,final String cj) {
		// Shows the given progress text while running; the user id is sent as a string, so it is
		// "0" when logged out.
		BaseTask task = new BaseTask("违章查询中...", ViolationSearchActivity.this) {
			
			@Override
			public void onStateError(String resString) {
						
					}
			
			@Override
			public String getData() throws Exception {
				mCarViolation = net.ralrivia.wxqd.activity.violation.util.RestService.carViolation(type, cp, cj,Constant.userId + "");//获取数据
				return null;
			}
			
			@Override
			public void doSucess() {
				if( mCarViolation != null && "0".equals(mCarViolation.getErrorCode())){
					// Reloads the history list, which does nothing when logged out.
					getCars();//重新获取车辆列表
					// error_code=0表示成功
					Intent intent = new Intent(mContext, ViolationSearchResultActivity.class);
					intent.putExtra("cp", cp+ "");
					intent.putExtra("time", mCarViolation.data.lastTime);
					intent.putExtra("cid", mCarViolation.data.cid);
					intent.putExtra("pushresponse", pushresponse);
					// A null violation list is replaced with an empty one, so the result screen
					// always gets a non-null "data" extra.
					if(mCarViolation.data.dataList == null){
						mCarViolation.data.dataList = new ArrayList<>();
					}
					intent.putExtra("data", (ArrayList)mCarViolation.data.dataList);
					// Ad extras are added only when the ad request has already filled mViolationAd
					// with data.
					if(mViolationAd!=null&&mViolationAd.data!=null){
						intent.putExtra("imgurl", mViolationAd.data.img);
						intent.putExtra("linkurl", mViolationAd.data.linkurl);
						intent.putExtra("title", mViolationAd.data.title);
					}
					// Request code 900 tells onActivityResult to refresh the history when this
					// screen returns.
					startActivityForResult(intent, 900); 
				}else if(mCarViolation != null && mCarViolation.getErrorMsg() != null
						&& mCarViolation.getErrorMsg().length() > 0){
					StaticMethod.showToastShort(mContext, mCarViolation.getErrorMsg());
				}else{
					// Reached when there is no response, or when the error code is not "0" and
					// there is no message to show.
					StaticMethod.showToastShort(mContext, "查询失败！");
				}
				
			}
			
			@Override
			public void doFail() {
			}
			
		};
		task.execute();
	}
	 /**
	  * 获取是否提示消息状态
	  */
	public void getclosePush(){
	 // Only logged-in users are asked; otherwise pushresponse keeps its earlier value.
	 if(Constant.userId !=0){
	    BaseTask task = new BaseTask(ViolationSearchActivity.this){
	                @Override
	    	        public void onStateError(String resString) {
	    		         }
	    	    
	    				@Override
	    				public String getData() throws Exception {
	    					mCarPush = net.ralrivia.wxqd.activity.violation.util.RestService.closePushGet(Constant.userId+"");//获取数据
	    					return null;
	    		        			}
	    	    
	    		@Override
	    		public void doSucess() {
	    						if(mCarPush!= null && mCarPush.data != null){
	    							pushresponse = mCarPush.data.close_push;
	    				            Log.d("返回结果：", pushresponse+mCarPush.getErrorCode());
	    							LogUtill.d("返回结果：pushresponse + mCarPush.getErrorCode()");
	    						}
	    					}
	    			    
	    				        @Override
	    				        public void doFail() {
	    				           }
	    			    
	    	    };
	    	task.execute();
		}
	}
	
	/**
	 * 获取历史查询列表
	 */
	public void getCars() {
		// Returns before any request when logged out, so callers can call it without checking the
		// login state first.
		if(Constant.userId == 0){
			return;
		}
		BaseTask task = new BaseTask(ViolationSearchActivity.this) {
			
			@Override
			public void onStateError(String resString) {
				
			}
			
			@Override
			public String getData() throws Exception {
				System.out.println("qqqqqqqqqqqqqqqqqqqqqqq"+Constant.userId);
				mGetCars = net.ralrivia.wxqd.activity.violation.util.RestService.getCars(Constant.userId + "");//获取数据
				return null;
			}
			
			@Override
			public void doSucess() {
				// On success the list contents are fully replaced; any other outcome, including
				// code "0" with null data, shows a failure toast and leaves the list as it is.
				if( mGetCars != null && "0".equals(mGetCars.getErrorCode()) && mGetCars.data != null ){
					mCars.list.clear();
					mCars.list.addAll(mGetCars.data);
					mAdapter.notifyDataSetChanged();
				}else{
					StaticMethod.showToastShort(mContext, "查询失败！");
				}
				
			}
			
			@Override
			public void doFail() {
			}
			
		};
		task.execute();
	}
	
	/**
	 * 删除车辆历史记录
	 */
	public void delCars(final Car car) {
		// Deletes one car from the server-side history, showing a progress message while it runs.
		BaseTask task = new BaseTask("数据加载中...", ViolationSearchActivity.this) {
			
			@Override
			public void onStateError(String resString) {
				
			}
			
			@Override
			public String getData() throws Exception {
				mDelCars = net.ralrivia.wxqd.activity.violation.util.RestService.delCars(car.id, Constant.userId + "");//获取数据
				return null;
			}
			
			@Override
			public void doSucess() {
				try {
					if( mDelCars != null && "0".equals(mDelCars.getErrorCode())){
						// The row is removed locally only after the server reports code "0"; on
						// any other code the list is not changed.
						mCars.list.remove(car);
						mAdapter.notifyDataSetChanged();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void doFail() {
			}
			
		};
		task.execute();
	}
	
	/**
	 * Both pickers use request code 0; onActivityResult tells them apart by result code, 11 for
	 * the plate and 0 for the car type.
	 */
	public void toCarpai(View view){
		Intent it = new Intent(mContext, CarpaiActivity.class);
		startActivityForResult(it, 0);
	}
	
	
	public void toCarType(View view){
		Intent it = new Intent(mContext, CarStyleActivity.class);
		startActivityForResult(it, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**编辑车型*/
		if(requestCode == 0 && resultCode == 0 && data != null){
			String name = data.getStringExtra("name");
			if(name != null && name.length()>0){
				ui_choose_car_btn.setText(name);
				type = data.getStringExtra("type");
				LogUtill.d("this is type"+type);
			}
		}
		/**编辑车牌*/
		else if(requestCode == 0 && resultCode == 11 && data != null){
			// Plate result: the returned name becomes the new prefix and the button label.
			cp = data.getStringExtra("name");
			btn_cp.setText(cp);
		}else if(requestCode == 900 && data != null){
			getCars();//重新获取车辆列表
		} 
	}
	
	/**
	 * Binds each history row to a Car: its plate number, a count badge and a delete icon.
	 */
	public class HistoryAdapter extends SuperAdapter<Car> {
		public HistoryAdapter(Context context, List<Car> data, int layoutRes) {
			super(context, data, layoutRes);
		}
		@Override
		@SuppressWarnings("unchecked")
		protected void setData(int pos, View convertView, final Car itemData) {
			TextView text_name = (TextView) getViewFromHolder(convertView, R.id.text_name);
			text_name.setText(itemData.car_num);
			TextView nums = (TextView) getViewFromHolder(convertView, R.id.nums);
			Log.d("show的结果", itemData.show + "");
			// A zero count hides the badge with INVISIBLE, so the row keeps its layout space.
			if(itemData.show == 0){
				nums.setVisibility(View.INVISIBLE);
			}else{
				nums.setVisibility(View.VISIBLE);
				nums.setText(itemData.show + "");
			}
			ImageView img_del = (ImageView) getViewFromHolder(convertView, R.id.img_del);
			// A new listener is set each time the row is bound, capturing that row's itemData for
			// delCars.
			img_del.setOnClickListener(new  View.OnClickListener() {//删除车辆
				@Override
				public void onClick(View v) {
					delCars(itemData);
				}
			});
		}
	}
	/**
     * 加载广告详情的时候的后异步监听事件。
     */
      private class ImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener {

          /**
           * View that receives the image when it finishes loading.
           */
          private ImageView imageView;

          ImageLoadStartListener(ImageView imageView){
                this.imageView = imageView;
          }
          /**
           * Shows the loaded drawable and sizes the view with the same aspect-ratio rule that
           * getAd uses for a cached image.
           */
          public void imageLoaded(Drawable imageBitmap) {
                imageView.setImageDrawable(imageBitmap);
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(screenwidth, (int)((1.0f * screenwidth * imageBitmap.getMinimumHeight()) / imageBitmap.getMinimumWidth())));

          }
    }
}
