/*
 * Shows the signed-in user's account page: name, avatar, a five-digit coin display, order,
 * favourite and balance counts, red-dot hints and an ad banner, and routes taps to the matching
 * sub-pages. onCreate binds the views and requests the ad once. Each onResume either resets the
 * views to a logged-out state when Constant.userId is zero, or fetches the user info, whose
 * success handler updates the static Constant fields and fills the views through setViewData.
 * Click handlers read both mUserInfo and the Constant fields, and isLogin opens the login page for
 * a result that onActivityResult follows up.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.BaseAdWeb;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.personal.model.AdModel;
import net.ralrivia.wxqd.activity.personal.model.UserInfo;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.SystemUtil;
import net.ralrivia.wxqd.activity.util.widget.CircularImage;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

/**
 * 个人中心主页。
 */
public class PersonalMainActivity extends BaseActivity implements View.OnClickListener
{
    private LinearLayout iv_recomment_read;
    private RelativeLayout personal_my_collection;
    private RelativeLayout personal_my_order;
    private RelativeLayout personal_my_leftmoney;
    private LinearLayout iv_bund_mobile;
    private LinearLayout iv_security;
    /** 安全 */
    private ImageView redPoint;
    /**
     * Shown only when the fetched mobilecheck value is exactly "0".
     */
    private ImageView phoneRedPoint;
    private CircularImage mImagePic;
    private TextView mUserName;
    private TextView mReceiptCount;
    private TextView mFavCount;
    private TextView mBalanceCount;
    /**
     * Five coin digit slots, index 0 leftmost; setViewData fills them right-aligned and resetView
     * sets all five to a blue "0".
     */
    private TextView[] mIconTextViews = new TextView[5];
    private ImageView mPhoneCheckImage;
    private RelativeLayout mAdLayout;
    private TextView mAdText;
    /**
     * Last user info reply, or a model wrapping Constant.userInfo when the fetch produced nothing;
     * resetView sets it back to null, which the click handlers treat as "no data yet".
     */
    private BaseDataModel<UserInfo> mUserInfo;
    private BaseDataModel<AdModel> mAdModel;
    /**
     * True only until the first successful fetch, so only that fetch shows the progress message
     * and later resumes refresh silently.
     */
    private boolean isNeedProgress;
    /**
     * Unread-message dot, driven by Constant.unReadNum in onResume.
     */
    ImageView base_red_ponit;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setInitLayout(R.layout.personal_main_home);
        setTitle("用户中心");
        // The title bar's right button opens the more-options page without any login or network
        // check.
        setRightBtnBackground(R.drawable.personal_main_right);
        setRightClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(PersonalMainActivity.this, PersonalMoreActivity.class);
                startActivity(intent);
            }
        });

        // 首次获取用户信息时显示进度提示
        isNeedProgress = true;
        // Must run before onResume, which writes to these views; it also starts the single ad
        // request made per activity instance.
        findViewAndLinsten();
    }

    private void findViewAndLinsten()
    {
        base_red_ponit = (ImageView) findViewById(R.id.base_red_ponit);
        // 绑定手机
        iv_bund_mobile = (LinearLayout) findViewById(R.id.personal_bund_mobile);
        iv_bund_mobile.setOnClickListener(this);
        redPoint = (ImageView) findViewById(R.id.red_point);
        phoneRedPoint = (ImageView) findViewById(R.id.phone_red_point);
        // 安全中心
        iv_security = (LinearLayout) findViewById(R.id.personal_security);
        iv_security.setOnClickListener(this);

        iv_recomment_read = (LinearLayout) findViewById(R.id.personal_recommend_read);
        iv_recomment_read.setOnClickListener(this);

        // 我的订单
        personal_my_order = (RelativeLayout) findViewById(R.id.personal_my_order);
        personal_my_order.setOnClickListener(this);
        // 我的钱包
        personal_my_leftmoney = (RelativeLayout) findViewById(R.id.personal_my_leftmoney);
        personal_my_leftmoney.setOnClickListener(this);
        // 我的收藏
        personal_my_collection = (RelativeLayout) findViewById(R.id.personal_my_collection);
        personal_my_collection.setOnClickListener(this);

        mImagePic = (CircularImage) findViewById(R.id.personal_main_pic);
        mImagePic.setOnClickListener(this);
        mUserName = (TextView) findViewById(R.id.personal_main_name);
        mReceiptCount = (TextView) findViewById(R.id.personal_my_receipt_count);
        mBalanceCount = (TextView) findViewById(R.id.personal_my_balance_count);
        mFavCount = (TextView) findViewById(R.id.personal_my_fav_count);

        mPhoneCheckImage = (ImageView) findViewById(R.id.personal_main_phone_image);
        mAdText = (TextView) findViewById(R.id.personal_activity);
        mAdLayout = (RelativeLayout) findViewById(R.id.persinal_main_ad_layout);

        mIconTextViews[0] = (TextView) findViewById(R.id.personal_main_coin1);
        mIconTextViews[1] = (TextView) findViewById(R.id.personal_main_coin2);
        mIconTextViews[2] = (TextView) findViewById(R.id.personal_main_coin3);
        mIconTextViews[3] = (TextView) findViewById(R.id.personal_main_coin4);
        mIconTextViews[4] = (TextView) findViewById(R.id.personal_main_coin5);
        // The ad is fetched once here, not on each resume, so the banner does not refresh while
        // the activity stays alive.
        showAd();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        case R.id.personal_bund_mobile:
            // The network check comes before isLogin, so an offline user gets the toast and no
            // login prompt.
            if (SystemUtil.checkNetworkConnectionState(this))
            {
                // If the user is logged in but mobilecheck is null, nothing opens; if not logged
                // in, isLogin has already opened the login page.
                if (isLogin() && Constant.userInfo.getMobilecheck()!=null)
                {
                    // 需要 判断当前用户是经过第三方登录的 还是 网站登录的 如果是第三方登录的 跳转到绑定手机页面 并且需要传值
                    // 如果不是第三方登录的 绑定手机页面 直接看当前用户是否绑定了手机来选择显示哪个绑定手机的页面
                    Intent intent = new Intent(this, PersonalMobileBundActivity.class);
                    // The flag picks the bind page's mode: 1 for a third-party login (loginType
                    // not 0), 2 for a site login whose phone is unverified ("0"), and 3 for any
                    // other mobilecheck value.
                    if (Constant.loginType != 0)
                    {
                        intent.putExtra("PersonalMobileBundActivity_type_flag", 1);
                    }
                    else
                    {
                        // 获取当前用户是否经过手机验证
                        if (Constant.userInfo.getMobilecheck().equals("0"))
                        {
                            intent.putExtra("PersonalMobileBundActivity_type_flag", 2);
                        }
                        else
                        {
                            intent.putExtra("PersonalMobileBundActivity_type_flag", 3);
                        }
                    }
                    startActivity(intent);
                }
            }
            else
            {
                Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.personal_security:
            if (SystemUtil.checkNetworkConnectionState(this))
            {
                if (isLogin())
                {
                    // mUserInfo or its data is null after resetView, before the first load finishes
                    // or after an error reply. In that case the security page opens directly,
                    // without the question tip.
                    if (mUserInfo != null && mUserInfo.getData() != null)
                    {
                        // 如果用户从来没有进入过设置安全调查的问题界面，则跳转到默认的提示 进入到强制设置安全问题界面
                        if (!mUserInfo.getData().getReset_secret_question().equals("0"))
                        {
                            Intent intent = new Intent(this, PersonalSecurityQuestionResetTip.class);
                            intent.putExtra("mobile", mUserInfo.getData().getMobile());
                            startActivity(intent);
                        }
                        else
                        {
                            Intent intent = new Intent(this, PersonalSecurityActivity.class);
                            startActivity(intent);
                        }
                    }
                    else
                    {
                        Intent intent = new Intent(this, PersonalSecurityActivity.class);
                        startActivity(intent);
                    }
                }
            }
            else
            {
                Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.personal_recommend_read:
            // This variable is declared inside this case but is in scope for the later cases of
            // the same switch, which assign it without declaring it; moving or renaming it breaks
            // those cases.
            Intent intent = new Intent(this, RecommendPersonActivity.class);
            startActivity(intent);
            break;

        case R.id.personal_main_pic:
            // Opening the profile details needs only a login, with no network check.
            if (isLogin())
            {
                // 进入到个人详细资料界面
                intent = new Intent(this, PersonalDetailDataActivity.class);
                startActivity(intent);
            }
            break;

        case R.id.personal_my_order:
            if (SystemUtil.checkNetworkConnectionState(this))
            {
                if (isLogin())
                {
                    // A user with an empty mobile number is sent to the bind page in third-party
                    // mode (flag 1) instead of the order list.
                    if (TextUtils.isEmpty(Constant.userInfo.getMobile()))
                    {
                        // 如果该用户没有绑定过手机就跳转到绑定手机
                        Intent intentBund = new Intent(this, PersonalMobileBundActivity.class);
                        intentBund.putExtra("PersonalMobileBundActivity_type_flag", 1);
                        startActivity(intentBund);
                    }
                    else
                    {
                        intent = new Intent(this, PersonalMyBillActivity.class);
                        startActivity(intent);
                    }
                }
            }
            else
            {
                Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.personal_my_leftmoney:
            // The wallet page needs only a login, with no network check.
            if (isLogin())
            {
                startActivity(new Intent(this, PersonalMyLeftmoneyActivity.class));
            }
            break;
        case R.id.personal_my_collection:

            if (SystemUtil.checkNetworkConnectionState(this))
            {
                if (isLogin())
                {
                    intent = new Intent(this, PersonalMyCollectionActivity.class);
                    // The count is passed only once a user info load has set mUserInfo.
                    if (mUserInfo != null && mUserInfo.getData() != null)
                    {
                        intent.putExtra("favoritesNum", mUserInfo.getData().getUser_favorites_num());
                    }
                    startActivity(intent);
                }
            }
            else
            {
                Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected boolean isLogin()
    {
        // Returns true only when Constant.userId is non-zero; otherwise it opens the login page
        // for a result and returns false, so every caller simply skips its own action and the flow
        // resumes in onActivityResult.
        boolean loginFlag = false;
        if (Constant.userId == 0)
        {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 0);
        }
        else
        {
            loginFlag = true;
        }
        return loginFlag;
    }

    @Override
    protected void onResume()
    {
        // A zero userId means no login: the unread dot is hidden, later fetches are set to run
        // without the progress message, and all views return to their logged-out defaults.
        if (Constant.userId == 0)
        {
            base_red_ponit.setVisibility(View.INVISIBLE);
            isNeedProgress = false;
            resetView();
        }
        else
        {
            // The fetch result arrives in doSucess; the unread dot below is set from the cached
            // count, independent of that fetch.
            getUserInfo();
            if (!TextUtils.isEmpty(Constant.unReadNum))
            {
                try
                {
                    // A non-numeric count throws and is swallowed, leaving the dot as it was; an
                    // empty count also leaves it unchanged.
                    int unReadnum = Integer.valueOf(Constant.unReadNum);
                    if (unReadnum > 0)
                    {
                        base_red_ponit.setVisibility(View.VISIBLE);
                    }
                    else
                        base_red_ponit.setVisibility(View.INVISIBLE);
                }
                catch (Exception e)
                {

                }
            }
        }
        // 统计页面打开
        MobclickAgent.onPageStart("个人中心-用户中心");
        // Both analytics libraries record the page under the same name that onPause ends, so the
        // two names must stay identical.
        StatService.onPageStart(this, "个人中心-用户中心");
        MobclickAgent.onResume(this);
        StatService.onResume(this);
        // The superclass is resumed only after the views and analytics are updated, the reverse of
        // onPause, which calls super first.
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // 统计页面关闭
        MobclickAgent.onPageEnd("个人中心-用户中心");
        StatService.onPageEnd(this, "个人中心-用户中心");
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // After any successful result, including the login started by isLogin, a third-party login
        // is sent straight to the bind page in mode 1; a site login returns here and the next
        // onResume loads its data.
        if (resultCode == RESULT_OK)
        {
            // 判断当前登录类型 -> 是否经过已手机绑定
            if (Constant.loginType != 0)
            {
                Intent intent = new Intent(this, PersonalMobileBundActivity.class);
                intent.putExtra("PersonalMobileBundActivity_type_flag", 1);
                startActivity(intent);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo()
    {
        // Both branches build the same task and differ only in whether the constructor gets the
        // progress message.
        BaseTask getUserInfo;

        if (isNeedProgress)
        {
            getUserInfo = new BaseTask("获取用户信息中,请稍后", this)
            {

                @Override
                public void onStateError(String resString)
                {

                }

                @Override
                public String getData() throws Exception
                {
                    // The reply is stored in the field rather than returned, so doSucess reads it
                    // from mUserInfo.
                    mUserInfo = RestService.getUserInfo();
                    return null;
                }

                @Override
                public void doSucess()
                {
                    isNeedProgress = false;
                    if (mUserInfo != null)
                    {
                        // The global Constant.userInfo is replaced only by a reply with error code
                        // "0", an empty message and non-null data; setViewData still runs on any
                        // other reply and draws from its data if present.
                        if (mUserInfo.getErrorCode().equals("0") && TextUtils.isEmpty(mUserInfo.getErrorMessage()))
                        {
                            if (mUserInfo.getData() != null)
                            {
                                Constant.userInfo = mUserInfo.getData();
                            }
                        }
                    }
                    else
                    {
                        // With no reply at all, the model wraps the previously cached
                        // Constant.userInfo so the page still shows the last known data; if that
                        // cache is null, setViewData returns without changes.
                        mUserInfo = new BaseDataModel<UserInfo>();
                        mUserInfo.setData(Constant.userInfo);
                    }
                    setViewData();
                }

                @Override
                public void doFail()
                {

                }
            };
        }
        else
        {
            // Silent variant used after the first successful load or after a logged-out resume.
            getUserInfo = new BaseTask(this)
            {

                @Override
                public void onStateError(String resString)
                {

                }

                @Override
                public String getData() throws Exception
                {
                    mUserInfo = RestService.getUserInfo();
                    return null;
                }

                @Override
                public void doSucess()
                {
                    isNeedProgress = false;
                    if (mUserInfo != null)
                    {
                        if (mUserInfo.getErrorCode().equals("0") && TextUtils.isEmpty(mUserInfo.getErrorMessage()))
                        {
                            if (mUserInfo.getData() != null)
                            {
                                Constant.userInfo = mUserInfo.getData();
                            }
                        }
                    }
                    else
                    {
                        mUserInfo = new BaseDataModel<UserInfo>();
                        mUserInfo.setData(Constant.userInfo);
                    }
                    setViewData();
                }

                @Override
                public void doFail()
                {

                }
            };
        }

        getUserInfo.execute();
    }

    /**
     * 获取广告
     */
    private void showAd()
    {
        BaseTask showPic = new BaseTask(this)
        {

            @Override
            public void onStateError(String resString)
            {

            }

            @Override
            public String getData() throws Exception
            {
                // Like the user fetch, the result is kept in a field for doSucess to read.
                mAdModel = RestService.getAd();
                return null;
            }

            @Override
            public void doSucess()
            {
                if (mAdModel != null)
                {
                    // The banner is made visible and clickable only when the reply carries data;
                    // on failure or empty data its visibility is left as the layout defines it.
                    if (mAdModel.getData() != null)
                    {
                        mAdLayout.setVisibility(View.VISIBLE);
                        mAdText.setText(mAdModel.getData().getTitle());
                        mAdLayout.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent intent = new Intent(PersonalMainActivity.this, BaseAdWeb.class);
                                // The link is read from mAdModel at tap time, not when the
                                // listener is set.
                                intent.putExtra("URL", mAdModel.getData().getHref());
                                startActivity(intent);
                            }
                        });
                    }
                }

            }

            @Override
            public void doFail()
            {

            }
        };
        showPic.execute();
    }

    private void setViewData()
    {
        // Returns without touching the views when there is no data, so a failed or empty fetch
        // leaves the previous display in place.
        if (mUserInfo == null || mUserInfo.getData() == null)
        {
            return;
        }
        // The coin total comes from the global Constant.userInfo, which doSucess updates only for
        // a successful reply, so it can differ from mUserInfo when the reply had an error.
        String icons = Constant.userInfo.getUser_currency();
        // 先把电话纯在sharedPreferences
        Constant.userPhoneNum = mUserInfo.getData().getMobile();
        SharedPreferences sp = StaticMethod.getSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("phoneNum", mUserInfo.getData().getMobile());
        // commit writes the number synchronously under the key "phoneNum".
        editor.commit();

        if (!TextUtils.isEmpty(mUserInfo.getData().getUid()))
        {
            // An empty uid leaves Constant.userId as it was; a non-empty uid that is not a number
            // makes parseInt throw.
            Constant.userId = Integer.parseInt(mUserInfo.getData().getUid());
        }
        // 这里赋值
        Constant.userName = mUserInfo.getData().getUname();
        // The global name is updated first so other screens reading Constant.userName see the same
        // value shown here.
        mUserName.setText(Constant.userName);

        // Coin digits are written right-aligned. The last character of the string goes into slot
        // 4, and each earlier character goes one slot to the left. Example: "123" puts 3 in slot
        // 4, 2 in slot 3 and 1 in slot 2. Slots 0 and 1 show a blue zero.
        for (TextView coinText : mIconTextViews)
        {
            // Every slot is reset before writing, so a shorter total than last time does not leave
            // stale digits on the left.
            coinText.setTextColor(getResources().getColor(R.color.blue));
            coinText.setText("0");
        }
        int flag = 0;
        // Writing starts at the rightmost slot, index 4.
        flag = 4;
        // parseInt throws on a non-numeric string, so the currency value must be plain digits.
        // Zero or an empty string leaves all five slots as blue zeros.
        if (!TextUtils.isEmpty(icons) && Integer.parseInt(icons) > 0)
        {
            for (int i = icons.length() - 1; i >= 0; i--)
            {
                char cha = icons.charAt(i);
                // Converts the character to its digit value, e.g. '7' minus '0' gives 7.
                int num = (int) (cha - '0');
                // Only the last five characters are written. This bounds flag at 4 down to 0, so
                // the array of five views is never indexed below zero.
                if (flag >= 0)
                {
                    // Written digits turn white, which sets them apart from the blue leading
                    // zeros.
                    mIconTextViews[flag].setTextColor(getResources().getColor(R.color.white));
                    mIconTextViews[flag].setText(num + "");
                    flag--;
                }
            }
        }

        mReceiptCount.setText(mUserInfo.getData().getUser_order_num());
        mFavCount.setText(mUserInfo.getData().getUser_favorites_num());
        mBalanceCount.setText(mUserInfo.getData().getUser_money());

        // The constant-first equals also covers a null mobilecheck, which hides the phone dot.
        if ("0".equals(mUserInfo.getData().getMobilecheck()))
        {
            // 手机没有激活
            phoneRedPoint.setVisibility(View.VISIBLE);
        }
        else
        {
            phoneRedPoint.setVisibility(View.GONE);
        }

        // This controls the same "0" test that the security click uses to choose between the tip
        // page and the security page.
        if (mUserInfo.getData().getReset_secret_question().equals("0"))
        {
            redPoint.setVisibility(View.GONE);
        }
        else
        {
            redPoint.setVisibility(View.VISIBLE);
        }

        // The default-avatar marker in the URL shows a local edit prompt image instead of loading
        // the server image.
        if (mUserInfo.getData() != null && mUserInfo.getData().getAvatar() != null
                && mUserInfo.getData().getAvatar().contains("noavatar_default"))
        {
            mImagePic.setImageResource(R.drawable.personal_main_pic_edit);
        }
        else
        {
            // 加载用户头像
            MyApplication.getApp().displayImage(PersonalMainActivity.this, mImagePic, Constant.userInfo.getAvatar(),
                    R.drawable.traffic_list_headicon_user);
        }
    }

    private void resetView()
    {
        // Restores the look of a fresh screen for a logged-out user: placeholder name, zero
        // counts, blue zero coin slots and the default picture.
        mUserName.setText("未登录");
        phoneRedPoint.setVisibility(View.GONE);
        mReceiptCount.setText("0");
        mFavCount.setText("0");
        mBalanceCount.setText("0");
        for (TextView coinText : mIconTextViews)
        {
            coinText.setTextColor(getResources().getColor(R.color.blue));
            coinText.setText("0");
        }
        // Clearing the model makes the security and collection clicks take their no-data branches
        // until a new fetch fills it.
        mUserInfo = null;
        // The security dot is made invisible, keeping its space, while the phone dot above is
        // removed from the layout with GONE.
        redPoint.setVisibility(View.INVISIBLE);
        mImagePic.setImageResource(R.drawable.personal_main_pic);
    }
}
