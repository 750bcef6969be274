/*
 * Runs the payment step for a movie-ticket order whose seats are already locked: it loads
 * promotions for the order, optionally subtracts the user's account balance, lets the user pick a
 * payment channel, launches that channel and confirms the outcome with the server. onCreate reads
 * the order from the intent and starts GetActivityListTask, whose callbacks fill the price fields
 * through handleNeedMoney. onResume fetches the balance through GetUCenterdePositTask and restarts
 * the countdown held in the static TotalTimeCount. The pay button runs ConfirmDepositTask, which
 * branches on checkEd and chooseItem to start a channel; results come back through
 * onActivityResult, onResume or the MoneyPay callbacks. Confirmed payments reach
 * popWindowsWhichType, which finishes with result 521. Leaving, timing out or failing goes through
 * handleRealseOrder, which unlocks the seats and finishes with 520.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.movieticket.adapter.TicketActivityListAdapter;
import net.ralrivia.wxqd.activity.movieticket.alipay.Result;
import net.ralrivia.wxqd.activity.movieticket.http.MovieRestService;
import net.ralrivia.wxqd.activity.movieticket.model.ConfirmDepositModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieBaseListModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieOrderModel;
import net.ralrivia.wxqd.activity.movieticket.model.MoviePayOrderByActionModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieQueryOrderDetailModel;
import net.ralrivia.wxqd.activity.movieticket.model.UnLockSeatModel;
import net.ralrivia.wxqd.activity.movieticket.util.UpompPrase;
import net.ralrivia.wxqd.activity.movieticket.util.UpompResult;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.personal.model.UserMoneyModel;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.MoneyPay;
import net.ralrivia.wxqd.activity.util.wxpay.WxPayUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付选择列表
 */
public class TicketPayBankChooseActivity extends MovieBaseActivity implements View.OnClickListener {

    /**
     * Price fields: totalMoney holds the order price, feeMoney the promotion discount, needMoney
     * the price minus that discount, and showTimeTextView the "m : ss" countdown.
     * setUseLeftmoneyCheck parses the text of needMoney again, so these TextViews double as the
     * stored amounts.
     */
    private TextView totalMoney, feeMoney, needMoney, showTimeTextView;

    /**
     * Clickable rows, one per payment channel; initListen routes each of them to onClick, where
     * the view id picks the channel.
     */
    private RelativeLayout payfalLayout, payfalWebviewLayout, payfalbankLayout, payfalccbLayout, payfalwxLayout, payfalCiticpayLayout;

    private LinearLayout movie_activity_itemone;

    private ImageView mChooseIcon = null, mChooseOk = null;

    private ListView activityListView = null;

    private TicketActivityListAdapter mTicketActivityListAdapter = null;

    private String mLineType = "", cinemaName = "", movieName = "";

    /**
     * Checkmark images for the channels; findView adds the first six to mPayListImageView in
     * SDPAY..ECITIC order, so each image's list index equals its channel constant.
     */
    private ImageView movie_pay_yinlianpay, movie_pay_webviewpay, movie_pay_quickpay, movie_pay_ccbpay, movie_pay_wxpay, movie_pay_citicpay, movie_pull_button;

    private ImageView movie_cancle_input_pwd, movie_ok_input_pwd;

    private TextView mActivityName = null;

    public static final String CINEMANAME = "CINEMANAME";

    public static final String MOVIENAME = "MOVIENAME";

    public static final String NUMMOVIE = "NUMMOVIE";

    private Button movie_pay_moviegetorder;

    /**
     * Index i holds the checkmark of channel constant i; setShowHideChoose and
     * setUseLeftmoneyCheck walk this list, so the add order in findView must match the constants.
     */
    private List<ImageView> mPayListImageView;

    public static final String ORDERINFO = "ORDERINFO";

    /**
     * Order passed in through the ORDERINFO extra. Its getList() supplies the order number, used
     * for server calls, and the order sn, used by most payment channels.
     */
    private MovieOrderModel backMovieOrderModel;

    /**
     * Promotions for this order; null until GetActivityListTask finishes, so every reader checks
     * it before use.
     */
    private MovieBaseListModel<MoviePayOrderByActionModel> movieBaseListModel = null;

    /**
     * Index of the promotion row last tapped, kept as a string; "-1" means none was tapped, and
     * ConfirmDepositTask then uses action id "0".
     */
    private String AIdStr = "-1";

    /**
     * Tracks whether the promotion list is expanded; isPullList flips it on each tap of the
     * summary row or the pull button.
     */
    private boolean isClick = false;

    private UnLockSeatModel releseBackDate;

    private MovieQueryOrderDetailModel mMovieBaseListModel;

    private ImageView movie_pay_leftmoney_iocn;

    private TextView movie_pay_leftmoney;

    /**
     * Balance-deduction result read by ConfirmDepositTask when balance use is checked; only an
     * error code of "0" lets the payment go on.
     */
    private ConfirmDepositModel mConfirmDeposit = null;

    /**
     * Becomes true once a balance deduction has been accepted; from then on onClick refuses to
     * uncheck the balance option.
     */
    private boolean CUTLASTBILLSUCCESS = false;

    /**
     * Balance data reloaded on every onResume; onClick uses it to refuse checking a zero balance.
     */
    private BaseDataModel<UserMoneyModel> mUCenterdePositModel;

    private PopupWindow mPopupWindow;

    private EditText movie_pwd_input_secret;

    private TextView movie_pay_need;

    private MoneyPay mMoneyPay = null;

    private IWXAPI api;

    /**
     * Channel codes. SDPAY through ECITIC (0 to 5) double as indexes into mPayListImageView;
     * LASTPAY (6) has no image and means the balance covers the whole amount.
     */
    private static final int SDPAY = 0;

    private static final int WEBVIEWPAY = 1;

    private static final int PAYFAL = 2;

    private static final int CCBPAY = 3;

    private static final int WXPAY = 4;

    private static final int ECITIC = 5;

    private static final int LASTPAY = 6;

    public static final String LineType = "LineType";

    public static final String ActionStatus = "ActionStatus";

    public static final String TAG = "zhifubao";

    /**
     * Whether the user chose to pay with the account balance; GetUCenterdePositTask clears it when
     * the balance is zero or missing.
     */
    private boolean checkEd = false;

    /**
     * Selected channel; starts as SDPAY, and setUseLeftmoneyCheck or the channel clicks switch it
     * to LASTPAY once the remaining amount is zero or less.
     */
    private int chooseItem = 0;

    /**
     * Seconds left before the locked order expires. Being static, the value outlives this activity
     * instance, and mRunnable counts it down by one each second.
     */
    public static int TotalTimeCount = 0;

    public static final String TIMECOUNT = "TIMECOUNT";

    /**
     * Outcome of the last "pay_result" read in onActivityResult; a value other than success, fail
     * or cancel leaves it as it was.
     */
    private boolean successFul = false;

    private Context mContext;

    /**
     * CHECKCODE holds the raw status string from checkOrderPaystatus, parsed as an int in
     * CheckStautsTask.doSucess; backMessage is the text shown for that status.
     */
    private String CHECKCODE = "", backMessage = "";

    /**
     * True only when the server status check returned 3; decides between confirming the order and
     * releasing it.
     */
    private boolean alipayBack = false;

    /**
     * Raw JSON body from the prepay request, written on the task's background step and parsed in
     * its doSucess.
     */
    private String mWXResponse;

    private String mEciticOrder;

    /**
     * Created lazily in initTimeCount and used only to schedule mRunnable.
     */
    private Handler mHandler = null;

