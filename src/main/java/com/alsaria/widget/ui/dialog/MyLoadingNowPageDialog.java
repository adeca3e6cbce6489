/*
 * Builds a themed dialog around an inflated layout and prepares a rotation for its image view.
 * Showing the dialog does not start the rotation: the caller calls startAnimation and
 * stopAnimation around the wait.
 */
package com.alsaria.widget.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.alsaria.widget.R;

/**
 * Loading dialog: a rotating image while a request runs.
 */
public class MyLoadingNowPageDialog extends Dialog {

    private ImageView loadingView;
    private RotateAnimation rotateAnimation;

    public MyLoadingNowPageDialog(Context context) {
        super(context, R.style.LoadingDialogTheme);
        View view = View.inflate(context, R.layout.loading_now_page_dialog, null);
        loadingView = (ImageView) view.findViewById(R.id.loading_image);
        setContentView(view);
        // One full turn about the image's own centre every 1000 ms, repeated with no end, at a
        // steady speed so there is no pause between turns.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    public void startAnimation() {
        // Starts from 0 degrees each time it is called.
        loadingView.startAnimation(rotateAnimation);
    }

    public void stopAnimation() {
        // Removes the animation, so the image rests at its unrotated angle.
        loadingView.clearAnimation();
    }
}
