/*
 * Runs the version check for a screen: it asks HomeBiz for the result and, when the server reports
 * an update with a URL, shows an alert whose confirm button opens that URL in a browser.
 */
package com.alsaria.home.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsaria.base.ui.dialog.MyAlertDialog;
import com.alsaria.base.util.StringUtil;
import com.alsaria.home.bean.CheckVersionBean;
import com.alsaria.home.biz.HomeBiz;

import rx.Subscriber;

public class HomePresenter {
    private Context context;

    private HomeBiz homeBiz;

    public HomePresenter(Context context) {
        this.context = context;
        homeBiz = new HomeBiz(context);
    }

    /**
     * 检查更新
     */
    public void checkNewVersion() {
        // Completion and errors are ignored, so a failed request shows nothing to the user.
        homeBiz.checkVersionUpdate(new Subscriber<CheckVersionBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(final CheckVersionBean checkVersionBean) {
                // Only a response whose state code is "1000" is acted on; a null bean, a null
                // state or any other code is dropped silently.
                if (checkVersionBean == null || checkVersionBean.state == null || !"1000".equals(checkVersionBean.state.code)) {
                    return;
                }
                // Both hasNewVersion and a non-empty updateUrl are required, because confirming
                // opens updateUrl; with no URL no dialog appears.
                if (checkVersionBean.hasNewVersion && !StringUtil.isEmpty(checkVersionBean.updateUrl)) {
                    final MyAlertDialog alertDialog = new MyAlertDialog(context, checkVersionBean.content, new MyAlertDialog.MyListener() {
                        @Override
                        public void onConfirm() {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(checkVersionBean.updateUrl));
                            // NEW_TASK lets the browser start even when the held context is not an
                            // Activity.
                            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(browserIntent);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    alertDialog.getTitle().setText(checkVersionBean.title);
                    alertDialog.getBt_confirm();
                    // With forceUpdate true, getBt_cancel is not called and the dialog can be
                    // closed neither by back nor by touching outside, e.g. setCancelable(false);
                    // with false both are allowed.
                    if (!checkVersionBean.forceUpdate) {
                        alertDialog.getBt_cancel();
                    }

                    alertDialog.setCancelable(!checkVersionBean.forceUpdate);
                    alertDialog.setCanceledOnTouchOutside(!checkVersionBean.forceUpdate);
                    alertDialog.show();
                }
            }
        });
    }
}
