/*
 * Shows the first step of resetting security questions, where the user picks one of two reset
 * routes in a radio group and taps Next to open the matching screen. The mobile number from the
 * launching intent goes only to the mobile route. Both routes start with request code 0, and a
 * RESULT_OK coming back closes this screen as well.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;

/**
 * “密保问题重置”第一步界面
 */
public class PersonalSecurityQuestionResetTip extends BaseActivity{

    private RadioGroup choice;
    private Button next;
    /**
     * Holds the checked radio button's view id, not an index, and -1 means nothing is chosen, so
     * Next does nothing until the user picks an option.
     */
    private int mPosition = -1;
    /**
     * Read once from the "mobile" extra and passed on unchanged, so it is null when the caller
     * supplied no such extra.
     */
    private String mMobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitLayout(R.layout.personal_securityquestion_reset_tip);
        setTitle("密保问题重置");
        mMobile = getIntent().getStringExtra("mobile");
        findView();
        initView();
    }

    private void findView(){
        choice = (RadioGroup) findViewById(R.id.radioGroup_reset_securityques_choice);
        next = (Button) findViewById(R.id.personal_securityquestion_button);
    }

    private void initView(){
        choice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup reports -1 when the check is cleared, which puts Next back into its
                // do-nothing state.
                mPosition = checkedId;
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if(mPosition != -1){
                    // An id that matches neither case launches nothing.
                    switch (mPosition){
                        case R.id.radioPayPwd:
                            intent = new Intent(PersonalSecurityQuestionResetTip.this, PersonalSecurityQuestionResetByPwd.class);
                            startActivityForResult(intent, 0);
                            break;
                        case R.id.radioMobileNum:
                            intent = new Intent(PersonalSecurityQuestionResetTip.this, PersonalSecurityQuestionResetByMobile.class);
                            intent.putExtra("mobile", mMobile);
                            startActivityForResult(intent, 0);
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requesetCode, int resultCode, Intent intent) {
        super.onActivityResult(requesetCode, resultCode, intent);
        switch (resultCode){
            case RESULT_OK:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        // onPause must use the same page name so both analytics services pair the start and end of
        // this page view.
        MobclickAgent.onPageStart("个人中心-身份验证重置密保");
        StatService.onPageStart(this, "个人中心-身份验证重置密保");
        MobclickAgent.onResume(this);
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人中心-身份验证重置密保");
        StatService.onPageEnd(this, "个人中心-身份验证重置密保");
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }
}
