/*
 * RxJava subscriber base for responses carrying a CommonModel: it shows a loading dialog when the
 * subscription starts, hides it when a value or an error arrives, and routes the value by its
 * state code. Code "1000" reaches the subclass's next, "20" and "21" log the user out, and any
 * other code shows the model's solution text as a failure toast. onCompleted does nothing, so the
 * dialog closes only through onNext or onError.
 */
package com.alsaria.widget.ui;

import android.content.Context;

import com.alsaria.base.bean.CommonModel;
import com.alsaria.base.util.Utils;
import com.alsaria.widget.ui.dialog.MyLoadingNowPageDialog;

import rx.Subscriber;

public abstract class BaseSubscriber<T extends CommonModel> extends Subscriber<T> {
    /**
     * Applied to the dialog on every dialogShow; it stays false unless given to the two-argument
     * constructor.
     */
    private boolean canceledOnTouchOutSide = false;
    private MyLoadingNowPageDialog myLoadingNowPageDialog;
    private Context context;

    public BaseSubscriber(Context context) {
        this(context, false);
    }

    public BaseSubscriber(Context context, boolean canceledOnTouchOutSide) {
        this.context = context;
        this.canceledOnTouchOutSide = canceledOnTouchOutSide;
    }

    @Override
    public void onStart() {
        super.onStart();
        dialogShow();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        dialogDismiss();
        Utils.showFailedToast(context);
    }

    @Override
    public void onNext(T model) {
        // Dismissed before any check, so the dialog also closes when the model or its state is
        // null and nothing else runs.
        dialogDismiss();
        if (model == null || model.state == null) {
            return;
        }
        if ("20".equals(model.state.code) || "21".equals(model.state.code)) {
            if ("21".equals(model.state.code)) {
                Utils.showFailedToast(context, "超时，请重新登录");
            }
            Utils.logout(context);
            return;
        } else if ("1000".equals(model.state.code)) {
            next(model);
        } else {
            Utils.showFailedToast(context, model.state.solution);
        }
    }

    public void dialogDismiss() {
        if (myLoadingNowPageDialog != null && myLoadingNowPageDialog.isShowing()) {
            myLoadingNowPageDialog.stopAnimation();
            myLoadingNowPageDialog.dismiss();
        }
    }

    public void dialogShow() {
        // Created once and reused; the isShowing check below keeps a second onStart from showing
        // it twice.
        if (myLoadingNowPageDialog == null) {
            myLoadingNowPageDialog = new MyLoadingNowPageDialog(context);
        }
        myLoadingNowPageDialog.setCanceledOnTouchOutside(canceledOnTouchOutSide);
        myLoadingNowPageDialog.startAnimation();
        if (!myLoadingNowPageDialog.isShowing()) {
            myLoadingNowPageDialog.show();
        }
    }

    public abstract void next(T model);
}
