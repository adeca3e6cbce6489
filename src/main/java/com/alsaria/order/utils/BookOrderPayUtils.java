/*
 * Static helpers for the order payment screens: codes for payment channels and check states,
 * money-text cleanup, a card-type lookup, and the steps that leave the payment page. Weixin
 * payment runs in two stages. payWeiXin checks the installed client and, if something is wrong,
 * shows a notice through noticeDialog and returns true. When it returns false, the caller can pass
 * the prepay data to requestFinishWeiXinAppPay. A finished payment goes to successPay, which opens
 * the submit-state screen and closes the current activity.
 */
package com.alsaria.order.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alsaria.base.transfer.LvmmTransfer;
import com.alsaria.base.ui.dialog.MyAlertDialog;
import com.alsaria.base.wxapi.WeixinPayInfoModel;
import com.alsaria.order.R;
import com.alsaria.order.ui.activity.OrderSubmitStateActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class BookOrderPayUtils {
	public final static String UPOMP1_5 = "UPOMP1_5";
	public final static String UPOMP_OTHER = "UPOMP_OTHER";
	public final static String WEIXIN_APP = "WEIXIN_APP";
	public final static String TENPAY_WAP = "TENPAY_WAP";
	public final static String WEIXIN_APP_METHOD = "weixinpay";
	public final static String BAIDUPAY_APP = "BAIDUPAY_APP";

	// RSA最大加密明文大小
	private final static int MAX_ENCRYPT_BLOCK = 117;
	public static final String KEY_ALGORITHM = "RSA";
	public final static String CHARSET = "UTF-8";

	/**
	 * Integer codes for the payment state being checked; payWeiXin compares its argument against
	 * WEIXIN_PAY_STATE.
	 */
	public final static int SDK_PAY_FLAG = 1;
	public final static int NO_CHECK_STATE = 0;
	public final static int ALIPAY_APP_STATE = 1;
	public final static int ALIPAY_WAP_STATE = 2;
	public final static int TENPAY_WAP_STATE = 3;
	public final static int UPOMP_STATE = 4;
	public final static int UPOMP_OTHER_STATE = 5;
	public final static int WEIXIN_PAY_STATE = 6;
	public final static int GRADATIONPAY_STATE = 11;

	// 公钥
	private final static String PUBLICKEYS = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCBl4ligHcceVUSI7C2bftGRGikrK3fMnMCNIBmF2WFixoC8LhqSJXVMoYdB4BjD3ivpBpvy+Vb94GP3Yri6kTryCgjyaI7DdUyPxzZV2PP5jRYnl416hCbeD0Ytv1ggDzLKA3bJ7zTYmqNuGKNMH7y6fCsBiPKfIoOPgbyuB1brQIDAQAB";
	public final static String CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	public BookOrderPayUtils() {

	}

	/**
	 * 类型
	 * 
	 * @param type
	 * @return
	 */
	private static String returnLikeType(String type) {
		// The route label is the default, so null or any type other than the three codes gives the
		// same result as "ROUTE".
		String likeType = "线路";
		if ("ROUTE".equals(type)) {
			likeType = "线路";
		} else if ("TICKET".equals(type)) {
			likeType = "门票";
		} else if ("HOTEL".equals(type)) {
			likeType = "酒店";
		}
		return likeType;
	}

	/**
	 * 处理金钱符号
	 * 
	 * @param payOrderMoney
	 * @return
	 */
	public static String getPayOrderMoney(String payOrderMoney) {
		// Removes only the first currency sign, trying the half-width "¥" before the full-width
		// "￥"; e.g. "¥128" gives "128", and a null argument throws NullPointerException at
		// contains.
		String payMoney = payOrderMoney;
		if (payMoney.contains("¥"))
			payMoney = payMoney.replaceFirst("¥", "");
		else if (payMoney.contains("￥"))
			payMoney = payMoney.replaceFirst("￥", "");

		return payMoney;
	}

	/**
	 * 支付成功后跳转到订单提交状态页
	 * @param activity
	 * @param product_type  线路，酒店，门票
	 * @param productId  产品ID
	 * @param orderId	订单号
	 * @param totalPrice  	金额
	 * @param payTarget
	 * @param from
	 */
	public static void successPay(Activity activity,String product_type,String productId ,String orderId,String totalPrice,String payTarget,String from) {
		// Extras travel inside a nested Bundle under the key "bundle", so the receiving screen
		// must read them from that bundle and not from the intent itself; totalPrice is stored
		// under "amount".
		Intent intent = new Intent(activity, OrderSubmitStateActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("product_type", product_type);
		bundle.putString("productId", productId);
		bundle.putString("orderId", orderId);
		bundle.putString("amount", totalPrice);
		bundle.putString("payTarget", payTarget);
		bundle.putString("from", from);
		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
		// Finishing here removes the payment page from the back stack, so Back from the state
		// screen does not return to it.
		activity.finish();
	}

	/**
	 * 微信支付需要的参数
	 * 
	 * @param prePayId
	 * @param from
	 * @param product_type
	 *            订单的产品类型
	 * @param productId
	 *            产品id
	 * @param orderId
	 *            订单id
	 * @param totalPrice
	 *            订单总价
	 * @param payTarget
	 */
	public static void requestFinishWeiXinAppPay(Activity activity, WeixinPayInfoModel prePayId, String from, String product_type,String productId,String orderId,String totalPrice,String payTarget) {
		// Unlike successPay, these extras sit directly on the intent with no nested bundle, and
		// prePayId is passed as one object extra, which compiles because WeixinPayInfoModel is
		// Parcelable or Serializable.
		Intent intent = new Intent();
		intent.putExtra("from", from);
		intent.putExtra("product_type", product_type);
		intent.putExtra("productId", productId);
		intent.putExtra("orderId", orderId);
		intent.putExtra("prePayId", prePayId);
		intent.putExtra("amount", totalPrice);
		intent.putExtra("payTarget", payTarget);
		LvmmTransfer.startActivity(activity,"main/WXPayEntryActivity", intent);
	}


	/**
	 * 微信
	 * @param activity
	 * @param PAYTYPE
	 * @return 已弹出提示时返回true
	 */
	public static boolean payWeiXin(Context activity, int PAYTYPE) {
		// Only WEIXIN_PAY_STATE runs any checks; every other code falls through and returns false
		// with no dialog.
		switch (PAYTYPE) {
		case WEIXIN_PAY_STATE:
			String mWX_appId = "WX_APP_ID_PLACEHOLDER";
			final IWXAPI api1 = WXAPIFactory.createWXAPI(activity, mWX_appId);
			api1.registerApp(mWX_appId);
			// Checks run in order: not installed, then a positive API level below 0x22000001, then
			// a level of zero or less. The first one that matches shows its string resource and
			// returns true.
			if (!api1.isWXAppInstalled()) {
				noticeDialog(
						activity,
						activity.getResources().getString(
								R.string.pay_order_weixin_an));
				return true;
			}
			if (api1.getWXAppSupportAPI() > 0
					&& api1.getWXAppSupportAPI() < 0x22000001) {
				noticeDialog(
						activity,
						activity.getResources().getString(
								R.string.pay_order_weixin_up));
				return true;
			}

			if (api1.getWXAppSupportAPI() <= 0) {
				noticeDialog(
						activity,
						activity.getResources().getString(
								R.string.pay_order_weixin_open));
				return true;
			}

			// Reached only when all three checks pass; returning false tells the caller it may go
			// on with payment.
			api1.unregisterApp();
			break;
		}
		return false;
	}

	public static void noticeDialog(Context activity, String content) {
		// Both callbacks are empty, so neither button starts any work here beyond what
		// MyAlertDialog does itself.
		MyAlertDialog myAlertDialog = new MyAlertDialog(activity, content,
				new MyAlertDialog.MyListener() {
					@Override
					public void onConfirm() {
					}
					@Override
					public void onCancel() {
					}
				});
		// Title and confirm-button text are the same for every notice; only the body varies with
		// content.
		myAlertDialog.getTitle().setText("提示");
		myAlertDialog.getBt_confirm().setText("我知道了");
		myAlertDialog.show();

	}


	/**
	 * 返回证件类型
	 * 
	 * @param cardType
	 * @return
	 */
	public static String returnCardTypeStr(int cardType) {
		// Codes 0 to 5 map to document-type strings; any other value, including a negative one,
		// falls back to "IDCARD", the same as 0.
		String cardTypeStr;
		// 证件类型
				if (cardType == 0) {
					cardTypeStr = "IDCARD";
				} else if (cardType == 1) {
					cardTypeStr = "PASSPORT";
				} else if (cardType == 2) {
					cardTypeStr = "OFFICERPASS";
				} else if (cardType == 3) {
					cardTypeStr = "HM_VISITORPASS";
				} else if (cardType == 4) {
					cardTypeStr = "T_VISITORPASS";
				} else if (cardType == 5) {
					cardTypeStr = "OTHER";
				} else {
					cardTypeStr = "IDCARD";
				}
		return cardTypeStr;
	}
}