    /**
     * Each tick shows the current count and then decrements it, so a count of 125 displays "2 :
     * 05" and leaves 124. At zero it shows the timeout dialog instead of reposting, which ends the
     * chain.
     */
    private Runnable mRunnable = new Runnable () {

        @Override
        public void run () {
            if ( TotalTimeCount == 0 ) {
                new Handler ().removeCallbacks ( mRunnable );
                // No postDelayed happens on this path, so the countdown stops here and the user
                // can only go on through the timeout dialog.
                timeOutFunction ();
            }
            else {
                showTimeTextView.setText ( exchangeInt2Time ( TotalTimeCount ) );
                // The repost comes before the decrement, so a start value of N shows N down to 1
                // and reaches the timeout branch N seconds later.
                mHandler.postDelayed ( mRunnable , 1000 );
                TotalTimeCount-- ;
            }
        }
    };

    /**
     * Minutes are left unpadded while seconds are padded to two digits: 65 becomes "1 : 05", 600
     * becomes "10 : 00", 9 becomes "0 : 09".
     */
    private String exchangeInt2Time ( int count ) {
        String s = (count
                % 60) < 10 ? "0" + (count
                % 60) : "" + (count
                % 60);
        return (count
                / 60) + " : " + s;
    }

    /**
     * Set by GetUCenterdePositTask: true whenever getIsopen() returns anything other than 1.
     */
    private boolean isOpenLaseBill = false;

    /**
     * The order of calls matters: findView must run first because initDate, initListen and
     * initTimeCount all touch the views it looks up. The WeChat-pay flag is cleared so onResume
     * does not run a status check left over from an earlier launch.
     */
    @Override
    public void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        Constant.isStartWxPay = false;
        mContext = this;
        // Callbacks handed to the MoneyPay helpers: one releases the order as the back button
        // does, the other confirms an Alipay quick payment through confirmOrder with the PAYFAL
        // flag.
        mMoneyPay = new MoneyPay () {

            @Override
            public void movieHandleRealseOrder () {
                handleRealseOrder ();
            }

            @Override
            public void confirmAlipayOrder () {
                confirmOrder ( PAYFAL , "" , true );
            }
        };
        // The IWXAPI instance is kept for WxPayUtil.gotoWx in both WeChat branches of
        // ConfirmDepositTask.
        api = WXAPIFactory.createWXAPI ( this , null );

