/*
 * Starts a payment through the WeChat SDK and turns its outcome into a success action or a failure
 * toast. onCreate reads the order fields from the launching Intent, registers the API, passes the
 * Intent to handleIntent and sends a PayReq built from the serialized "prePayId" extra. Later
 * Intents arrive in onNewIntent and go through handleIntent to onResp, which either hands the
 * stored order fields to BookOrderPayUtils.successPay or shows a message and finishes. A flag
 * shared by onResume and onNewIntent treats a return to the screen without a new Intent as a
 * cancelled payment.
 */
package com.alsaria.alsaria.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.alsaria.base.util.Utils;
import com.alsaria.base.wxapi.WeixinPayInfoModel;
import com.alsaria.order.utils.BookOrderPayUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    private IWXAPI api;
    private String from;
    private String productType;
    private String productId;
    private String orderId;
    private String amount;
    private String payTarget;

    // 微信支付跳转回来，会首先改回调函数，如果取消支付，在跳转回来不会有任何回调，所以必须通过其它方法判断页面的跳转回来
    // 用来判断页面跳转回来前后
    private boolean isComeFirstOrNoKeyBack = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initParams();

        // This is null when the extra is absent; weixinPay then finishes the activity without
        // sending a request.
        WeixinPayInfoModel prePayId = (WeixinPayInfoModel) getIntent().getSerializableExtra("prePayId");

        api = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID);
        api.registerApp(WEIXIN_APP_ID);

        api.handleIntent(getIntent(), this);

        weixinPay(prePayId);
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        productType = intent.getStringExtra("product_type");
        productId = intent.getStringExtra("productId");
        orderId = intent.getStringExtra("orderId");
        amount = intent.getStringExtra("amount");
        payTarget = intent.getStringExtra("payTarget");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate sees true and only clears the flag. Example: create,
        // then resume (true becomes false), then the user leaves to pay and comes back with no
        // result; that resume sees false, so the cancel toast shows and the activity finishes.
        if (isComeFirstOrNoKeyBack == false) {
            failurePay("您取消了本次交易！");
        }
        isComeFirstOrNoKeyBack = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The flag is set before the resume that follows, so a return that carries a result is not
        // also counted as a cancel.
        isComeFirstOrNoKeyBack = true;
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                successPay();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 用户取消
                failurePay("您取消了本次交易！");
                break;
            default:
                failurePay("支付失败，请重试");
                break;
        }
    }

    private void failurePay(String msg) {
        Utils.showFailedToast(this, msg);
        finish();
    }

    /**
     * The activity is not finished here; what follows is left to BookOrderPayUtils.
     */
    private void successPay() {
        BookOrderPayUtils.successPay(this, productType, productId, orderId, amount, payTarget, from);
    }

    private void weixinPay(WeixinPayInfoModel prePaidId) {
        if (prePaidId == null) {
            finish();
            return;
        }
        // Each field of the model is copied into the request unchanged.
        PayReq req = new PayReq();
        req.appId = prePaidId.getAppid();
        req.partnerId = prePaidId.getPartnerid();
        req.prepayId = prePaidId.getPrepayid();
        req.nonceStr = prePaidId.getNoncestr();
        req.timeStamp = prePaidId.getTimestamp();
        req.packageValue = prePaidId.getPack();
        req.sign = prePaidId.getSign();
        api.sendReq(req);
    }

}
