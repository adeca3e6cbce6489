/*
 * Abstract two-button confirm dialog whose content comes from one of two layouts, chosen by a
 * flag, with subclasses supplying performClick() as the confirm action. The ok button dismisses
 * and then hands the stored ticket bean to performClick(); cancel only dismisses. The title,
 * button and gap accessors look views up inside the inflated layout, so they work only once that
 * view exists.
 */
package com.alsaria.order.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alsaria.base.R;
import com.alsaria.base.ui.dialog.MyDialog;
import com.alsaria.order.bean.TicketMultiBean;

public abstract class MySimpleDialog extends MyDialog implements View.OnClickListener {

	private View view ;
	private TicketMultiBean ticketMultiBean;

	/**
	 * The themed constructor leaves dialogueFlag false and the bean null, so it uses the simple
	 * layout and passes null on confirm.
	 */
	protected MySimpleDialog(Context context,int theme) {
		super(context, theme);
		createView();
	}

	private boolean dialogueFlag;
	protected MySimpleDialog(Context context, boolean dialogueFlag, TicketMultiBean ticketMultiBean) {
		super(context);
		// Both fields are assigned before createView() so the layout choice and the bean sent on
		// confirm reflect the caller's values.
		this.dialogueFlag = dialogueFlag;
		this.ticketMultiBean = ticketMultiBean;
		createView();
	}
	
	@Override
	protected View getView() {
		if (dialogueFlag) {
			view = View.inflate(context, R.layout.distributor_dialogue, null) ;
		} else {
			view = View.inflate(context, R.layout.simple_dialog_layout, null) ;
		}
		view.findViewById(R.id.cancel).setOnClickListener(this);
		view.findViewById(R.id.ok).setOnClickListener(this);
		return view;
	}

	public void setTitle(String title){
		((TextView)view.findViewById(R.id.title)).setText(title);
	}
	public TextView getTitle(){
		return (TextView)view.findViewById(R.id.title);
	}

	public TextView getResetPwdTitle() {
		TextView textView = (TextView) this.view.findViewById(R.id.tv_reset_pwd_title);
		textView.setVisibility(View.VISIBLE);
		return textView;
	}

	public TextView getCancelView(){
		return (TextView)view.findViewById(R.id.cancel);
	}
	public TextView getOkView(){
		return (TextView)view.findViewById(R.id.ok);
	}
	public View getGapView(){
		return view.findViewById(R.id.view_gap);
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.cancel){
			dismiss();
		}
		if(v.getId() == R.id.ok){
			dismiss();
			performClick(ticketMultiBean);
		}
	}
	
	protected abstract void performClick(TicketMultiBean ticketMultiBean);
	
}
