/*
 * Every public call goes through post, which builds the form fields, adds the user id, signature
 * and app version, and returns the raw text or null. Typed calls hand that text to parse, which
 * asks Gson for the type carried by a TypeToken, and base covers the many user-center calls whose
 * reply is a plain BaseModel. Calls that return String skip parsing and leave the JSON to the
 * caller.
 */
package net.ralrivia.wxqd.activity.personal.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.common.model.BaseModel;
import net.ralrivia.wxqd.activity.personal.model.AdModel;
import net.ralrivia.wxqd.activity.personal.model.CenterCreatedRechargeOrderModel;
import net.ralrivia.wxqd.activity.personal.model.DepositRecordModle;
import net.ralrivia.wxqd.activity.personal.model.NewCollectedNewsModel;
import net.ralrivia.wxqd.activity.personal.model.PayPasswordModel;
import net.ralrivia.wxqd.activity.personal.model.PersonalInfo;
import net.ralrivia.wxqd.activity.personal.model.PersonalOrderStatementModel;
import net.ralrivia.wxqd.activity.personal.model.ReaderModel;
import net.ralrivia.wxqd.activity.personal.model.SecurityQuestionResultModel;
import net.ralrivia.wxqd.activity.personal.model.UserInfo;
import net.ralrivia.wxqd.activity.personal.model.UserMoneyModel;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;

/**
 * 用户中心服务类：登录注册、手机绑定、密码与密保、余额账单、收藏与阅读。
 * 各方法阻塞执行，在后台线程调用；网络或解析失败时返回 null。
 */
public class RestService {

	/**
	 * Base of the user-center paths; the favourites calls use Constant.IP directly and still go
	 * through post.
	 */
	private static final String UCENTER = Constant.IP + "ucenter/";

