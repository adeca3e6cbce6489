/*
 * Builds the contact section of an order form for one good and its list of player entry items. The
 * constructor binds the section's views from rootView, and initView then shows the good name and
 * the required player count. It then inflates one player item into play_use_layout for each entry
 * flagged "Y", wrapping each in an OrderFillPlayerHoldView kept in playerHoldViewList. The first
 * player's switch toggles between editable fields and a copy of the contact name and phone, with
 * the on/off state stored in the switch view's tag. Because the list starts empty,
 * getSyncViewModelPlayer works only after initView has added at least one item.
 */
package com.alsaria.order.ui.holdview;

import android.content.Context;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alsaria.base.util.StringUtil;
import com.alsaria.order.R;
import com.alsaria.order.bean.AreaCodesModel;
import com.alsaria.order.bean.SynchronizeViewModel;
import com.alsaria.order.bean.TicketStock;

import java.util.ArrayList;
import java.util.List;

public class OrderFillContactHoldView {
	private Context context;
	public RadioGroup rg_gender;
	public ImageView switchView;
	private LinearLayout play_use_layout;
	/**
	 * Filled in inflation order, so index 0 is always the player whose switch can copy the contact
	 * fields.
	 */
	private List<OrderFillPlayerHoldView> playerHoldViewList = new ArrayList<OrderFillPlayerHoldView>();
	public View gender_line;

	public TextView txt_good_name;
	public TextView txt_contact_No;
	public View rootView;

	public OrderFillContactHoldView(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;
		switchView = (ImageView) rootView.findViewById(R.id.switch_view);
		txt_good_name = (TextView) rootView.findViewById(R.id.txt_good_name);
		txt_contact_No = (TextView) rootView.findViewById(R.id.txt_contact_No);
		play_use_layout = (LinearLayout) rootView.findViewById(R.id.play_use_layout);
		switchView = (ImageView) rootView.findViewById(R.id.switch_view);
	}

	/**
	 * Returns without touching any view when goodSuppRequiredVo is null. An empty goodName hides
	 * the name row, and an empty goodId hides the count row.
	 */
	public void initView(TicketStock.GoodSuppRequiredVo goodSuppRequiredVo, AreaCodesModel areaCodesModel, View showView, EditText contactNames, EditText contactPhone) {
		if(goodSuppRequiredVo==null){
			return;
		}
		if (!StringUtil.equalsNullOrEmpty(goodSuppRequiredVo.goodName)) {
			txt_good_name.setVisibility(View.VISIBLE);
			txt_good_name.setText(goodSuppRequiredVo.goodName);
		} else {
		    txt_good_name.setVisibility(View.GONE);
		}
		if (!StringUtil.equalsNullOrEmpty(goodSuppRequiredVo.goodId)) {
			txt_contact_No.setVisibility(View.VISIBLE);
			// The count is the size of the whole list, not only the flagged entries. For example,
			// three entries with two flagged "Y" read as 3 while only two items are added below.
			txt_contact_No.setText(Html.fromHtml("需填<font color='#FF3300'>" + goodSuppRequiredVo.suppRequiredVoList.size() + "位</font>游玩人"));
		} else {
			txt_contact_No.setVisibility(View.GONE);
		}
		// Only entries whose needTravFlag equals "Y" get an item; any other value, including null,
		// is skipped.
		for (TicketStock.GoodSuppRequiredVo.SuppRequiredVo suppRequiredVo : goodSuppRequiredVo.suppRequiredVoList) {
			if ("Y".equals(suppRequiredVo.needTravFlag)) {
				addPlayerItemLayout(suppRequiredVo, areaCodesModel, goodSuppRequiredVo.goodId, showView, contactNames, contactPhone);
			}
		}

	}

	private void addPlayerItemLayout(TicketStock.GoodSuppRequiredVo.SuppRequiredVo suppRequiredVo, AreaCodesModel areaCodesModel, String ticketId,View showView, EditText contactNames, EditText contactPhone) {
		// With a parent given, inflate attaches the new item and returns the parent, so the item
		// is fetched back as the layout's last child.
		View.inflate(context, R.layout.orderfill_contact_item_layout, play_use_layout);
		View itemLayout = play_use_layout.getChildAt(play_use_layout.getChildCount()-1);
		if(playerHoldViewList==null){
			playerHoldViewList = new ArrayList<OrderFillPlayerHoldView>();
		}
		OrderFillPlayerHoldView holdView = new OrderFillPlayerHoldView(context, itemLayout);
		// The position passed is the child count after the add, so it counts the new item; the
		// first item added to an empty layout gets 1.
		holdView.initView(play_use_layout.getChildCount(),suppRequiredVo, areaCodesModel, ticketId,showView);
		
		playerHoldViewList.add(holdView);
		// Runs after every add but always targets item 0's switch, so each call replaces that
		// switch's listener with an equivalent one.
		setSyncViewListener(contactNames, contactPhone);
	}
	
