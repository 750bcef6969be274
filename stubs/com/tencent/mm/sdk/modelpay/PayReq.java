// Stand-in for the WeChat open SDK (not served): a WeChat payment request (util.wxpay.WxPayUtil
// fills it from the prepay order).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
