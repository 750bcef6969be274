/*
 * Changes the payment password using the old password, the new one entered twice, and an SMS
 * verification code sent to the mobile number passed in the intent. The get-code and confirm
 * buttons run the same validation chain on the password fields. The get-code button then starts
 * GetCodeTask, which requests a code and starts a countdown on the get-code text. The confirm
 * button starts PayPasswordChangeTask, which submits all four values. Both tasks write the server
 * reply into the shared mBase field in getData, and doSucess reads it afterwards to choose the
 * message.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.taxi.tool.MyCountTime;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;

public class PersonalPasswordPayChange extends BaseActivity {

    private EditText mOldPassword, mNewPassword, mNewPasswordAgain, mSecurity;
    private Button mConfirm;
    private TextView mGetSecurity, mFront, mBack;
    private Context mContext;
    /**
     * Null until the first request; the set...Task methods reuse a field only after AsyncTaskUtil
     * reports its task finished, so repeated taps do not start overlapping requests.
     */
    private GetCodeTask mGetCodeTask;
    private PayPasswordChangeTask mPayPasswordChangeTask;
    /**
     * Shared reply slot for both tasks. Whichever task ran last determines what its own doSucess
     * reads.
     */
    private BaseModel mBase;
    private MyCountTime mMyCountTime;
    private Animation shake;
    /**
     * Snapshots taken by the click handlers and read later by the tasks' getData, so they hold
     * whatever was in the fields at the last click.
     */
    private String mOldPw, mNewPw1, mNewPw2, mSecuritys;
    private String mMobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitLayout(R.layout.personal_security_pay_change);
        setTitle("修改支付密码");
        mContext = this;
        findView();

        initView();
    }

    private void findView() {
        mOldPassword = (EditText) findViewById(R.id.personal_pay_password_change_old);
        mNewPassword = (EditText) findViewById(R.id.personal_pay_password_change_new);
        mNewPasswordAgain = (EditText) findViewById(R.id.personal_pay_password_change_new_again);
        mSecurity = (EditText) findViewById(R.id.personal_pay_change_verify);
        mGetSecurity = (TextView) findViewById(R.id.person_get_code_button);
        mConfirm = (Button) findViewById(R.id.personal_pay_password_change_button);
        mGetSecurity = (TextView) findViewById(R.id.person_get_code_button);
        mFront = (TextView) findViewById(R.id.personal_pay_change_front);
        mBack = (TextView) findViewById(R.id.personal_pay_change_back);
        shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
    }

    private void initView() {
        mBase = new BaseModel();
        // The mobile extra must hold at least 11 characters, or substring throws. For
        // "13812345678", the screen shows "138" and "5678", and characters 3–6 are never
        // displayed.
        mMobile = getIntent().getStringExtra("mobile");
        mFront.setText(mMobile.substring(0, 3));
        mBack.setText(mMobile.substring(7, 11));

        mGetSecurity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Unlike the first screen, no trim is applied here, so spaces count toward the
                // length and must match exactly in the confirmation field.
                mOldPw = mOldPassword.getText().toString();
                mNewPw1 = mNewPassword.getText().toString();
                mNewPw2 = mNewPasswordAgain.getText().toString();
                // The old password is checked only for being non-empty; its correctness is decided
                // by the server when the change is submitted.
                if (mOldPw.equals("")) {
                    StaticMethod.showToast(mContext, "原始密码输入错误");
                    mOldPassword.requestFocus();
                    mOldPassword.startAnimation(shake);
                } else if (mNewPw1.equals("")) {
                    StaticMethod.showToast(mContext, "支付密码不能为空");
                    mNewPassword.requestFocus();
                    mNewPassword.startAnimation(shake);
                } else if (mNewPw1.length()<8) {
                    StaticMethod.showToast(mContext, "支付密码长度不能小于8位");
                    mNewPassword.requestFocus();
                    mNewPassword.startAnimation(shake);
                } else if (mNewPw1.length()>20)
                {
                	StaticMethod.showToast(mContext, "支付密码长度不能大于20位");
                	mNewPassword.requestFocus();
                	mNewPassword.startAnimation(shake);
				} else if (!mNewPw2.equals(mNewPw1)) {
                    StaticMethod.showToast(mContext, "确认密码错误，请重新输入");
                    mNewPasswordAgain.requestFocus();
                    mNewPasswordAgain.startAnimation(shake);
                } else {
                    // Requesting a code does not read the verification field, so it can be empty
                    // at this point.
                    setCodeTask();
                }
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mOldPw = mOldPassword.getText().toString();
                mNewPw1 = mNewPassword.getText().toString();
                mNewPw2 = mNewPasswordAgain.getText().toString();
                // The code is captured but not validated locally; an empty code is sent as is, and
                // the server's reply decides the result.
                mSecuritys = mSecurity.getText().toString();
                if (mOldPw.equals("")) {
                    StaticMethod.showToast(mContext, "原始密码输入错误");
                    mOldPassword.requestFocus();
                    mOldPassword.startAnimation(shake);
                } else if (mNewPw1.equals("")) {
                    StaticMethod.showToast(mContext, "支付密码不能为空");
                    mNewPassword.requestFocus();
                    mNewPassword.startAnimation(shake);
                } else if (mNewPw1.length()<8) {
                    StaticMethod.showToast(mContext, "支付密码长度不能小于8位");
                    mNewPassword.requestFocus();
                    mNewPassword.startAnimation(shake);
                } else if (mNewPw1.length()>20)
                {
                	StaticMethod.showToast(mContext, "支付密码长度不能大于20位");
                	mNewPassword.requestFocus();
                	mNewPassword.startAnimation(shake);
				} else if (!mNewPw2.equals(mNewPw1)) {
                    StaticMethod.showToast(mContext, "确认密码错误，请重新输入");
                    mNewPasswordAgain.requestFocus();
                    mNewPasswordAgain.startAnimation(shake);
                } else {
                    setPayPasswordChangeTask();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("个人中心-修改支付密码");// 手动统计用户进入页面
        StatService.onPageStart(this, "个人中心-修改支付密码");
        MobclickAgent.onResume(this);
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人中心-修改支付密码"); // 手动统计页面
        StatService.onPageEnd(this, "个人中心-修改支付密码");
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    /**
     * If a change request is still running, the tap is silently ignored instead of queued.
     */
    private void setPayPasswordChangeTask() {
        if (AsyncTaskUtil.isAsyncTaskFinished(mPayPasswordChangeTask)) {
            mPayPasswordChangeTask = new PayPasswordChangeTask("正在修改，请稍后", mContext);
            mPayPasswordChangeTask.execute();
        }

    }

    class PayPasswordChangeTask extends BaseTask {

        public PayPasswordChangeTask(String preDialogMessage, Context context) {
            super(preDialogMessage, context);
        }

        @Override
        public String getData() throws Exception {
            // The result travels through mBase instead of the return value; returning null leaves
            // BaseTask with no string to pass on.
            mBase = RestService.updatePayPassword(mOldPw, mNewPw1, mNewPw2,
                    mSecuritys);
            return null;
        }

        @Override
        public void onStateError(String resString) {
        }

        @Override
        public void doSucess() {
            // Success requires error code "0" and an empty error message. A "0" reply that carries
            // a message shows that message and keeps the screen open, while a null reply or any
            // other code shows the generic failure toast.
            if (mBase == null || !mBase.getErrorCode().equals("0")) {
                Toast.makeText(mContext, "支付密码修改失败，请稍后重试",
                        Toast.LENGTH_SHORT).show();
            } else {
                if (!TextUtils.isEmpty(mBase.getErrorMsg())) {
                    Toast.makeText(mContext, mBase.getErrorMsg(),
                            Toast.LENGTH_SHORT).show();
                    Log.e("ErrorMessage-->", mBase.getErrorMsg());
                } else {
                    Toast.makeText(mContext, "支付密码修改成功",
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }

        @Override
        public void doFail() {
        }

    }

    private void setCodeTask() {
        if (AsyncTaskUtil.isAsyncTaskFinished(mGetCodeTask)) {
            mGetCodeTask = new GetCodeTask("正在获取，请稍后", mContext);
            mGetCodeTask.execute();
        }
    }

    class GetCodeTask extends BaseTask {

        public GetCodeTask(String preDialogMessage, Context context) {
            super(preDialogMessage, context);
        }

        @Override
        public String getData() throws Exception {
            // The code is always requested for the number from the intent, not for anything typed
            // on this screen.
            mBase = RestService.getMobileCode(mMobile);
            return null;
        }

        @Override
        public void onStateError(String resString) {
        }

        @Override
        public void doSucess() {
            if (mBase == null || !mBase.getErrorCode().equals("0")) {
                Toast.makeText(mContext, "验证码获取失败，请稍后重试",
                        Toast.LENGTH_SHORT).show();
            } else {
                // An empty message with code "0" counts as sent; a non-empty message is shown
                // instead and no countdown starts.
                if (TextUtils.isEmpty(mBase.getErrorMsg())) {
                    Toast.makeText(mContext, "验证码获取成功，请查看短信",
                            Toast.LENGTH_SHORT).show();
                    // The countdown runs for 180000 ms with 1000 ms ticks, so the get-code text
                    // counts down for 180 seconds in one-second steps. A later successful request
                    // replaces the reference with a fresh countdown.
                    mMyCountTime = new MyCountTime(mContext, 180000, 1000,
                            mGetSecurity, "重新获取", "重试", null, false);
                    mMyCountTime.start();
                } else {
                    Toast.makeText(mContext, mBase.getErrorMsg(),
                            Toast.LENGTH_SHORT).show();
                    Log.e("ErrorMessage-->", mBase.getErrorMsg());
                }
            }
        }

        @Override
        public void doFail() {
        }

    }

}
