/*
 * InputFilter that caps a field at mMaxLength characters, shows a toast when input overflows and
 * keeps only the part that still fits.
 */
package com.alsaria.order.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.alsaria.base.util.Utils;
import com.alsaria.order.R;

public class MaxTextLengthFilterUtil implements InputFilter {
	private  int  mMaxLength;
	private Context context;

	public MaxTextLengthFilterUtil(Context context,int mMaxLength) {
		this.context = context;
		this.mMaxLength = mMaxLength;
	}

	@Override
	public CharSequence filter(CharSequence src, int start, int end, Spanned dst,int dstart, int dend) {
		int oldtxtl = dst.length();
		// Characters being replaced are subtracted first; e.g. max 10, 8 present, 2 selected and 6
		// pasted leaves room for 4, so the first 4 are kept. Returning "" rejects the input and
		// null accepts it unchanged.
		int canselcnt = dend - dstart;
		oldtxtl = oldtxtl - canselcnt;
		// 超出长度时只保留输入内容中还能容纳的前面部分
		int poorcnt = mMaxLength - oldtxtl;
		int addcnt = end - start;
		if (poorcnt < addcnt) {
			Utils.showToast(context, R.drawable.face_fail, "最多只能输入"+mMaxLength+"个字", Toast.LENGTH_SHORT);
		}
		if(poorcnt<=0){
			return "";
			
		}else if(poorcnt>=addcnt){
			return null;
		}else{
			return src.subSequence(start, start + poorcnt);
		}
	}
}
