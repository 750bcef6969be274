/*
 * Lets the user submit a recommender's mobile number. The button handler trims the input and
 * rejects an empty or non-mobile value with a toast, and only then does it call requestServer. The
 * request runs through a BaseTask whose getData stores the server's errorCode and errorMsg in
 * fields, and doSucess later reads them to either close the screen or show the message.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendPersonActivity extends BaseActivity{

    private EditText account;
    private Button recommend;
    /**
     * Written by the click handler just before requestServer and read by the task's getData.
     */
    private String accountStr;
    private Context mContext;
    /**
     * Filled from the JSON reply in getData, where 0 means success and 1 means errorMsg holds text
     * to show.
     */
    private int errorCode;
    private String errorMsg;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitLayout(R.layout.recommend_person);
        setTitle("推荐人");
        mContext = this;
        account = (EditText) findViewById(R.id.recommend_account);
        recommend = (Button) findViewById(R.id.recommend_button);

        recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountStr = account.getText().toString().trim();
                // Emptiness is checked first so that a blank field gets its own message instead of
                // the format error.
                if (accountStr.equals("")){
                    StaticMethod.showToast(RecommendPersonActivity.this, "手机号码不能为空");
                    account.requestFocus();
                }else if (!checkCellPhone(accountStr)){
                    StaticMethod.showToast(RecommendPersonActivity.this, "必须为手机号码");
                    account.requestFocus();
                }else {
                    requestServer();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("个人中心-推荐人");
        StatService.onPageStart(this, "个人中心-推荐人");
        MobclickAgent.onResume(this);
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人中心-推荐人");
        StatService.onPageEnd(this, "个人中心-推荐人");
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    // 以1开头的11位数字
    private boolean checkCellPhone(String CellPhoneNr){
        // Because matches() must cover the whole string, "13812345678" passes, while "1381234567"
        // (ten digits) and "23812345678" fail.
        String reg = "^[1][\\d]{10}";
        return startCheck(reg, CellPhoneNr);
    }
    private boolean startCheck(String reg,String string){
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(string);
        return matcher.matches();
    }

    private void requestServer(){
        BaseTask task = new BaseTask("正在提交，请稍候...",this) {
            @Override
            public void onStateError(String result) {
                // Shows the task's error text as a toast and leaves the form open for another
                // attempt.
                DialogHelper.showToast(mContext, result);
            }

            @Override
            public String getData() throws Exception {
                // The reply is parsed as JSON with an integer errorCode and a string errorMsg, and
                // a parse failure is only printed as a stack trace.
                String result = RestService.submitRecommendPerson(accountStr);
                LogUtill.i("recommend person result="+result);
                try {
                    JSONObject json = new JSONObject(result);
                    errorCode = json.getInt("errorCode");
                    errorMsg = json.getString("errorMsg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The outcome reaches doSucess through the errorCode and errorMsg fields, not
                // through this return value.
                return null;
            }

            @Override
            public void doSucess() {
                // Code 0 closes the screen and confirms with a toast, 1 shows the server's
                // message, and any other code shows nothing.
                if (errorCode==0){
                    finish();
                    StaticMethod.showToast(mContext, "提交成功");
                }else if (errorCode==1){
                    StaticMethod.showToast(mContext, errorMsg);
                }
            }

            @Override
            public void doFail() {

            }
        };
        task.execute();
    }
}
