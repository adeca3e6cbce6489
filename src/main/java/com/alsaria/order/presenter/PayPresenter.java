/*
 * Drives the order-payment screens: it fetches payment options, details and cash-account data
 * through PayBiz and hands each result to the matching view interface, then submits payments and
 * routes to OrderSubmitStateActivity. Alipay runs in two steps: the server returns the order
 * string, a worker thread runs PayTask, and mHandler reads the result back on the presenter's
 * thread together with the temp* fields the worker set. WeChat goes through BookOrderPayUtils
 * instead. The one loading dialog and the one verify-code timer are shared by every call on this
 * presenter, and the context must be an Activity wherever a method finishes it.
 */
package com.alsaria.order.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alsaria.base.app.BasePresenter;
import com.alsaria.base.bean.CommonModel;
import com.alsaria.base.util.JsonUtil;
import com.alsaria.base.util.S;
import com.alsaria.base.util.Utils;
import com.alsaria.base.wxapi.BaseWeChatModel;
import com.alsaria.base.wxapi.WeixinPayInfoModel;
import com.alsaria.order.R;
import com.alsaria.order.bean.PayBean;
import com.alsaria.order.bean.ShipOrRoutePayBean;
import com.alsaria.order.biz.PayBiz;
import com.alsaria.order.http.PayUrlEnum;
import com.alsaria.order.idal.ICashAccountView;
import com.alsaria.order.idal.IPayView;
import com.alsaria.order.idal.IShipOrRoutePayView;
import com.alsaria.order.ui.activity.OrderSubmitStateActivity;
import com.alsaria.order.utils.AlipayPayResultFX;
import com.alsaria.order.utils.BookOrderPayUtils;
import com.alsaria.widget.ui.BaseSubscriber;
import com.alsaria.widget.ui.dialog.MyLoadingNowPageDialog;

import rx.Subscriber;

public class PayPresenter extends BasePresenter {
    private PayBiz payBiz;

	private MyLoadingNowPageDialog myLoadingNowPageDialog;

	private Context context;

	/**
	 * Holds the single running verify-code countdown, so that a new request can cancel the old one
	 * before starting its own.
	 */
	private PayBiz.MessageAvailableTimer timer;
	/**
	 * The order id, amount and target of the last Alipay attempt; getAlipayResponse clears them
	 * and the pay thread sets them just before posting the result.
	 */
	private String tempOrderId = "";
	private String tempAmount = "";
	private String tempPayTarget = "";


    public PayPresenter(Context context) {
        this.context = context;
        this.payBiz = new PayBiz(context);
    }

