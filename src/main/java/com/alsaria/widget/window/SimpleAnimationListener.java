/*
 * Implements all three callbacks with empty bodies, so a subclass, often an anonymous one, can
 * override only the one it needs.
 */
package com.alsaria.widget.window;

import android.view.animation.Animation;

/**
 * AnimationListener with empty methods; override only what is needed.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
