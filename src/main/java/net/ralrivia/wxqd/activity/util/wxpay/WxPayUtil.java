/*
 * Builds a WeChat PayReq from the order fields and sends it through the given IWXAPI, returning
 * sendReq's result.
 */
package net.ralrivia.wxqd.activity.util.wxpay;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.UUID;

/**
 * 调起微信支付：把预支付订单交给微信 SDK（此处为 stubs/ 中的替身，支付结果一律为未支付）
 */
public class WxPayUtil {
	public static final String APP_ID = "YOUR_WX_APP_ID";

	/** 仅有预支付单号时，其余字段按应用配置补齐 */
	public static boolean gotoWx(IWXAPI api, String prepayid) {
		// Partner id and sign are left empty; the nonce is a UUID without dashes, 32 hex
		// characters; the timestamp is in whole seconds.
		return gotoWx(api, APP_ID, "", prepayid, "Sign=WXPay", UUID.randomUUID().toString().replace("-", ""),
				String.valueOf(System.currentTimeMillis() / 1000), "");
	}

	public static boolean gotoWx(IWXAPI api, String appid, String partnerid, String prepayid, String pkg,
			String noncestr, String timestamp, String sign) {
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.packageValue = pkg;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.sign = sign;
		return api.sendReq(req);
	}
}