	/**
	 * POST 到用户中心接口，参数按 key,value 成对给出；已登录时带上 uid 与签名。值为 null 的参数不发送。
	 */
	private static String post(String url, String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		// Stepping by whole pairs with i + 1 < length drops a trailing key that has no value.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			// Example: ("mobile", "m", "verifycode", null) sends only mobile, plus the fields
			// added below.
			if (keyValues[i + 1] != null) {
				params.put(keyValues[i], keyValues[i + 1]);
			}
		}
		// userId 0 means nobody is logged in; an explicit uid argument, even an empty one, wins
		// over the stored id.
		if (Constant.userId != 0 && !params.containsKey("uid")) {
			params.put("uid", String.valueOf(Constant.userId));
		}
		// The signature is computed from the uid value alone, or from an empty string when no uid
		// is sent; it is added after uid so it sees the final value.
		params.put("sign", MD5HashUtil.sign(params.containsKey("uid") ? params.get("uid") : ""));
		// Sent on every call, logged in or not.
		params.put("appVersion", Constant.appVersion);
		try {
			String response = HttpClientUtil.executePost(url, params);
			LogUtill.i(url + " response:" + response);
			return response;
		} catch (Exception e) {
			// Any transport failure becomes null, which parse passes straight through.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Null in gives null out, and malformed JSON or a shape mismatch also gives null, so callers
	 * need only one null check.
	 */
	private static <T> T parse(String response, TypeToken<T> type) {
		if (response == null) {
			return null;
		}
		try {
			// The anonymous TypeToken subclass keeps generic arguments such as
			// BaseDataModel<PersonalInfo> at run time, which a plain Class object would lose.
			return new Gson().fromJson(response, type.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static BaseModel base(String path, String... keyValues) {
		// The trailing braces create that anonymous subclass; TypeToken's constructor is
		// protected, so it cannot be built without them.
		return parse(post(UCENTER + path, keyValues), new TypeToken<BaseModel>() {
		});
	}

	/** 登录（手机号密码或第三方 token），登录方式取 Constant.loginType */
	public static BaseDataModel<PersonalInfo> login(String username, String password) {
		// No uid is passed here; post still adds one if a user id is already stored.
		return parse(post(UCENTER + "user/login", "username", username, "password", password, "type",
				String.valueOf(Constant.loginType)), new TypeToken<BaseDataModel<PersonalInfo>>() {
		});
	}

	/** 第三方账号首次登录时以 token 注册 */
	public static BaseDataModel<PersonalInfo> registerByToken(String token, String type, String uname) {
		return parse(post(UCENTER + "user/registerbytoken", "token", token, "type", type, "uname", uname),
				new TypeToken<BaseDataModel<PersonalInfo>>() {
				});
	}

	/** 手机号注册 */
	public static BaseDataModel<PersonalInfo> register(String mobile, String password, String repassword,
			String verifycode) {
		return parse(post(UCENTER + "user/register", "mobile", mobile, "password", password, "repassword",
				repassword, "verifycode", verifycode), new TypeToken<BaseDataModel<PersonalInfo>>() {
		});
	}

	public static BaseDataModel<UserInfo> getUserInfo() {
		// Only the fields post adds are sent, so the stored Constant.userId decides whose
		// information comes back.
		return parse(post(UCENTER + "user/info"), new TypeToken<BaseDataModel<UserInfo>>() {
		});
	}

	public static BaseDataModel<AdModel> getAd() {
		return parse(post(UCENTER + "ad/info"), new TypeToken<BaseDataModel<AdModel>>() {
		});
	}

	/** 提交推荐人手机号，返回原始 JSON */
	public static String submitRecommendPerson(String mobile) {
		// Raw reply, or null on a transport failure; the caller parses it.
		return post(UCENTER + "user/recommend", "mobile", mobile);
	}

	/** 发送短信验证码 */
	public static BaseModel getMobileCode(String mobile) {
		return base("sms/send", "mobile", mobile);
	}

	/** 注册时校验验证码 */
	public static BaseModel checkVerification(String mobile, String verifycode) {
		// Sends the same request as checkVerifyCode; only the argument order differs.
		return base("sms/check", "mobile", mobile, "verifycode", verifycode);
	}

	/** 找回支付密码、重置密保时校验验证码 */
	public static BaseModel checkVerifyCode(String verifycode, String mobile) {
		// Takes the code first, unlike checkVerification, though the request is the same.
		return base("sms/check", "mobile", mobile, "verifycode", verifycode);
	}

	public static BaseModel bindMobile(String mobile, String verifycode) {
		return base("user/bindmobile", "mobile", mobile, "verifycode", verifycode);
	}

	public static BaseModel updateLoginPassword(String oldPassword, String password, String repassword) {
		// A null argument drops that field from the request instead of sending an empty value.
		return base("user/updatepassword", "oldpassword", oldPassword, "password", password, "repassword",
				repassword);
	}

	public static BaseModel updatePayPassword(String oldPassword, String password, String repassword,
			String verifycode) {
		return base("paypwd/update", "oldpaypassword", oldPassword, "paypassword", password, "repaypassword",
				repassword, "verifycode", verifycode);
	}

	/** 开通支付密码，同时设置三个密保问题 */
	public static BaseModel setPayPassword(String password, String repassword, String id1, String answer1,
			String id2, String answer2, String id3, String answer3) {
		// Question ids and answers go in three numbered pairs, in the order given.
		return base("paypwd/set", "paypassword", password, "repaypassword", repassword, "question1", id1,
				"answer1", answer1, "question2", id2, "answer2", answer2, "question3", id3, "answer3", answer3);
	}

	public static BaseModel resetSecretQuestion(String id1, String answer1, String id2, String answer2,
			String id3, String answer3) {
		return base("question/reset", "question1", id1, "answer1", answer1, "question2", id2, "answer2",
				answer2, "question3", id3, "answer3", answer3);
	}

	/** 校验密保答案；未给出的问题（null）不发送 */
	public static BaseModel checkSecretQuestion(String id1, String answer1, String id2, String answer2,
			String id3, String answer3) {
		return base("question/check", "question1", id1, "answer1", answer1, "question2", id2, "answer2",
				answer2, "question3", id3, "answer3", answer3);
	}

	public static BaseModel resetPayPassword(String id1, String answer1, String id2, String answer2, String id3,
			String answer3, String password, String repassword, String verifycode) {
		return base("paypwd/reset", "question1", id1, "answer1", answer1, "question2", id2, "answer2", answer2,
				"question3", id3, "answer3", answer3, "paypassword", password, "repaypassword", repassword,
				"verifycode", verifycode);
	}

	public static BaseModel checkPayPassword(String uid, String paypassword) {
		// Passing uid stops post from adding the stored id; a null uid is dropped and the stored
		// id is used instead.
		return base("paypwd/check", "uid", uid, "paypassword", paypassword);
	}

	public static BaseDataModel<PayPasswordModel> getPayPasswordState() {
		return parse(post(UCENTER + "paypwd/state"), new TypeToken<BaseDataModel<PayPasswordModel>>() {
		});
	}

	/** uid 为 null 时取全部可选问题，否则取该用户设置的问题 */
	public static SecurityQuestionResultModel getSecurityQuestion(String uid) {
		// Passing "" rather than null keeps the uid key present, so post does not add the
		// logged-in user's id for the all-questions request.
		return parse(post(UCENTER + "question/list", "uid", uid == null ? "" : uid),
				new TypeToken<SecurityQuestionResultModel>() {
				});
	}

	public static BaseDataModel<CenterCreatedRechargeOrderModel> uCenterCreatedRechargeOrder(String money) {
		// money is sent as the text given; no number check happens here.
		return parse(post(UCENTER + "order/recharge", "money", money),
				new TypeToken<BaseDataModel<CenterCreatedRechargeOrderModel>>() {
				});
	}

	/** 用户余额与支付密码状态 */
	public static BaseDataModel<UserMoneyModel> getUCenterdePosit() {
		return parse(post(UCENTER + "user/money"), new TypeToken<BaseDataModel<UserMoneyModel>>() {
		});
	}

	public static BaseDataModel<DepositRecordModle> getDepositRecord() {
		return parse(post(UCENTER + "order/depositrecord"), new TypeToken<BaseDataModel<DepositRecordModle>>() {
		});
	}

	/** 月度账单 */
	public static BaseDataModel<ArrayList<PersonalOrderStatementModel>> getStatement() {
		return parse(post(UCENTER + "order/statement"),
				new TypeToken<BaseDataModel<ArrayList<PersonalOrderStatementModel>>>() {
				});
	}

	/** 账单列表，返回原始 JSON */
	public static String getUCenterOrderList() {
		// Raw JSON, or null on failure.
		return post(UCENTER + "order/list");
	}

	/** 客运车票订单详情，返回原始 JSON */
	public static String getBusTicketOrderDetail(String orderSn) {
		return post(UCENTER + "order/busticket", "order_sn", orderSn);
	}

	public static BaseModel deleteBill(String orderId) {
		return base("order/delete", "order_id", orderId);
	}

	public static BaseDataModel<NewCollectedNewsModel> getCollectedNews() {
		// Served outside the user-center path but still signed through post.
		return parse(post(Constant.IP + "serviceapi/favs/list"),
				new TypeToken<BaseDataModel<NewCollectedNewsModel>>() {
				});
	}

	public static BaseModel deleteCollectedNews(String newsid, String newstype) {
		// Calls parse directly because base only builds user-center paths.
		return parse(post(Constant.IP + "serviceapi/favs/delfav", "newsid", newsid, "newstype", newstype),
				new TypeToken<BaseModel>() {
				});
	}

	/** 按时间线取收藏，返回原始 JSON */
	public static String getCollectedNewsByTimeLine() {
		return post(Constant.IP + "serviceapi/favs/timeline");
	}

	/** 聚合阅读 */
	public static BaseDataModel<ArrayList<ReaderModel>> getReader() {
		return parse(post(UCENTER + "reader/list"), new TypeToken<BaseDataModel<ArrayList<ReaderModel>>>() {
		});
	}
}