        setTitle ( "支付订单" );
        setInitSecondLayout ( R.layout.movie_pay_paylast );
        findView ();
        initDate ();
        initListen ();
        initTimeCount ();
    }

    /**
     * Looks up every view once. The six channel images are appended to mPayListImageView in
     * channel-constant order, and the views that act as buttons are routed to onClick.
     */
    private void findView () {
        payfalLayout = ( RelativeLayout ) findViewById ( R.id.movie_payby_payfal );
        payfalWebviewLayout = ( RelativeLayout ) findViewById ( R.id.movie_payby_webview );
        payfalbankLayout = ( RelativeLayout ) findViewById ( R.id.movie_payby_bank );
        payfalccbLayout = ( RelativeLayout ) findViewById ( R.id.movie_payby_ccb );
        payfalwxLayout = ( RelativeLayout ) findViewById ( R.id.movie_payby_wx );
        payfalCiticpayLayout = ( RelativeLayout ) findViewById ( R.id.movie_payby_citicpay );
        totalMoney = ( TextView ) findViewById ( R.id.movie_pay_totolmoney );
        feeMoney = ( TextView ) findViewById ( R.id.movie_pay_declaremoney );
        needMoney = ( TextView ) findViewById ( R.id.movie_pay_needpaylast );
        showTimeTextView = ( TextView ) findViewById ( R.id.movie_paychooseway_time );
        activityListView = ( ListView ) findViewById ( R.id.movie_pay_activitylists );
        mPayListImageView = new LinkedList<ImageView> ();
        movie_pay_yinlianpay = ( ImageView ) findViewById ( R.id.movie_pay_yinlianpay );
        mPayListImageView.add ( movie_pay_yinlianpay );
        movie_pay_webviewpay = ( ImageView ) findViewById ( R.id.movie_pay_webviewpay );
        mPayListImageView.add ( movie_pay_webviewpay );
        movie_pay_quickpay = ( ImageView ) findViewById ( R.id.movie_pay_quickpay );
        mPayListImageView.add ( movie_pay_quickpay );
        movie_pay_ccbpay = ( ImageView ) findViewById ( R.id.movie_pay_ccbpay );
        mPayListImageView.add ( movie_pay_ccbpay );
        movie_pay_wxpay = ( ImageView ) findViewById ( R.id.movie_pay_wxpay );
        mPayListImageView.add ( movie_pay_wxpay );
        movie_pay_citicpay = ( ImageView ) findViewById ( R.id.movie_pay_citicpay );
        mPayListImageView.add ( movie_pay_citicpay );
        movie_pay_moviegetorder = ( Button ) findViewById ( R.id.movie_pay_moviegetorder );
        movie_pay_moviegetorder.setOnClickListener ( this );
        movie_pull_button = ( ImageView ) findViewById ( R.id.movie_pull_button );
        movie_pull_button.setOnClickListener ( this );
        movie_pay_need = ( TextView ) findViewById ( R.id.movie_pay_need );
        movie_activity_itemone = ( LinearLayout ) findViewById ( R.id.movie_activity_itemone );
        movie_activity_itemone.setOnClickListener ( this );
        mChooseIcon = ( ImageView ) findViewById ( R.id.movie_activity_chooseactivityicon );
        mChooseOk = ( ImageView ) findViewById ( R.id.movie_activity_choose );
        mActivityName = ( TextView ) findViewById ( R.id.movie_activity_name );
        movie_pay_leftmoney = ( TextView ) findViewById ( R.id.movie_pay_leftmoney );
        movie_pay_leftmoney_iocn = ( ImageView ) findViewById ( R.id.movie_pay_leftmoney_iocn );
        movie_pay_leftmoney_iocn.setOnClickListener ( this );
    }

    /**
     * Reports the cancelled order to the server on a plain thread, passing "2" as the third
     * argument; it is skipped when there is no order number, and the reply is ignored.
     */
    private void countCancleMoney () {
        if ( backMovieOrderModel != null && backMovieOrderModel.getList () != null && ! TextUtils.isEmpty ( backMovieOrderModel.getList ().getOrderNum () ) ) {
            new Thread () {
                public void run () {
                    MovieRestService.updateOrder ( "1" , backMovieOrderModel.getList ().getOrderNum () , "2" , "0" );
                }
            }.start ();
        }

    }

    /**
     * Starts the seat unlock and at once sets result 520 and finishes, without waiting;
     * UnLockSeatTask.doSucess later posts the count update and a toast.
     */
    private void handleRealseOrder () {
        UnLockSeatTask mUnLockSeatTask = new UnLockSeatTask ( this );
        mUnLockSeatTask.execute ();
        Intent intent = new Intent ();
        setResult ( 520 , intent );
        finish ();
    }

    /**
     * The back button is replaced so that leaving this screen always runs handleRealseOrder and
     * unlocks the seats.
     */
    private void initListen () {
        payfalLayout.setOnClickListener ( this );
        payfalWebviewLayout.setOnClickListener ( this );
        payfalbankLayout.setOnClickListener ( this );
        payfalccbLayout.setOnClickListener ( this );
        payfalwxLayout.setOnClickListener ( this );
        payfalCiticpayLayout.setOnClickListener ( this );
        this.getBackBtn ().setOnClickListener ( new View.OnClickListener () {
            public void onClick ( View v ) {
                handleRealseOrder ();
            }
        } );
    }

    /**
     * The ORDERINFO extra, with a non-null list, must be present: its order price is displayed
     * straight away and its order number starts the promotion load.
     */
    private void initDate () {
        backMovieOrderModel = ( MovieOrderModel ) this.getIntent ().getSerializableExtra ( ORDERINFO );
        totalMoney.setText ( backMovieOrderModel.getList ().getOrderPrice () );
        mLineType = getIntent ().getStringExtra ( LineType );
        cinemaName = getIntent ().getStringExtra ( CINEMANAME );
        movieName = getIntent ().getStringExtra ( MOVIENAME );
        new GetActivityListTask ( this , backMovieOrderModel.getList ().getOrderNum () ).execute ();
    }

    /**
     * @Title:countPayMoney
     * @Description: TODO - 计数支付
     */
    private void countPayMoney () {
        // Reports the paid order on a plain thread with "1" as the third argument; confirmOrder
        // calls it only after the order detail comes back, and the reply is ignored.
        new Thread () {
            public void run () {
                MovieRestService.updateOrder ( "1" , backMovieOrderModel.getList ().getOrderNum () , "1" , "0" );
            }
        }.start ();
    }

    /**
     * @param flag
     * @Title:changeListAcitity
     * @Description: TODO - 改变活动状态
     */
    private void changeListAcitity ( int flag ) {
        // Marks only the row at index flag as checked and clears all others; a flag outside the
        // list clears every row.
        if ( movieBaseListModel != null ) {
            for ( int i = 0; i < movieBaseListModel.getList ().size (); i++ ) {
                if ( i == flag ) {
                    movieBaseListModel.getList ().get ( i ).setCheck ( true );
                }
                else {
                    movieBaseListModel.getList ().get ( i ).setCheck ( false );
                }
            }
        }
    }

    /**
     * @param i
     * @Title:handleNeedMoney
     * @Description: TODO - 处理金额
     */
    private void handleNeedMoney ( int i ) {
        // An absent or empty promotion list means no discount: the fee shows "0.0", the amount due
        // equals the order price and the name reads "no activity".
        if ( movieBaseListModel == null || movieBaseListModel.getList () == null || movieBaseListModel.getList ().size () <= 0 ) {
            feeMoney.setText ( "0.0" );
            needMoney.setText ( backMovieOrderModel.getList ().getOrderPrice () );
            mChooseIcon.setVisibility ( View.GONE );
            mChooseOk.setImageResource ( R.drawable.movie_unchoose );
            mActivityName.setText ( "暂无活动" );
            setUseLeftmoneyCheck ();
            mChooseIcon.setVisibility ( View.GONE );
        }
        else {
            // A promotion with an empty amount also counts as no discount, but its name is still
            // shown below.
            if ( TextUtils.isEmpty ( movieBaseListModel.getList ().get ( i ).getPromotion () ) ) {
                feeMoney.setText ( "0.0" );
                needMoney.setText ( backMovieOrderModel.getList ().getOrderPrice () );
            }
            else {
                feeMoney.setText ( movieBaseListModel.getList ().get ( i ).getPromotion () + "" );// 优惠
                // Both amounts go through BigDecimal built from strings, so a price of "70.00"
                // minus a promotion of "5" gives 65.0 exactly and displays "65.0".
                BigDecimal a1 = new BigDecimal ( ( backMovieOrderModel.getList ().getOrderPrice () + "" ) );
                BigDecimal a2 = new BigDecimal ( movieBaseListModel.getList ().get ( i ).getPromotion () + "" );
                needMoney.setText ( ( a1.subtract ( a2 ).doubleValue () ) + "" );
            }
            // Has to run after needMoney is updated, because it derives the remaining amount from
            // that text.
            setUseLeftmoneyCheck ();
            // Only a promotion with status "1" shows the chosen icon and checkmark; any other
            // status leaves both as they were.
            if ( "1".equals ( movieBaseListModel.getList ().get ( i ).getPromotionStatus () ) ) {
                mChooseIcon.setVisibility ( View.VISIBLE );
                mChooseOk.setImageResource ( R.drawable.movie_choose );
            }
            mActivityName.setText ( movieBaseListModel.getList ().get ( i ).getName () );
        }
    }

    /**
     * @Title:setUseLeftmoneyCheck
     * @Description: TODO - 余额
     */
    private void setUseLeftmoneyCheck () {
        // Works out the amount still due after the balance. With needMoney "65.0" and a balance of
        // "20.5" it shows 44.5; with a balance of 80 the result, -15.0, is zero or less, so it
        // shows "0", selects LASTPAY and clears every channel checkmark. When balance use is
        // checked and either text is empty, it returns early and leaves movie_pay_need unchanged.
        String needpaymoney = "";
        if ( checkEd ) {
            movie_pay_leftmoney_iocn.setImageResource ( R.drawable.movie_choose );
            if ( TextUtils.isEmpty ( movie_pay_leftmoney.getText ().toString () ) || TextUtils.isEmpty ( needMoney.getText ().toString () ) )
                return;
            // The "元" suffix is stripped because the balance field may hold "0.00元", which
            // BigDecimal cannot parse.
            BigDecimal b1 = new BigDecimal ( needMoney.getText ().toString ().replaceAll ( "元" , "" ) );
            BigDecimal b2 = new BigDecimal ( movie_pay_leftmoney.getText ().toString ().replaceAll ( "元" , "" ) );
            needpaymoney = ( b1.subtract ( b2 ).doubleValue () ) + "";
        }
        else {
            movie_pay_leftmoney_iocn.setImageResource ( R.drawable.movie_unchoose );
            needpaymoney = needMoney.getText ().toString ().replaceAll ( "元" , "" );
        }
        /** 余额足够支付时改用余额支付,并取消其他支付方式的选中状态 */
        if ( ! TextUtils.isEmpty ( needpaymoney ) && Double.parseDouble ( needpaymoney ) <= 0 ) {
            movie_pay_need.setText ( "0" );
            chooseItem = LASTPAY;
            for ( int i = 0; i < mPayListImageView.size (); i++ ) {
                mPayListImageView.get ( i ).setImageResource ( R.drawable.movie_unchoose );
            }
        }
        else {
            movie_pay_need.setText ( needpaymoney );
        }
    }

    /**
     * 加载活动列表
     */
    private void setActivityAdapter () {
        // The list starts one row (50dp) tall; isPullList later grows it to the number of rows.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams ( LinearLayout.LayoutParams.FILL_PARENT , dip ( 50 ) * 1 );
        activityListView.setLayoutParams ( p );
        if ( movieBaseListModel != null && movieBaseListModel.getList () != null && movieBaseListModel.getList ().size () > 0 ) {
            // The first promotion is preselected only when its status is "1".
            if ( "1".equals ( movieBaseListModel.getList ().get ( 0 ).getPromotionStatus () ) ) {
                changeListAcitity ( 0 );
            }
        }
        mTicketActivityListAdapter = new TicketActivityListAdapter ( this , movieBaseListModel.getList () );
        activityListView.setAdapter ( mTicketActivityListAdapter );
        activityListView.setOnItemClickListener ( new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick ( AdapterView<?> adapter , View view , final int position , long arg3 ) {
                // Status "0" marks a closed promotion, which cannot be chosen.
                if ( "0".equals ( movieBaseListModel.getList ().get ( position ).getPromotionStatus () ) ) {
                    DialogHelper.showToast ( mContext , "此活动已经关闭." );
                    return;
                }
                // Tapping a row only records its index and arms that row's checkmark; the discount
                // is applied, and the list collapsed, only when that checkmark is tapped next.
                AIdStr = position + "";
                ImageView mIV = ( ImageView ) view.findViewById ( R.id.movie_activity_choose );
                mIV.setOnClickListener ( new View.OnClickListener () {
                    @Override
                    public void onClick ( View arg0 ) {
                        changeListAcitity ( position );
                        handleNeedMoney ( position );
                        movie_activity_itemone.setVisibility ( View.VISIBLE );
                        activityListView.setVisibility ( View.GONE );
                        mTicketActivityListAdapter.notifyDataSetChanged ();
                    }
                } );
            }
        } );
    }

    /**
     * Converts density-independent pixels to pixels despite the parameter name; on a screen with
     * density 2.0, dip(50) returns 100.
     */
    public int dip ( int pxValue ) {
        return ( int ) TypedValue.applyDimension ( TypedValue.COMPLEX_UNIT_DIP , pxValue , getResources ().getDisplayMetrics () );
    }

    /**
     * @param flag
     * @Title:setShowHideChoose
     * @Description: TODO - 设置选中的
     */
    private void setShowHideChoose ( int flag ) {
        // Checks only the image at index flag and unchecks the rest; chooseItem changes only when
        // flag is a valid index.
        for ( int i = 0; i < mPayListImageView.size (); i++ ) {
            if ( i == flag ) {
                mPayListImageView.get ( i ).setImageResource ( R.drawable.movie_choose );
                chooseItem = flag;
            }
            else {
                mPayListImageView.get ( i ).setImageResource ( R.drawable.movie_unchoose );
            }
        }
    }

    /**
     * One handler for every clickable view, dispatched by view id.
     */
    public void onClick ( View v ) {
        switch ( v.getId () ) {
            case R.id.movie_activity_itemone:
                isPullList ();
                break;
            case R.id.movie_pull_button:
                isPullList ();
                break;
            case R.id.movie_pay_leftmoney_iocn:
                // A balance of exactly 0 cannot be checked; the option is forced off and a toast
                // explains why.
                if ( mUCenterdePositModel != null ) {
                    if ( Float.parseFloat ( mUCenterdePositModel.getData ().getUser_money () ) == 0 ) {
                        movie_pay_leftmoney_iocn.setImageResource ( R.drawable.movie_unchoose );
                        checkEd = false;
                        DialogHelper.showToast ( mContext , "你当前余额为0.00元哦." );
                        return;
                    }
                }
                if ( CUTLASTBILLSUCCESS ) {
                    DialogHelper.showToast ( mContext , "你当前余额支付成功,不可以取消哦." );
                    return;
                }
                // Toggles balance use and recomputes the amount due, which may move the choice to
                // LASTPAY.
                checkEd = ! checkEd;
                setUseLeftmoneyCheck ();
                // 继续向下执行,关闭密码输入框
            case R.id.movie_cancle_input_pwd:
                if ( mPopupWindow != null && mPopupWindow.isShowing () ) {
                    mPopupWindow.dismiss ();
                }
                break;
            case R.id.movie_payby_bank:// 银联
                // When the balance already covers the whole amount, picking a card or wallet
                // channel is refused and the choice stays LASTPAY. The same check guards every
                // channel case below.
                if ( ! TextUtils.isEmpty ( movie_pay_need.getText ().toString () ) && Float.parseFloat ( movie_pay_need.getText ().toString () ) <= 0 ) {
                    DialogHelper.showToast ( mContext , "您的余额可以完全支付。" );
                    chooseItem = LASTPAY;
                    return;
                }
                setShowHideChoose ( SDPAY );
                break;
            case R.id.movie_payby_webview:// web
                if ( ! TextUtils.isEmpty ( movie_pay_need.getText ().toString () ) && Float.parseFloat ( movie_pay_need.getText ().toString () ) <= 0 ) {
                    DialogHelper.showToast ( mContext , "您的余额可以完全支付。" );
                    chooseItem = LASTPAY;
                    return;
                }
                setShowHideChoose ( WEBVIEWPAY );
                break;
            case R.id.movie_payby_payfal:// 快捷
                if ( ! TextUtils.isEmpty ( movie_pay_need.getText ().toString () ) && Float.parseFloat ( movie_pay_need.getText ().toString () ) <= 0 ) {
                    DialogHelper.showToast ( mContext , "您的余额可以完全支付。" );
                    chooseItem = LASTPAY;
                    return;
                }
                setShowHideChoose ( PAYFAL );
                break;
            case R.id.movie_payby_ccb:// 建行
                if ( ! TextUtils.isEmpty ( movie_pay_need.getText ().toString () ) && Float.parseFloat ( movie_pay_need.getText ().toString () ) <= 0 ) {
                    DialogHelper.showToast ( mContext , "您的余额可以完全支付。" );
                    chooseItem = LASTPAY;
                    return;
                }
                setShowHideChoose ( CCBPAY );
                break;
            case R.id.movie_payby_wx:// 微信
                if ( ! TextUtils.isEmpty ( movie_pay_need.getText ().toString () ) && Float.parseFloat ( movie_pay_need.getText ().toString () ) <= 0 ) {
                    DialogHelper.showToast ( mContext , "您的余额可以完全支付。" );
                    chooseItem = LASTPAY;
                    return;
                }
                setShowHideChoose ( WXPAY );
                break;
            case R.id.movie_payby_citicpay:// 中信
                if ( ! TextUtils.isEmpty ( movie_pay_need.getText ().toString () ) && Float.parseFloat ( movie_pay_need.getText ().toString () ) <= 0 ) {
                    DialogHelper.showToast ( mContext , "您的余额可以完全支付。" );
                    chooseItem = LASTPAY;
                    return;
                }
                setShowHideChoose ( ECITIC );
                break;

            // The pay button starts ConfirmDepositTask at once; the password popup's OK button
            // does the same once a non-empty password is typed.
            case R.id.movie_pay_moviegetorder:
                getConfirmDepositend ();
                break;
            case R.id.movie_ok_input_pwd:
                if ( TextUtils.isEmpty ( movie_pwd_input_secret.getText ().toString ().trim () ) ) {
                    DialogHelper.showToast ( mContext , "密码不能为空." );
                }
                else {
                    getConfirmDepositend ();
                }
                break;
        }
    }

    /**
     * @Title:isPullList
     * @Description: TODO - 是点击列表
     */
    private void isPullList () {
        // Toggles between the collapsed summary row and the full list. Expanding sizes the list to
        // 50dp per row, so three promotions give 150dp; with no promotions the summary row is
        // hidden and no list is shown.
        if ( isClick ) {
            movie_activity_itemone.setVisibility ( View.VISIBLE );
            activityListView.setVisibility ( View.GONE );
        }
        else {
            movie_activity_itemone.setVisibility ( View.GONE );
            if ( movieBaseListModel != null && movieBaseListModel.getList () != null && movieBaseListModel.getList ().size () > 0 ) {

                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams ( LinearLayout.LayoutParams.FILL_PARENT , dip ( 50 ) * movieBaseListModel.getList ().size () );
                activityListView.setLayoutParams ( p );
                activityListView.setVisibility ( View.VISIBLE );
            }
        }
        isClick = ! isClick ? true : false;
    }

    @Override
    protected void onActivityResult ( int requestCode , int resultCode , Intent data ) {
        super.onActivityResult ( requestCode , resultCode , data );
        if ( mPopupWindow != null && mPopupWindow.isShowing () ) {
            mPopupWindow.dismiss ();
        }
        if ( requestCode == 0 || requestCode == 1 ) {
            checkStautsCode ();
        }
        if ( data == null ) {
            return;
        }
        String str = data.getExtras ().getString ( "pay_result" );
        if ( "".equals ( str ) ) {
            return;
        }
        // "success", "fail" and "cancel" are matched without regard to case; any other value
        // leaves messageStr empty.
        String messageStr = "";
        if ( str.equalsIgnoreCase ( "success" ) ) {
            successFul = true;
            messageStr = "支付成功";
        }
        else if ( str.equalsIgnoreCase ( "fail" ) ) {
            successFul = false;
            messageStr = "对不起，你的支付出错了，请稍后再试。";
        }
        else if ( str.equalsIgnoreCase ( "cancel" ) ) {
            successFul = false;
            messageStr = "你已取消了本次订单的支付!";
        }

        // A reported success is confirmed with the server under the WEBVIEWPAY dialog; a failure
        // or cancel shows a dialog that cannot be dismissed and whose OK releases the order.
        if ( successFul ) {
            confirmOrder ( WEBVIEWPAY , messageStr , successFul );
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder ( this );
            builder.setTitle ( "支付结果通知" );
            builder.setMessage ( messageStr );
            builder.setInverseBackgroundForced ( false );
            builder.setCancelable ( false );
            if ( successFul ) {

            }
            builder.setNegativeButton ( "确定", new DialogInterface.OnClickListener () {

                @Override
                public void onClick ( DialogInterface dialog , int which ) {
                    handleRealseOrder ();
                    dialog.dismiss ();
                }
            } );
            builder.create ().show ();
        }
    }

    /**
     * 解析XML RequestCode
     *
     * @param xmlStr
     * @return
     */
    private UpompResult paraseXmlAndGetRequestCode ( String xmlStr ) {
        // Parses an XML string with UpompPrase; any exception is printed and null is returned.
        // getBytes() uses the platform's default charset.
        UpompResult mUpompResult = null;
        try {
            mUpompResult = UpompPrase.getTaxiStatus ( new ByteArrayInputStream ( xmlStr.getBytes () ) );
        } catch ( Exception e ) {
            e.printStackTrace ();
        }
        return mUpompResult;
    }

    /**
     * @Title:checkStautsCode
     * @Description: TODO - 检查支付状态码
     */
    private void checkStautsCode () {
        // Shows a progress message while CheckStautsTask asks the server for this order's payment
        // status.
        CheckStautsTask mCheckStautsTask = new CheckStautsTask ( "正在检查支付状态..." , this );
        mCheckStautsTask.execute ();
    }

    @Override
    protected void onNewIntent ( Intent intent ) {
        super.onNewIntent ( intent );
        setIntent ( intent );
    }

    @Override
    protected void onResume () {
        // The balance is reloaded on every resume, so returning from a payment app shows the
        // current amount, and the countdown that onStop halted is started again.
        super.onResume ();
        getUCenterdePositTask ();
        initTimeCount ();
        // A set flag means WeChat pay was started; the server is asked for the payment status
        // before anything counts as paid. The flag is then cleared so this runs once per launch.
        if ( Constant.isStartWxPay ) {
            checkStautsCode ();
        }
        Constant.isStartWxPay = false;
    }

    @Override
    public void onStop () {
        // Halting the countdown here keeps it from ticking, or showing the timeout dialog, while
        // the activity is not visible.
        super.onStop ();
        stopTimeCount ();
    }

    /**
     * Removing pending callbacks before posting keeps a single tick chain alive; without it,
     * calling this from both onCreate and onResume would count down twice per second.
     */
    private void initTimeCount () {
        if ( mHandler == null ) {
            mHandler = new Handler ();
        }
        if ( showTimeTextView != null ) {
            mHandler.removeCallbacks ( mRunnable );
            mHandler.post ( mRunnable );
        }
    }

    private void stopTimeCount () {
        if ( mHandler != null ) {
            mHandler.removeCallbacks ( mRunnable );
        }
    }

    /**
     * Shown once the countdown reaches zero. The dialog cannot be dismissed, and its only button
     * releases the seats and leaves with result 520.
     */
    private void timeOutFunction () {
        AlertDialog.Builder builder = new AlertDialog.Builder ( this );
        builder.setTitle ( "订单超时" );
        builder.setMessage ( "由于您的订单超时，请重新选座位进行购买。" );
        builder.setInverseBackgroundForced ( false );
        builder.setCancelable ( false );
        builder.setNegativeButton ( "确定", new DialogInterface.OnClickListener () {
            @Override
            public void onClick ( DialogInterface dialog , int which ) {
                handleRealseOrder ();
                Intent intent = new Intent ();
                setResult ( 520 , intent );
                finish ();
            }
        } );
        builder.create ().show ();
    }

    /**
     * getData stores the raw status on the background step and doSucess interprets it on the UI
     * thread. Only status 3 counts as paid and leads to confirmOrder; every other listed code
     * shows a dialog whose OK releases the order. doFail records "8" without showing a dialog.
     */
    class CheckStautsTask extends BaseTask {

        public CheckStautsTask ( String preDialogMessage , Context context ) {
            super ( preDialogMessage , context );
        }

        @Override
        public String getData () throws Exception {
            CHECKCODE = MovieRestService.checkOrderPaystatus ( backMovieOrderModel.getList ().getOrderNum () );
            return null;
        }

        @Override
        public void onStateError ( String resString ) {

        }

        @Override
        public void doSucess () {
            // A code outside 0 to 9 matches no case and keeps whatever backMessage and alipayBack
            // held before.
            switch ( Integer.parseInt ( CHECKCODE ) ) {
                case 0:
                    backMessage = "支付失败,由于您锁定的座位被抢购了哦.";
                    alipayBack = false;
                    break;
                case 1:
                    backMessage = "支付失败,由于您支付未完成哦.";
                    alipayBack = false;
                    break;
                case 2:
                    backMessage = "支付失败.";
                    alipayBack = false;
                    break;
                case 3:
                    backMessage = "支付成功,查看订单情况吧.";
                    alipayBack = true;
                    break;
                case 4:
                    backMessage = "支付失败,部分退款.";
                    alipayBack = false;
                    break;
                case 5:
                    backMessage = "支付失败,内部部分退款.";
                    alipayBack = false;
                    break;
                case 6:
                    backMessage = "支付失败,内部全额退款.";
                    alipayBack = false;
                    break;
                case 7:
                    backMessage = "无需支付.";
                    alipayBack = false;
                    break;
                case 8:
                    backMessage = "支付失败.";
                    alipayBack = false;
                    break;
                case 9:
                    backMessage = "支付失败,订单编号错误";
                    alipayBack = false;
                    break;
            }
            if ( alipayBack ) {
                confirmOrder ( WEBVIEWPAY , backMessage , alipayBack );
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder ( TicketPayBankChooseActivity.this );
                builder.setTitle ( "支付结果通知" );
                builder.setMessage ( backMessage );
                builder.setInverseBackgroundForced ( false );
                builder.setCancelable ( false );
                if ( alipayBack ) {

                }
                builder.setNegativeButton ( "确定", new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick ( DialogInterface dialog , int which ) {
                        handleRealseOrder ();
                        dialog.dismiss ();
                    }
                } );
                builder.create ().show ();
            }

        }

        @Override
        public void doFail () {
            CHECKCODE = "8";
            backMessage = "支付失败.";
            alipayBack = false;
        }

    }

    /**
     * @Title:confirmOrder
     * @Description: TODO - 支付结果通知
     */
    private void confirmOrder ( final int flag , final String messageStr , final boolean success ) {
        // Fetches the order detail on a background step before showing any success dialog. A
        // non-null detail list leads to the per-channel dialog and the paid-order report; a null
        // list or a failed request offers a retry with the same arguments.
        BaseTask mConfirmOrder = new BaseTask ( "确认订单中..." , this ) {
            @Override
            public String getData () throws Exception {
                mMovieBaseListModel = MovieRestService.queryOrderDetail ( backMovieOrderModel.getList ().getOrderNum () + "" , mLineType );
                return null;
            }

            @Override
            public void onStateError ( String resString ) {
            }

            @Override
            public void doSucess () {
                if ( mMovieBaseListModel != null && mMovieBaseListModel.getList () != null ) {
                    popWindowsWhichType ( flag , messageStr , success );
                    countPayMoney ();
                }
                else {
                    showConfirmRetry ( flag , messageStr , success );
                }
            }

            @Override
            public void doFail () {
                showConfirmRetry ( flag , messageStr , success );
            }

        };
        mConfirmOrder.execute ();
    }

    /**
     * "重新操作" calls confirmOrder again with the same flag, message and outcome; "取消" only closes
     * the dialog, leaving the activity open with the countdown still running.
     */
    private void showConfirmRetry ( final int flag , final String messageStr , final boolean success ) {
        AlertDialog.Builder builder = new AlertDialog.Builder ( this );
        builder.setTitle ( "支付结果通知" );
        builder.setMessage ( "确认订单失败,请稍后重试." );
        builder.setCancelable ( false );
        builder.setNegativeButton ( "重新操作", new DialogInterface.OnClickListener () {
            @Override
            public void onClick ( DialogInterface dialog , int which ) {
                confirmOrder ( flag , messageStr , success );
            }
        } );
        builder.setPositiveButton ( "取消", new DialogInterface.OnClickListener () {
            @Override
            public void onClick ( DialogInterface dialog , int which ) {
                dialog.dismiss ();
            }
        } );
        builder.create ().show ();
    }

    /**
     * Sends the current amount-due text and the order number to makeCurrency on a plain thread;
     * the reply is ignored.
     */
    private void countMoney () {
        new Thread () {
            public void run () {
                MovieRestService.makeCurrency ( needMoney.getText ().toString () + "" , "1" , backMovieOrderModel.getList ().getOrderNum () + "" );
            }
        }.start ();
    }

    /**
     * 确认交易
     */
    private void getConfirmDepositend () {
        // Shows a progress message while ConfirmDepositTask picks the payment route on the UI
        // thread.
        ConfirmDepositTask mConfirmDepositTask = new ConfirmDepositTask ( "正在进行支付处理..." , mContext );
        mConfirmDepositTask.execute ();
    }

    /**
     * Starts the chosen payment. getData resolves the promotion action id on the background step,
     * and doSucess branches on checkEd: with balance use checked, it first needs mConfirmDeposit
     * to report error code "0".
     */
    class ConfirmDepositTask extends BaseTask {

        public ConfirmDepositTask ( String preDialogMessage , Context context ) {
            super ( preDialogMessage , context );
        }

        @Override
        public String getData () throws Exception {
            String cinemaNo = backMovieOrderModel.getList ().getOrderNum (), actionId = "0";
            // AIdStr "-1" gives i = -1, so actionId stays "0"; an index beyond the list would
            // throw on get.
            int i = Integer.parseInt ( AIdStr );
            if ( movieBaseListModel != null && movieBaseListModel.getList () != null && movieBaseListModel.getList ().size () > 0 ) {
                if ( i >= 0 ) {
                    actionId = movieBaseListModel.getList ().get ( i ).getAId ().toString ();
                }
            }
            return null;
        }

        @Override
        public void onStateError ( String resString ) {
            DialogHelper.showToast ( mContext , "支付出现问题,请稍后重试." + resString );
        }

        @Override
        public void doSucess () {
            if ( checkEd ) {
                if ( mConfirmDeposit != null && "0".equals ( mConfirmDeposit.getErrorCode () + "" ) ) {
                    if ( mPopupWindow != null && mPopupWindow.isShowing () ) {
                        mPopupWindow.dismiss ();
                    }
                    // Clearing checkEd after a successful deduction sends any later pay tap down
                    // the unchecked branch, so the balance is not deducted twice.
                    CUTLASTBILLSUCCESS = true;
                    checkEd = false;
                    switch ( chooseItem ) {
                        case SDPAY:// 银联
                            // shanDePay reads the order sn from backMovieOrderModel itself, so the
                            // argument passed here does not change its request.
                            shanDePay ( backMovieOrderModel.getList ().getOrderSn () + "" );
                            break;
                        case WEBVIEWPAY:// 网页支付
                            mMoneyPay.payByAlipayWebView ( mContext , backMovieOrderModel.getList ().getOrderSn () + "" );
                            break;
                        case PAYFAL:// 快速支付
                            // The quick-pay title reads "<<movie>>  N张" and the amount sent is the
                            // total order price text; the unchecked branch below builds the title
                            // without the angle brackets.
                            mMoneyPay.payByAlipayQuick ( mContext , backMovieOrderModel.getList ().getOrderSn () + "" , "<<" + movieName + ">>  " + getIntent ().getStringExtra ( NUMMOVIE ) + "张" , cinemaName , totalMoney.getText ().toString () , false );
                            break;
                        case CCBPAY:
                            mMoneyPay.payByCCBWebView ( mContext , backMovieOrderModel.getList ().getOrderNum () + "" );
                            break;
                        case WXPAY:// 微信
                            // This request sends the order number as "OrderNum" and expects
                            // "status" equal to 1 with data.prepayid. The unchecked branch sends
                            // ordersn and ordertitle and expects "errorCode" 0 with seven fields,
                            // so the two expect differently shaped replies.
                            BaseTask task = new BaseTask ( "微信支付启动中...", mContext ) {
                                @Override
                                public String getData () throws Exception {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("OrderNum", backMovieOrderModel.getList ().getOrderNum ()+"");
                                    mWXResponse = HttpClientUtil.executeGet(Constant.SERVER + "pay.example/pay/wxpay/genAppPrePayid", params);
                                    return null;
                                }
                                @Override
                                public void onStateError ( String resString ) {
                                }
                                @Override
                                public void doSucess () {
                                    if (!TextUtils.isEmpty(mWXResponse)) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(mWXResponse);
                                            if (jsonObject.getInt("status") == 1) {
                                                String prepayid = jsonObject.getJSONObject("data").getString("prepayid");
                                                // Hands off to the WeChat app; the outcome is
                                                // checked in onResume when Constant.isStartWxPay is
                                                // set.
                                                WxPayUtil.gotoWx(api, prepayid);
                                            } else {
                                                String msg = jsonObject.getString("msg");
                                                DialogHelper.showToast(mContext, msg);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        DialogHelper.showToast(mContext, "启动失败，请稍后重试");
                                    }
                                }
                                @Override
                                public void doFail () {
                                }
                            };
                            task.execute();
                            break;
                        // LASTPAY needs no external channel: the balance already covered the
                        // order, so it goes straight to server confirmation.
                        case LASTPAY:// 余额支付
                            confirmOrder ( LASTPAY , "" , true );
                            break;
                    }
                }
                else {
                    DialogHelper.showToast ( mContext , "您输入的密码错误。" );
                }
            }
            else {
                // Without balance use, the channel gets the full amount due; most channels here
                // take the order sn, while the CCB web page and the CITIC request use the order
                // number.
                switch ( chooseItem ) {
                    case SDPAY://闪德付
                        shanDePay ( backMovieOrderModel.getList ().getOrderNum () + "" );
                        break;
                    case WEBVIEWPAY:// 网页支付
                        mMoneyPay.payByAlipayWebView ( mContext , backMovieOrderModel.getList ().getOrderSn () + "" );
                        break;
                    case PAYFAL:// 快速支付
                        mMoneyPay.payByAlipayQuick ( mContext , backMovieOrderModel.getList ().getOrderSn () + "" , movieName + " " + getIntent ().getStringExtra ( NUMMOVIE ) + "张" , cinemaName , totalMoney.getText ().toString () , false );
                        break;
                    case CCBPAY:
                        mMoneyPay.payByCCBWebView ( mContext , backMovieOrderModel.getList ().getOrderNum () + "" );
                        break;
                    case WXPAY:// 微信
                        BaseTask task = new BaseTask ( "微信支付启动中...", mContext ) {
                            @Override
                            public String getData () throws Exception {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("ordersn", backMovieOrderModel.getList ().getOrderSn ());
                                params.put("ordertitle", "电影票");
                                mWXResponse = HttpClientUtil.executeGet(Constant.SERVER + "pay.example/pay/wxpay/genAppPrePayid", params);
                                LogUtill.i("tickets wxpay mWXResponse=" + mWXResponse);
                                return null;
                            }
                            @Override
                            public void onStateError ( String resString ) {
                            }
                            @Override
                            public void doSucess () {
                                if (!TextUtils.isEmpty(mWXResponse)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(mWXResponse);
                                        int status = jsonObject.getInt("errorCode");
                                        if (status == 0) {
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            String appid = data.getString("appid");
                                            String partnerid = data.getString("partnerid");
                                            String prepayid = data.getString("prepayid");
                                            String packagename = data.getString("package");
                                            String noncestr = data.getString("noncestr");
                                            String timestamp = data.getString("timestamp");
                                            String sign = data.getString("sign");
                                            // The seven fields are passed to gotoWx in this order,
                                            // each read as a string from the reply's data object.
                                            WxPayUtil.gotoWx(api, appid, partnerid, prepayid, packagename, noncestr, timestamp, sign);
                                        } else {
                                            String msg = jsonObject.getString("errorMsg");
                                            DialogHelper.showToast(mContext, msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    DialogHelper.showToast(mContext, "启动失败，请稍后重试");
                                }
                            }
                            @Override
                            public void doFail () {
                            }
                        };
                        task.execute();
                        break;
                    case ECITIC: // 中信银行
                        // ECITIC first fetches the payment details through citicPayTask before
                        // anything is shown.
                        citicPayTask( backMovieOrderModel.getList ().getOrderNum () + "" );
                        break;
                    case LASTPAY:// 余额支付
                        confirmOrder ( LASTPAY , "" , true );
                        break;
                }
            }
        }

        @Override
        public void doFail () {
        }
    }

    /**
     * @Title:getUCenterdePositTask
     * @Description: TODO - 获取余额
     */
    private void getUCenterdePositTask () {
        // Shows no progress dialog, since it uses the BaseTask constructor without a message.
        GetUCenterdePositTask mGetUCenterdePositTask = new GetUCenterdePositTask ( mContext );
        mGetUCenterdePositTask.execute ();
    }

    /**
     * Loads the balance in the background; every path in doSucess ends with setUseLeftmoneyCheck,
     * so the amount due always reflects the latest balance.
     */
    class GetUCenterdePositTask extends BaseTask {
        public GetUCenterdePositTask ( Context context ) {
            super ( context );
        }

        @Override
        public String getData () throws Exception {
            mUCenterdePositModel = RestService.getUCenterdePosit ();
            return null;
        }

        @Override
        public void onStateError ( String resString ) {
            movie_pay_leftmoney.setText ( "0.00元" );
        }

        @Override
        public void doSucess () {
            if ( mUCenterdePositModel != null && mUCenterdePositModel.getData () != null && ! TextUtils.isEmpty ( mUCenterdePositModel.getData ().getUser_money () ) ) {
                // A positive balance is shown as returned, without the "元" suffix; a zero or
                // negative one becomes "0.00元" and balance use is turned off.
                if ( Float.parseFloat ( mUCenterdePositModel.getData ().getUser_money () ) > 0 ) {
                    movie_pay_leftmoney.setText ( mUCenterdePositModel.getData ().getUser_money () );
                }
                else {
                    movie_pay_leftmoney_iocn.setImageResource ( R.drawable.movie_unchoose );
                    checkEd = false;
                    movie_pay_leftmoney.setText ( "0.00元" );
                }
                // isopen equal to 1 gives false; any other value gives true.
                if ( mUCenterdePositModel.getData ().getIsopen () != 1 )
                    isOpenLaseBill = true;
                else
                    isOpenLaseBill = false;
            }
            else {
                movie_pay_leftmoney_iocn.setImageResource ( R.drawable.movie_unchoose );
                checkEd = false;
                movie_pay_leftmoney.setText ( "0.00元" );
            }
            // Recomputed after the balance arrives, since the amount due and the LASTPAY choice
            // depend on it.
            setUseLeftmoneyCheck ();
        }

        @Override
        public void doFail () {
            movie_pay_leftmoney.setText ( "0.00元" );
        }
    }

    /**
     * Requests a transaction number on a background thread and passes it to pay on the UI thread.
     * The request sends the order sn from backMovieOrderModel and reads data.tn from the reply;
     * after an IOException the result is null.
     */
    private void shanDePay ( final String orderNum ) {
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPostExecute ( String tn ) {
                pay( tn );
            }
            @Override
            protected String doInBackground ( Void... params ) {
                LogUtill.i("tickets 银联支付获取交易号");
                Map<String,String> params1 = new HashMap<String,String>();
                params1.put("ordersn", backMovieOrderModel.getList().getOrderSn() );
                params1.put("ordertitle", "电影票");
                String path = Constant.IP + "pay/unionpay/purchase";
                String response = null;
                try {
                    response = HttpClientUtil.executeGet(path, params1);
                    LogUtill.i("tickets response=" + response);
                    JSONObject jsonObject = new JSONObject( response );
                    response = jsonObject.getJSONObject("data").getString("tn");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return response;
            }
        };
        asyncTask.execute();
    }

    /**
     * Launches the UPPayAssistEx payment with the transaction number; its result comes back
     * through onActivityResult.
     */
    private void pay ( String tn ) {
        String serverMode = "00";
        int ret = UPPayAssistEx.startPay ( this , null, null , tn , serverMode );
        // 未安装银联支付插件时进行安装
        if ( ret == -1 ) {
            UPPayAssistEx.installUPPayPlugin ( this );
        }
    }

    /**
     * 中信银行支付方式
     */
    private void citicPayTask ( final String orderNum ) {
        // Asks the server for the CITIC transaction details in the background and repacks data.tn
        // and data.merid into a new JSON object under ORDERNO and MERID. Its string form, or null
        // after any IO or JSON error, goes to citicPay on the UI thread.
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPostExecute ( String tn ) {
                citicPay( tn );
            }

            @Override
            protected String doInBackground ( Void... params ) {
                LogUtill.i("citicPayTask 银联支付获取交易号");
                Map<String,String> params1 = new HashMap<String,String>();
                params1.put("ordersn", backMovieOrderModel.getList().getOrderSn() );
                params1.put("ordertitle", "电影票");
                String path = Constant.SERVER + "pay.example/pay/zhongxinpay/purchase";
                String response = null;
                JSONObject obj = null;
                try {
                    response = HttpClientUtil.executeGet(path, params1);
                    LogUtill.i("citicPayTask response=" + response);
                    JSONObject jsonObject = new JSONObject( response );
                    JSONObject data = jsonObject.getJSONObject("data");
                    String orderno = data.getString("tn");
                    String merid = data.getString("merid");

                    JSONObject info = new JSONObject();
                    info.put("MERID", merid);
                    info.put("ORDERNO", orderno);

                    obj = info;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return obj != null ? obj.toString() : null;
            }
        };
        asyncTask.execute();
    }
    private void citicPay ( String tn ) {
    }

    /**
     * Builds a full-screen, focusable password popup whose cancel and OK images feed onClick. A
     * background drawable is set because PopupWindow needs one before outside touches and the back
     * key dismiss it; the keyboard is toggled and the field focused so the user can type at once.
     */
    private void initPopwindow ( View view ) {
        View popupView = getLayoutInflater ().inflate ( R.layout.movie_secret_pwd_input , null );
        movie_cancle_input_pwd = ( ImageView ) popupView.findViewById ( R.id.movie_cancle_input_pwd );
        movie_ok_input_pwd = ( ImageView ) popupView.findViewById ( R.id.movie_ok_input_pwd );
        movie_pwd_input_secret = ( EditText ) popupView.findViewById ( R.id.movie_pwd_input_secret );
        movie_cancle_input_pwd.setOnClickListener ( this );
        movie_ok_input_pwd.setOnClickListener ( this );
        mPopupWindow = new PopupWindow ( popupView , -1 , -1 , true );
        mPopupWindow.setBackgroundDrawable ( new BitmapDrawable () );
        mPopupWindow.setSoftInputMode ( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
        mPopupWindow.showAtLocation ( view , Gravity.CENTER , 0 , 0 );
        ( ( InputMethodManager ) getSystemService ( Context.INPUT_METHOD_SERVICE ) ).toggleSoftInput ( 0 , InputMethodManager.HIDE_NOT_ALWAYS );
        movie_pwd_input_secret.setFocusable ( true );
        movie_pwd_input_secret.setFocusableInTouchMode ( true );
        movie_pwd_input_secret.requestFocus ();
    }

    /**
     * 根据支付方式弹出支付结果通知
     */
    private void popWindowsWhichType ( int flag , String messageStr , final boolean success ) {
        AlertDialog.Builder builder = new AlertDialog.Builder ( this );
        switch ( flag ) {
            case SDPAY: {
                builder.setTitle ( "杉德支付结果通知" );
                builder.setMessage ( messageStr );
                builder.setInverseBackgroundForced ( false );
                builder.setCancelable ( false );
                if ( successFul ) {

                }
                builder.setNegativeButton ( "确定", new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick ( DialogInterface dialog , int which ) {
                        if ( success ) {
                            Intent intent = new Intent ();
                            setResult ( 521 , intent );
                            finish ();
                        }
                        else {
                            dialog.dismiss ();
                        }
                    }
                } );
                builder.create ().show ();
                break;
            }
            case WEBVIEWPAY: {
                builder.setTitle ( "支付结果通知" );
                builder.setMessage ( messageStr );
                builder.setInverseBackgroundForced ( false );
                builder.setCancelable ( false );
                builder.setNegativeButton ( "确定", new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick ( DialogInterface dialog , int which ) {
                        if ( success ) {
                            Intent intent = new Intent ();
                            setResult ( 521 , intent );
                            finish ();
                        }
                        else {
                            dialog.dismiss ();
                        }
                    }
                } );
                builder.create ().show ();
                break;
            }
            case PAYFAL: {
                builder.setTitle ( "支付宝快捷支付结果通知" );
                // The message is looked up in Result.sError by the code from Result.getResult(),
                // and the same code picks the button label below.
                builder.setMessage ( Result.sError.get ( Result.getResult () ) );
                builder.setInverseBackgroundForced ( false );
                builder.setCancelable ( false );
                builder.setNegativeButton ( "9000".equals ( Result.getResult () ) ? "确定" : "重新操作", new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick ( DialogInterface dialog , int which ) {
                        if ( "9000".equals ( Result.getResult () ) ) {
                            // mContext is this activity (set in onCreate), so the casts below act
                            // on this screen.
                            Intent intent = new Intent ();
                            ( ( Activity ) mContext ).setResult ( 521 , intent );
                            ( ( Activity ) mContext ).finish ();
                        }
                        else {
                            dialog.dismiss ();
                        }
                    }
                } );
                builder.create ().show ();
                break;
            }
            case CCBPAY: {
                builder.setTitle ( "建行支付结果通知" );
                builder.setMessage ( "建行支付成功." );
                builder.setInverseBackgroundForced ( false );
                builder.setCancelable ( false );
                builder.setNegativeButton ( "确定", new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick ( DialogInterface dialog , int which ) {
                        Intent intent = new Intent ();
                        setResult ( 521 , intent );
                        finish ();
                    }
                } );
                builder.create ().show ();
                break;
            }
            case WXPAY: {
                builder.setTitle ( "微信支付结果通知" );
                builder.setMessage ( "微信支付成功." );
                builder.setInverseBackgroundForced ( false );
                builder.setCancelable ( false );
                builder.setNegativeButton ( "确定", new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick ( DialogInterface dialog , int which ) {
                        Intent intent = new Intent ();
                        setResult ( 521 , intent );
                        finish ();
                    }
                } );
                builder.create ().show ();
                break;
            }
            case ECITIC: {
                builder.setTitle ( "中信银行支付结果通知" );
                builder.setMessage ( "中信银行支付成功." );
                builder.setInverseBackgroundForced ( false );
                builder.setCancelable ( false );
                builder.setNegativeButton ( "确定", new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick ( DialogInterface dialog , int which ) {
                        Intent intent = new Intent ();
                        setResult ( 521 , intent );
                        finish ();
                    }
                } );
                builder.create ().show ();
                break;
            }
            case LASTPAY: {
                builder.setTitle ( "余额支付结果通知" );
                builder.setMessage ( "余额支付成功." );
                builder.setInverseBackgroundForced ( false );
                builder.setCancelable ( false );
                builder.setNegativeButton ( "确定", new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick ( DialogInterface dialog , int which ) {
                        Intent intent = new Intent ();
                        setResult ( 521 , intent );
                        finish ();
                    }
                } );
                builder.create ().show ();
                break;
            }
        }
    }

    /**
     * Loads the promotions for the given order number. All three outcomes call handleNeedMoney(0),
     * so the price fields are filled even when loading fails, but only success builds the list
     * adapter.
     */
    class GetActivityListTask extends BaseTask {

        private String orderNum;

        public GetActivityListTask ( Context context , String orderNum ) {
            super ( "正在加载数据中..." , context );
            this.orderNum = orderNum;
        }

        @Override
        public String getData () throws Exception {
            movieBaseListModel = MovieRestService.payOrderByAction ( orderNum );
            return null;
        }

        @Override
        public void onStateError ( String resString ) {
            handleNeedMoney ( 0 );
        }

        @Override
        public void doSucess () {
            handleNeedMoney ( 0 );
            setActivityAdapter ();
        }

        @Override
        public void doFail () {
            handleNeedMoney ( 0 );
        }
    }

    /**
     * Unlocks the order's seats for mLineType. It runs after the activity has already begun
     * finishing, and only an error code of "0" triggers the cancellation report and the toast.
     */
    class UnLockSeatTask extends BaseTask {

        public UnLockSeatTask ( Context context ) {
            super ( context );
        }

        @Override
        public String getData () throws Exception {
            releseBackDate = MovieRestService.unLockSeat ( backMovieOrderModel.getList ().getOrderNum () , mLineType );
            return null;
        }

        @Override
        public void onStateError ( String resString ) {
        }

        @Override
        public void doSucess () {
            if ( releseBackDate != null && "0".equals ( releseBackDate.getErrorCode () + "" ) ) {
                countCancleMoney ();
                DialogHelper.showToast ( TicketPayBankChooseActivity.this , "座位释放成功." );
            }
        }

        @Override
        public void doFail () {
        }
    }
}
