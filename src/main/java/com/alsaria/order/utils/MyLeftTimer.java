/*
 * Countdown that writes the remaining time into a TextView on each tick, using the coarsest units
 * that apply, and records completion for isFinish.
 */
package com.alsaria.order.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.DecimalFormat;

public class MyLeftTimer extends CountDownTimer {
	private TextView txt_left_time;
	private DecimalFormat df;

	public MyLeftTimer(long millisInFuture, long countDownInterval,
			TextView txt_left_time) {
		super(millisInFuture, countDownInterval);
		df = new DecimalFormat("#00");
		this.txt_left_time = txt_left_time;
	}

	private boolean isFinish;

	@Override
	public void onTick(long millisUntilFinished) {
		// E.g. 90061000 ms is 90061 s: 1 day, 1 hour, 1 minute and 1 second, shown as "01天01时01分";
		// seconds are dropped while a day remains.
		long time = millisUntilFinished / 1000;
		int second = (int) time % 60;
		long temp = time / 60;
		int min = (int) (temp % 60);
		temp = temp / 60;
		int hour = (int) (temp % 24);
		int day = (int) (temp / 24);
		if (day > 0) {
			txt_left_time.setText(String.format("%s天%s时%s分",
					df.format(day), df.format(hour), df.format(min)));
		} else if (hour > 0) {
			txt_left_time.setText(String.format("%s时%s分%s秒",
					df.format(hour), df.format(min), df.format(second)));
		} else if (min > 0) {
			txt_left_time.setText(String.format("%s分%s秒",
					df.format(min), df.format(second)));
		} else {
			txt_left_time.setText(String.format("%s秒", df.format(second)));
		}

	}

	public boolean isFinish() {
		return isFinish;
	}

	@Override
	public void onFinish() {
		// Set only here, so stopping the timer with cancel() leaves isFinish false.
		isFinish = true;
		txt_left_time.setText("00分00秒");
	}
}