    public void getPaySearch(final String orderId, final IPayView payView) {
        payBiz.getPaySearch(orderId, new BaseSubscriber<PayBean>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void next(PayBean mPayBean) {
                payView.setPayType(mPayBean);
            }
        });
    }

    public void getShipOrRoutePaySearch(final String orderId, final IPayView payView) {
        payBiz.getShipPayOrRouteSearch(orderId, new BaseSubscriber<PayBean>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void next(PayBean mPayBean) {
                payView.setPayType(mPayBean);
            }
        });
    }

    public void getPaySearchDetail(final String orderId, final IShipOrRoutePayView payView) {
        payBiz.getPaySearchDetail(orderId, new BaseSubscriber<ShipOrRoutePayBean>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void next(ShipOrRoutePayBean mPayBean) {
                payView.setShipOrRoutePayType(mPayBean);
            }
        });
    }


    public void getRoutePaySearchDetail(final String orderId, final IShipOrRoutePayView payView) {
        payBiz.getRoutePaySearchDetail(orderId, new BaseSubscriber<ShipOrRoutePayBean>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void next(ShipOrRoutePayBean mPayBean) {
                payView.setShipOrRoutePayType(mPayBean);
            }
        });
    }


    public void requestPay(final String orderId, final String amount, final String payTarget, String payChannel, final PayUrlEnum mEnum) {
        payBiz.requestPay(orderId, payChannel, mEnum, new BaseSubscriber<PayBean>(context) {
            @Override
            public void onError(Throwable e) {
                dialogDismiss();
                orderPayFailure();
            }

            @Override
            public void next(PayBean mPayBean) {
                // For ShipOrRouteCashPay the amount shown comes from the first order in the server
                // reply, not from the caller's amount, so orderList must have at least one entry.
                if (PayUrlEnum.ShipOrRouteCashPay.equals(mEnum))
                    orderPaySuccess(orderId, mPayBean.orderList.get(0).price, payTarget);
                else orderPaySuccess(orderId, amount, payTarget);
            }
        });
    }

    public void validateVerifyCode(final TextView mTxtVerifyCode, final String userId) {
        payBiz.validateVerifycode(userId, new BaseSubscriber<CommonModel>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(CommonModel mCommonModel) {
                super.onNext(mCommonModel);
                if (mCommonModel !=null && mCommonModel.state != null) {
                    // Only state code "1000" starts the countdown; any other code shows the
                    // server's solution text instead.
                    if ("1000".equals(mCommonModel.state.code)) {
                        // Cancelling the old timer first keeps two countdowns from writing to the
                        // same TextView.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }

                        // Counts down 60000 ms in 1000 ms steps, so the button text updates 60
                        // times.
                        timer = new PayBiz.MessageAvailableTimer(mTxtVerifyCode, 60000, 1000);
                        timer.start();
                    } else {
                        Utils.showFailedToast(context, mCommonModel.state.solution);
                    }
                }

            }

            @Override
            public void next(CommonModel model) {
                // Reached through the base subscriber and only shows the success toast; the
                // countdown itself is started in onNext above.
                Utils.showToast(context, R.drawable.face_success, "手机验证码获取成功", Toast.LENGTH_SHORT);
            }
        });
    }


    public void modifyPayPwd(String accountUserId,final String oldPwd, final String newPwd, String verifyCode) {
        payBiz.modifyPayPass(accountUserId, oldPwd, newPwd, verifyCode, new BaseSubscriber<CommonModel>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void next(CommonModel model) {
                Utils.showToastCenter(context, "支付密码修改成功");
                ( (Activity) context).finish();
            }
        });
    }


    /**
     * Passes orderId, amount and payTarget in a bundle named "bundle", then finishes the calling
     * Activity so that Back does not return to the payment page.
     */
    private void orderPaySuccess(String orderID, String total, String target) {
        Bundle bl = new Bundle();
        bl.putString("orderId", orderID);
        bl.putString("amount", total);
        bl.putString("payTarget", target);
        Intent intent = new Intent(context, OrderSubmitStateActivity.class);
        intent.putExtra("bundle", bl);
        context.startActivity(intent);
		((Activity) context).finish();
	}

	/**
	 * Sends an empty bundle, so none of the success keys is present, and leaves the current
	 * Activity open.
	 */
	private void orderPayFailure() {
		Bundle bl = new Bundle();
		Intent intent = new Intent(context, OrderSubmitStateActivity.class);
		intent.putExtra("bundle", bl);
		context.startActivity(intent);
	}

    public void getCashAccount(final ICashAccountView cashAccountView) {
        payBiz.getCashAccount(new BaseSubscriber<PayBean>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void next(PayBean mPayBean) {
                cashAccountView.initView(mPayBean);
            }
        });
    }

	public void dialogDismiss(){
		// Does nothing unless the dialog exists and is on screen, so it is harmless to call it
		// several times.
		if(myLoadingNowPageDialog!=null && myLoadingNowPageDialog.isShowing()){
			myLoadingNowPageDialog.stopAnimation();
			myLoadingNowPageDialog.dismiss();
		}
	}
	public void dialogShow(){
		// The dialog is created lazily and reused; the animation is restarted on every call, but
		// show() runs only when the dialog is not already visible.
		if(myLoadingNowPageDialog == null){
			myLoadingNowPageDialog = new MyLoadingNowPageDialog(context);
		}
		myLoadingNowPageDialog.setCanceledOnTouchOutside(true);
		myLoadingNowPageDialog.startAnimation();

		if(myLoadingNowPageDialog.isShowing()){
			return;
		}
		myLoadingNowPageDialog.show();

	}

	/************************************************************支付宝支付*******************************************************************/

	/**
	 * 支付宝支付
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					try
					{
						// Any parse failure falls into the catch and is treated as a failed
						// payment.
						AlipayPayResultFX payResult = new AlipayPayResultFX((String) msg.obj);
						String resultStatus = payResult.getResultStatus();

						// 判断resultStatus 为“9000”则代表支付成功
						if (TextUtils.equals(resultStatus, "9000")) {
							orderPaySuccess(tempOrderId, tempAmount,tempPayTarget);
						} else {
							// “8000”代表支付结果还在等待确认
							if (TextUtils.equals(resultStatus, "8000")) {
								Utils.showFailedToast(context, "支付结果确认中");
							} else {
								// Any status other than 9000, 8000 or 6001 opens the failure
								// screen; 8000 and 6001 only show a toast and keep the user on
								// this page.
								if (TextUtils.equals(resultStatus, "6001")) {
									Utils.showFailedToast(context, "您取消了本次交易");
								} else {
									orderPayFailure();
								}
							}
						}
					} catch (Exception e) {
							orderPayFailure();
					}
					break;
				default:
					break;
			}
		};
	};

	public void getAlipayResponse(String strNotify, final String orderId, final String totalAmount, final String payTarget, final Activity activity)
	{
		dialogShow();
		// Cleared before the request, so that a handler message for this attempt never carries the
		// previous attempt's order.
		tempOrderId = "";
		tempAmount = "";
		tempPayTarget = "";
		payBiz.requestAlipay(strNotify, new Subscriber<String>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				// Only the dialog is closed on a failed request; no failure screen is opened here.
				dialogDismiss();
			}

			// 服务器返回调起支付宝所需的参数
			@Override
			public void onNext(final String result) {
				S.p("支付宝 onNext() result:" + result);

				Runnable payRunnable = new Runnable() {
					@Override
					public void run() {
						// pay() blocks until the user leaves the payment flow, which is why it
						// runs on its own thread.
						PayTask alipay = new PayTask(activity);
						String payResult = alipay.pay(result, true);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = payResult;
						// The fields are written before sendMessage, so handleMessage sees them
						// set when it runs.
						tempOrderId = orderId;
						tempAmount = totalAmount;
						tempPayTarget = payTarget;
						mHandler.sendMessage(msg);
						S.p("支付宝 onNext() tempOrderId:" + tempOrderId + ",," + "amount:" + tempAmount + ",," + "target:" + tempPayTarget);
					}
				};
				//必须异步调用
				Thread payThread = new Thread(payRunnable);
				payThread.start();
				// The dialog is closed as soon as the thread starts, without waiting for the
				// payment result.
				dialogDismiss();
				// With no launchable Alipay app, a hidden WebView is created so that resumeTimers
				// can resume the WebView timers in this process.
				boolean rs = checkAppPackage(context, "com.eg.android.AlipayGphone");
				if (!rs) {
					WebView webVieww = new WebView(context);
					webVieww.setVisibility(View.GONE);
					webVieww.resumeTimers();
				}
			}
		});
	}

	public static boolean checkAppPackage(Context context,String targetPackage) {
		try
		{
			// Returns true only when the package manager gives a launch intent; a missing package
			// or any exception gives false.
			if (context.getPackageManager().getLaunchIntentForPackage(targetPackage) != null) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}


	public void getWeChatResponse(String strNotify, final String productType,final String from, final String productId, final String orderId, final String totalAmount, final String payTarget, final Activity activity)
	{
		dialogShow();
		payBiz.requestWeChatPay(strNotify, new Subscriber<String>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				dialogDismiss();
			}

			// 服务器返回调起微信支付所需的参数
			@Override
			public void onNext(String s) {
				dialogDismiss();
				// The pay request below is sent only when this call returns false.
				boolean isInstall = BookOrderPayUtils.payWeiXin(context, 6);
				BaseWeChatModel bwcm = JsonUtil.parseJson(s, BaseWeChatModel.class);
				// The reply must carry code "1" and non-null data; an already-paid order only
				// shows a toast.
				if(bwcm!=null && "1".equals(bwcm.code) && bwcm.getData()!=null){
					if(bwcm.getData().payFinished){
						Utils.showFailedToast(context, "该订单已支付");
					}else if(!isInstall){
						WeixinPayInfoModel wim = JsonUtil.parseJson(bwcm.getData().result, WeixinPayInfoModel.class);
						BookOrderPayUtils.requestFinishWeiXinAppPay(activity,wim,from,productType,productId,orderId,totalAmount,payTarget);
					}
				}else{
					Utils.showFailedToast(context, bwcm.errorMessage);
				}
			}
		});
	}

}
