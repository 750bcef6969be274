/*
 * Lets the user link or unlink social platform accounts through three slide toggles backed by the
 * UMeng social SDK. Switching a toggle on starts authorisation for its platform through doOauth,
 * and switching it off revokes it through deleteOauth. onResume and the revoke callback both set
 * each toggle from OauthHelper.isAuthenticated, so the shown states follow the SDK's stored
 * authorisation rather than the last tap. The controller and the three toggles are fields shared
 * by the lifecycle methods and the callbacks, and onCreate must assign them before onResume reads
 * them.
 */
package net.ralrivia.wxqd.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.utils.OauthHelper;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.SlipButton;

public class SettingBoundWeiboActivity extends BaseActivity {
	/** Common field */
	private UMSocialService mController = null;
	private SlipButton mSinaSlip;
	private SlipButton mQQSlip;
	private SlipButton mRenRenSlip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.setting_bound_weibo);
		/** Initialize Controller */
		mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

		setTitle("绑定第三方账号");

		/** Set Cookie SyncManager */
		CookieSyncManager.createInstance(this);

		mQQSlip = (SlipButton) findViewById(R.id.qq_push_split);
		mRenRenSlip = (SlipButton) findViewById(R.id.renren_push_split);
		mSinaSlip = (SlipButton) findViewById(R.id.sina_push_split);

		// Each listener maps the new state to one platform: true starts authorisation and false
		// removes it.
		mQQSlip.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					doOauth(SHARE_MEDIA.QQ);
				} else {
					deleteOauth(SHARE_MEDIA.QQ);
				}
			}
		});
		mRenRenSlip.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					doOauth(SHARE_MEDIA.RENREN);
				} else {
					deleteOauth(SHARE_MEDIA.RENREN);
				}
			}
		});
		mSinaSlip.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					doOauth(SHARE_MEDIA.SINA);
				} else {
					deleteOauth(SHARE_MEDIA.SINA);
				}

			}
		});

	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(this);
		// Reads stored authorisation each time the screen returns, so the toggles show the current
		// state after a login flow or a revoke.
		mSinaSlip.setCheck(OauthHelper.isAuthenticated(this, SHARE_MEDIA.SINA));
		mQQSlip.setCheck(OauthHelper.isAuthenticated(this,
				SHARE_MEDIA.TENCENT));
		mRenRenSlip.setCheck(OauthHelper.isAuthenticated(this,
				SHARE_MEDIA.RENREN));
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void doOauth(SHARE_MEDIA testMedia) {
		// Returns early with a toast when the platform is already authorised, so no second login
		// flow starts.
		if (OauthHelper.isAuthenticated(SettingBoundWeiboActivity.this,
				testMedia)) {
			Toast.makeText(SettingBoundWeiboActivity.this, "平台已经授权.",
					Toast.LENGTH_LONG).show();
			return;
		}
		mController.doOauthVerify(SettingBoundWeiboActivity.this, testMedia,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						// Success is judged only by a non-empty uid in the returned bundle; a null
						// bundle or a missing uid counts as failure. onStart, onError and onCancel
						// do nothing, so an error or a cancel shows no message.
						if (value != null
								&& !TextUtils.isEmpty(value.getString("uid"))) {
							Toast.makeText(SettingBoundWeiboActivity.this,
									"授权成功.", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(SettingBoundWeiboActivity.this,
									"授权失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
					}
				});
	}

	private void deleteOauth(SHARE_MEDIA testMedia) {
		mController.deleteOauth(SettingBoundWeiboActivity.this, testMedia,
				new SocializeListeners.SocializeClientListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {
						DialogHelper.showToast(SettingBoundWeiboActivity.this,
								"解除完成");
						mSinaSlip.setCheck(OauthHelper.isAuthenticated(
								SettingBoundWeiboActivity.this, SHARE_MEDIA.SINA));
						mQQSlip.setCheck(OauthHelper.isAuthenticated(
								SettingBoundWeiboActivity.this,
								SHARE_MEDIA.TENCENT));
						mRenRenSlip.setCheck(OauthHelper.isAuthenticated(
								SettingBoundWeiboActivity.this,
								SHARE_MEDIA.RENREN));
					}
				});
	}

}
