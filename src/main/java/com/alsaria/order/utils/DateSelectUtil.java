/*
 * Date helpers for order forms. showBirthday parses a stored date, writes it into a TextView and
 * returns its parts as a FillDate. showDatePickerDialog opens a picker on those parts and, when
 * the user confirms, writes the chosen date into the FillDate's birthday string and the TextView.
 * The FillDate links the two calls: its 0-based month and its day feed the picker, but the picker
 * writes back only the string.
 */
package com.alsaria.order.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alsaria.base.util.DateUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.order.bean.FillDate;

import java.util.Calendar;

public class DateSelectUtil {

	/**生日控件
	 * @param birthday
	 * @param textView
	 * @return
	 */
	public static FillDate showBirthday(String birthday, TextView textView) {
		Calendar cal = Calendar.getInstance();
		FillDate fillDate = null;
		try {
			// Any parse failure, including a null string, leaves cal at the current time and
			// replaces the text with today formatted as yyyy-MM-dd.
			cal.setTime(DateUtil.mParse(birthday,"yyyy-MM-dd"));
		} catch (Throwable e) {
			birthday = DateUtil.mFormat(cal.getTime(),"yyyy-MM-dd");
		}
		textView.setText(birthday);
		fillDate = new FillDate();
		fillDate.mYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so a May birthday is stored as 4, the form DatePickerDialog
		// expects.
		fillDate.mMonth = cal.get(Calendar.MONTH);
		fillDate.mDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

		return fillDate;
	}
	
	@SuppressWarnings("deprecation")
	public static FillDate showDatePickerDialog(Context context,final FillDate fillDate,final TextView dateView,boolean isSetMinDate) {

		// The cast needs an Activity context; any other Context throws ClassCastException.
		Utils.hideKeyBoard((Activity) context);
		int year = 0;
		int month = 0;
		int day = 0;
		if (fillDate != null) {
			year = fillDate.mYear;
			month = fillDate.mMonth;
			day = fillDate.mDayOfMonth;
		}
		// An all-zero FillDate is treated like null, so the picker opens on today.
		if (year == 0 && month == 0 && day == 0) {
			year = Calendar.getInstance().get(Calendar.YEAR);
			month = Calendar.getInstance().get(Calendar.MONTH);
			day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		}
		DatePickerDialog dialog = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			final DatePickerDialog finalDatePickerDialog = new DatePickerDialog(context,
					AlertDialog.THEME_HOLO_LIGHT, null, year, month, day) {

				@Override
				protected void onCreate(Bundle savedInstanceState) {
					super.onCreate(savedInstanceState);
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				}
			};
			if(isSetMinDate){
			// With isSetMinDate true, dates before the current time less one second cannot be
			// picked.
			finalDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis()-1000);
			}
			finalDatePickerDialog.setButton(AlertDialog.BUTTON_POSITIVE, "完成",
					new DialogInterface.OnClickListener() {
						@TargetApi(Build.VERSION_CODES.HONEYCOMB)
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// On this branch the dialog has a null listener, so the date is read
							// straight from the picker when "完成" is clicked.
							DatePicker datePicker = finalDatePickerDialog.getDatePicker();
							int year = datePicker.getYear();
							int month = datePicker.getMonth();
							int day = datePicker.getDayOfMonth();
							if(fillDate != null){
								// The month is shifted to 1-based and neither part is zero-padded,
								// so month index 0 and day 7 give "-1-7" after the year; mYear,
								// mMonth and mDayOfMonth are left unchanged.
								fillDate.birthday = (year + "-" + (month + 1) + "-" + day).trim();
							}
							//清空提示文字
							dateView.setHint("");
							dateView.setText((year + "-" + (month + 1) + "-" + day).trim());
						
						}
					});

			dialog = finalDatePickerDialog;
		} else {
			DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					if(fillDate != null){
						fillDate.birthday = (year + "-" + (month + 1) + "-" + day).trim();
					}
					//清空提示文字
					dateView.setHint("");
					dateView.setText((year + "-" + (month + 1) + "-" + day).trim());
				
				}
			};
			
			dialog = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT,
					dateListener, year, month, day) {

				@Override
				protected void onCreate(Bundle savedInstanceState) {
					super.onCreate(savedInstanceState);
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				}
			};
		}

		dialog.show();
		
		// Returns the same FillDate passed in (or null) right after show, before any date is
		// chosen; the choice arrives later through the button or listener.
		return fillDate;
	}
}