	public List<OrderFillPlayerHoldView> getPlayerHoldViewList(){
	    return playerHoldViewList;
	}

	/** Lets the first player's switch copy the contact name and phone into the player fields. */
	private void setSyncViewListener(final EditText contactNames,final EditText contactPhone){
	    // With no players added there is no switch to wire, so nothing happens.
	    if(playerHoldViewList==null || playerHoldViewList.size() == 0){
	        return;
	    }
	    SynchronizeViewModel svm =playerHoldViewList.get(0).getSyncViewModel();
	    final SynchronizeViewModel svm1 =svm;
	    svm.switchView.setOnClickListener(new View.OnClickListener(){

	            @Override
	            public void onClick(View v) {
    	                View nameTitleLayout = svm1.nameTitleLayout;
    	                TextView titleXingView = (TextView)nameTitleLayout.findViewById(R.id.title_xing);
    	                TextView titleMingView = (TextView)nameTitleLayout.findViewById(R.id.title_ming);
    	                // A null tag counts as off, so the first click on a fresh switch takes the
    	                // else branch and turns copying on.
    	                if(v.getTag()!=null && (Boolean) v.getTag()){
    	                    v.setTag(false);
    	                    svm1.switchView.setImageResource(R.drawable.push_off);
    	                    // Turning off resets the hints only when both contact fields are
    	                    // blank; otherwise the hints are left as they were. The title and
    	                    // field colours go back to normal and typing is allowed again.
    	                    if (StringUtil.equalsNullOrEmpty(contactNames.getText().toString().trim()) && StringUtil.equalsNullOrEmpty(contactPhone.getText().toString().trim())) {
    	                        svm1.nameView.setHint("请输入姓名");
    	                        svm1.phoneView.setHint("请输入手机号码");
    	                    }
    	                    titleXingView.setTextColor(context.getResources().getColor(R.color.color_666666));
    	                    titleMingView.setTextColor(context.getResources().getColor(R.color.color_666666));
    	                    svm1.phoneTitleView.setTextColor(context.getResources().getColor(R.color.color_666666));
    	                    svm1.nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
    	                    svm1.phoneView.setTextColor(context.getResources().getColor(R.color.color_333333));
    	                    svm1.nameView.setInputType(InputType.TYPE_CLASS_TEXT);
    	                    svm1.phoneView.setInputType(InputType.TYPE_CLASS_NUMBER);
    	                }else{
    	                    v.setTag(true);
    	                    svm1.switchView.setImageResource(R.drawable.push_on);
    	                    // The hints point the user to the contact section only when both
    	                    // contact fields are blank at click time.
    	                    if (StringUtil.equalsNullOrEmpty(contactNames.getText().toString().trim()) && StringUtil.equalsNullOrEmpty(contactPhone.getText().toString().trim())) {
    	                        svm1.nameView.setHint("请在联系人处输入姓名");
    	                        svm1.phoneView.setHint("请在联系人处输入手机");
    	                    }
    	                    titleXingView.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
    	                    titleMingView.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
    	                    svm1.phoneTitleView.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
    	                    svm1.nameView.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
    	                    svm1.phoneView.setTextColor(context.getResources().getColor(R.color.color_bbbbbb));
    	                    // TYPE_NULL blocks typing while the fields mirror the contact.
    	                    svm1.nameView.setInputType(InputType.TYPE_NULL);
    	                    svm1.phoneView.setInputType(InputType.TYPE_NULL);
    	                    // The contact text is copied once, at the moment of the click, not
    	                    // kept in step afterwards.
    	                    svm1.nameView.setText(contactNames.getText().toString());
    	                    svm1.phoneView.setText(contactPhone.getText().toString());
    	                }
	                }
	        
	    });
	}

    /**
     * Needs at least one added player; callers check getPlayerHoldViewList first.
     */
    public SynchronizeViewModel getSyncViewModelPlayer() {
        return playerHoldViewList.get(0).getSyncViewModel();
    }

}
