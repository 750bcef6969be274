package net.ralrivia.wxqd.activity.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import net.ralrivia.wxqd.activity.movieticket.activity.TicketAlipayActivity;

/**
 * 支付操作：支付宝网页支付打开应用的支付宝网页收银台；支付宝快捷支付与建行网页支付的 SDK/收银台
 * 在此不可用，是替身，一律回答“未支付”（不调用 confirmAlipayOrder）。
 */
public abstract class MoneyPay {

	/** 支付成功后确认订单 */
	public abstract void confirmAlipayOrder();

	/** 释放订单（座位） */
	public abstract void movieHandleRealseOrder();

	/** 支付宝网页支付 */
	public void payByAlipayWebView(Context context, String orderNo) {
		Intent intent = new Intent(context, TicketAlipayActivity.class);
		intent.putExtra(TicketAlipayActivity.ORDERNUM, orderNo);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 支付宝快捷支付：不可用，未支付 */
	public void payByAlipayQuick(Context context, String orderNo, String subject, String body, String amount,
			boolean isRecharge) {
		unpaid(context, "支付宝快捷支付", orderNo);
	}

	/** 建行网页支付：不可用，未支付 */
	public void payByCCBWebView(Context context, String orderNo) {
		unpaid(context, "建行支付", orderNo);
	}

	private static void unpaid(Context context, String way, String orderNo) {
		LogUtill.i(way + " unavailable, order " + orderNo + " unpaid");
		Toast.makeText(context, way + "暂不可用，订单未支付", Toast.LENGTH_SHORT).show();
	}
}
