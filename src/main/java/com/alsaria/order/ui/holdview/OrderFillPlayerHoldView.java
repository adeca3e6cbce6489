/*
 * Drives one traveller's block on an order-fill form. The constructor finds every field view under
 * the given root, and initView shows or hides each row from the requirement flags in sv. Popups
 * let the user pick a document type, a crowd category or an international area code. checkInput
 * checks the visible rows in form order and stops at the first failure with a toast; getFillData
 * then copies the entered values into a CreateOrderRequest.Traveller. The document-type list, the
 * per-type number cache, the chosen gender and each popup's pending pick are shared between these
 * paths, and initView must run first because it creates cardTypeList.
 */
package com.alsaria.order.ui.holdview;

import android.content.Context;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.base.util.StringUtil;
import com.alsaria.base.util.Utils;
import com.alsaria.order.R;
import com.alsaria.order.bean.AreaCodesModel;
import com.alsaria.order.bean.CreateOrderRequest;
import com.alsaria.order.bean.FillDate;
import com.alsaria.order.bean.FillOrderBean;
import com.alsaria.order.bean.NeedOptionType;
import com.alsaria.order.bean.SynchronizeViewModel;
import com.alsaria.order.bean.TicketStock;
import com.alsaria.order.ui.adapter.CardTypeAdapter;
import com.alsaria.order.ui.adapter.OccupTypeAdapter;
import com.alsaria.order.ui.adapter.TicketAreaCodesDetailAdapter;
import com.alsaria.order.ui.widget.CommonListViewPopupWindow;
import com.alsaria.order.ui.widget.PostfixEditText;
import com.alsaria.order.utils.DateSelectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener only so the birthday text view can route its clicks to onClick;
 * every other tap target gets its own anonymous listener.
 */
public class OrderFillPlayerHoldView implements View.OnClickListener {
    public View rootView;
    public View switchLayout;
    public ImageView switchView;
    public TextView contactTitleView;
    public View contactTitleLine;
    public View nameTitleLayout;
    public TextView phoneTitleView;
    /**国际区号*/
    public TextView tv_outbound_phone_arecode;
    public TextView tv_outbound_area_code;//区号
    /**姓名*/
    public EditText playNameView;
    private LinearLayout  llPhoneNum;
    private RelativeLayout rlEnName;
    private EditText edtUserEnName;
    public EditText playPhoneView;
    private View cardTypeLayout;
    public View cardLayout;
    public EditText cardView;
    public TextView cardTypeView;//证件类型下拉标记
    public TextView cardTypeValueView;//证件类型值
    public View emailLayout;
    public EditText emailView;
    public View birthLine;
    public View birthLayout;
    public View ll_occup_type;
    public TextView tv_occup_type;
    public TextView birthView;
    public View gender_line;
    private LinearLayout ll_gender;
    public RadioGroup rg_gender;
    private LinearLayout ll_foreign_phone;
    private LinearLayout ll_equipment_select;
    private LinearLayout ll_person_height;
    private LinearLayout ll_person_bust;
    private LinearLayout ll_person_weight;
    private LinearLayout ll_person_shoeSize;
    /**国际手机号*/
    public EditText edit_outbound_phone;
    public PostfixEditText edit_person_height;
    public PostfixEditText edit_person_bust;
    public PostfixEditText edit_person_weight;
    public PostfixEditText edit_person_shoeSize;
    /**证件类型集合*/
    private List<NeedOptionType> cardTypeList;
    /**
     * Built on first call to getSyncViewModel and then reused, so every caller gets the same
     * instance wired to this block's views.
     */
    private SynchronizeViewModel svm;
    /**
     * Birthday picker state: it is passed into DateSelectUtil on each birthday click and replaced
     * by what comes back, so the next click starts from the last chosen date.
     */
    private FillDate orderFillDate = new FillDate();
    private  Context context;

    /**证件类型弹出框*/
    private CommonListViewPopupWindow cardTypePopupWindow;
    private CardTypeAdapter cardTypeAdapter;

    /**人群弹出框*/
    private CommonListViewPopupWindow occupeTypePop;
    private OccupTypeAdapter occupTypeAdapter;
    /**
     * Row last tapped in the crowd list. It reaches tv_occup_type only when the popup's right view
     * is pressed, and stays null until a row is tapped.
     */
    private String currentType;

    /**国际区号弹出框*/
    private CommonListViewPopupWindow areaCodePop;
    private TicketAreaCodesDetailAdapter costDetailAdapter;
    /**
     * Area code of the row last tapped in the area-code list. Like currentType, it is copied into
     * tv_outbound_area_code only by the popup's right view.
     */
    private String currentCode;
    /**性别类型*/
    private String mGenderType;
    /**
     * Kept from initView and copied unchanged into each Traveller built by getFillData.
     */
    private String goodId;

    /**
     * Maps a document type's display value to the number typed while that type was shown. Example:
     * type a passport number, switch to another type (field cleared), switch back, and the
     * passport number returns.
     */
    private HashMap<String,String> cardTypeValueMap;

    /**性别选择*/
    private class RadioOnClick implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Any checked id other than rb_male counts as WOMAN. mGenderType stays null until the
            // user checks a button, which checkInput reads as no gender chosen.
            if(checkedId == R.id.rb_male){
                mGenderType="MAN";
            } else {
                mGenderType="WOMAN";
            }

        }
    }

    /**
     * The casts require the inflated layout to hold each id with a matching widget type. A missing
     * id fails at the first call on that view, such as the setVisibility or setOnClickListener
     * below.
     */
    public OrderFillPlayerHoldView(Context context, View rootView) {
        this.context=context;
        this.rootView = rootView;
        switchLayout = rootView.findViewById(R.id.switch_layout);
        switchView = (ImageView) rootView.findViewById(R.id.switch_view);
        contactTitleView = (TextView) rootView.findViewById(R.id.contact_title);
        contactTitleLine= rootView.findViewById(R.id.contact_title_line);
        contactTitleLine.setVisibility(View.GONE);
        nameTitleLayout = rootView.findViewById(R.id.name_title_layout);
        phoneTitleView = (TextView) rootView.findViewById(R.id.phone_title_view);
        tv_outbound_phone_arecode = (TextView) rootView.findViewById(R.id.tv_outbound_phone_arecode);
        tv_outbound_area_code = (TextView) rootView.findViewById(R.id.tv_outbound_area_code);
        playNameView = (EditText) rootView.findViewById(R.id.play_user_name);
        llPhoneNum= (LinearLayout) rootView.findViewById(R.id.llPhoneNum);
        rlEnName = (RelativeLayout) rootView.findViewById(R.id.rlEnName);
        edtUserEnName = (EditText) rootView.findViewById(R.id.play_user_english_name);
        playPhoneView = (EditText) rootView.findViewById(R.id.play_phone_view);
        cardTypeLayout = rootView.findViewById(R.id.card_type_layout);
        cardLayout = rootView.findViewById(R.id.card_layout);
        cardView = (EditText) rootView.findViewById(R.id.card_view);
        cardTypeView = (TextView) rootView.findViewById(R.id.card_type);
        cardTypeValueView = (TextView) rootView.findViewById(R.id.card_type_view);
        emailLayout =rootView.findViewById(R.id.email_layout);
        emailView = (EditText) rootView.findViewById(R.id.email_view);
        birthLine= rootView.findViewById(R.id.birth_line);
        birthLayout =  rootView.findViewById(R.id.birth_layout);
        ll_occup_type =  rootView.findViewById(R.id.ll_occup_type);
        tv_occup_type = (TextView) rootView.findViewById(R.id.tv_occup_type);
        birthView = (TextView) rootView.findViewById(R.id.birth_view);
        // The birthday field uses this object as its listener, so its clicks land in onClick and
        // are matched by view id there.
        birthView.setOnClickListener(this);
        gender_line =  rootView.findViewById(R.id.gender_line);
        ll_gender = (LinearLayout) rootView.findViewById(R.id.ll_gender);
        rg_gender = (RadioGroup) rootView.findViewById(R.id.rg_gender);
        // Gender is tracked through this listener into mGenderType rather than read from the
        // RadioGroup later.
        rg_gender.setOnCheckedChangeListener(new RadioOnClick());
        ll_foreign_phone = (LinearLayout) rootView.findViewById(R.id.ll_foreign_phone);
        ll_equipment_select = (LinearLayout) rootView.findViewById(R.id.ll_equipment_select);
        ll_person_height = (LinearLayout) rootView.findViewById(R.id.ll_person_height);
        ll_person_bust = (LinearLayout) rootView.findViewById(R.id.ll_person_bust);
        ll_person_weight = (LinearLayout) rootView.findViewById(R.id.ll_person_weight);
        ll_person_shoeSize = (LinearLayout) rootView.findViewById(R.id.ll_person_shoeSize);
        edit_outbound_phone = (EditText) rootView.findViewById(R.id.edit_outbound_phone);
        edit_person_height = (PostfixEditText) rootView.findViewById(R.id.edit_person_height);
        edit_person_bust = (PostfixEditText) rootView.findViewById(R.id.edit_person_bust);
        edit_person_weight = (PostfixEditText) rootView.findViewById(R.id.edit_person_weight);
        edit_person_shoeSize = (PostfixEditText) rootView.findViewById(R.id.edit_person_shoeSize);


    }

    public View getRootView() {
        return rootView;
    }


    /**
     * 初始化信息
     */
    public void initView(int curPos, final TicketStock.GoodSuppRequiredVo.SuppRequiredVo sv,final AreaCodesModel mAreaCodesModel,String mGoodId,final View showView) {
        // With a null sv every row keeps the visibility given by the layout, and no listener is
        // attached to the document-type row.
        if (sv == null) {
            return;
        }
        // Titles the block with its 1-based position, e.g. curPos 2 gives "游玩人2：".
        contactTitleView.setText("游玩人" + curPos +"：");
        // The listener captures sv and showView, so the document-type popup and its birthday and
        // gender rule use the values from this call.
        cardTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCardTypePopupWindow(showView,sv);
            }
        });
        // Only the first traveller makes the switch layout visible; other positions keep whatever
        // visibility the layout declares.
        boolean isFirst = (curPos == 1);
        if (isFirst) switchLayout.setVisibility(View.VISIBLE);
        /**电话显示*/
        if (FillOrderBean.TRAV_NUM_STATE.TRAV_NUM_NO.name().equals(sv.phoneType)){
            // A flag equal to the name of TRAV_NUM_NO hides its row. Any other value, null
            // included, shows it. The English-name and email rows below follow the same rule.
            llPhoneNum.setVisibility(View.GONE);
        }else{
            llPhoneNum.setVisibility(View.VISIBLE);
        }
        /**英文名*/
        if (FillOrderBean.TRAV_NUM_STATE.TRAV_NUM_NO.name().equals(sv.ennameType)){
            rlEnName.setVisibility(View.GONE);
        }else{
            rlEnName.setVisibility(View.VISIBLE);
        }
        /**邮件*/
        if (FillOrderBean.TRAV_NUM_STATE.TRAV_NUM_NO.name().equals(sv.emailType)){
            emailLayout.setVisibility(View.GONE);
        }else{
            emailLayout.setVisibility(View.VISIBLE);
        }

        /**可选项默认隐藏*/
        birthLine.setVisibility(View.GONE);
        birthLayout.setVisibility(View.GONE);
        gender_line.setVisibility(View.GONE);
        ll_gender.setVisibility(View.GONE);
        ll_occup_type.setVisibility(View.GONE);
        ll_foreign_phone.setVisibility(View.GONE);
        ll_person_height.setVisibility(View.GONE);
        ll_person_bust.setVisibility(View.GONE);
        ll_person_weight.setVisibility(View.GONE);
        ll_person_shoeSize.setVisibility(View.GONE);
        goodId = mGoodId;
        /**证件类型*/
        if (FillOrderBean.TRAV_NUM_STATE.TRAV_NUM_NO.name().equals(sv.idNumType)){
            // Hiding both the type picker and the number field means checkInput skips both
            // document checks, and no type list is built.
            cardTypeLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.GONE);
        }else{
            /**证件类型数据*/
            if (cardTypeList == null) {
                // Created once and then kept: each later initView call appends the enabled types
                // to the same list.
                cardTypeList = new ArrayList<>();
            }

            // The order of these checks fixes the list order and so the default. With idFlag and
            // passportFlag both "Y", the list is [ID_CARD, HUZHAO], ID_CARD's value is displayed,
            // and passport is second in the popup.
            if ("Y".equals(sv.idFlag)) cardTypeList.add(NeedOptionType.ID_CARD);
            if ("Y".equals(sv.passportFlag)) cardTypeList.add(NeedOptionType.HUZHAO);
            if ("Y".equals(sv.passFlag)) cardTypeList.add(NeedOptionType.GANGAO);
            if ("Y".equals(sv.twPassFlag)) cardTypeList.add(NeedOptionType.TAIBAO);
            if ("Y".equals(sv.twResidentFlag)) cardTypeList.add(NeedOptionType.TAIBAOZHENG);
            if ("Y".equals(sv.hkResidentFlag)) cardTypeList.add(NeedOptionType.HUIXIANG);
            if (cardTypeList.size() > 0){
                // The first enabled type is shown as the current choice. With no flag set to "Y"
                // the text stays as laid out, and checkInput then asks for a type.
                cardTypeValueView.setText(cardTypeList.get(0).getValue());
            }//如果是多个，显示下拉标记
            if (cardTypeList.size() > 1){
                // The dropdown marker appears only for two or more types, matching
                // selectCardTypePopupWindow, which does nothing for a single type.
                cardTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.top, 0);
            }
        }
        /**人群*/
        if (!TextUtils.isEmpty(sv.occupType)){
            // An empty occupType keeps the crowd row hidden. Any value other than TRAV_NUM_NO
            // shows it and makes the text open the crowd popup.
            if (FillOrderBean.TRAV_NUM_STATE.TRAV_NUM_NO.name().equals(sv.occupType)){
                ll_occup_type.setVisibility(View.GONE);
            }else{
                ll_occup_type.setVisibility(View.VISIBLE);
                tv_occup_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showOccupTypePop(showView);
                    }
                });
            }
        }
        /**生日 性别*/
        if("N".equals(sv.birthdayGenderFlag)){
            // "N" hides birthday and gender. "Y" with a displayed document type shows them unless
            // that type reads "身份证". Any other flag, or "Y" with no type displayed, leaves them
            // hidden by the reset above.
            birthLine.setVisibility(View.GONE);
            birthLayout.setVisibility(View.GONE);
            gender_line.setVisibility(View.GONE);
            ll_gender.setVisibility(View.GONE);
        } else if ("Y".equals(sv.birthdayGenderFlag) && !StringUtil.equalsNullOrEmpty(cardTypeValueView.getText().toString()) ){
            if ("身份证".equals(cardTypeValueView.getText().toString())){
                birthLine.setVisibility(View.GONE);
                birthLayout.setVisibility(View.GONE);
                gender_line.setVisibility(View.GONE);
                ll_gender.setVisibility(View.GONE);
            }else {
                birthLine.setVisibility(View.VISIBLE);
                birthLayout.setVisibility(View.VISIBLE);
                gender_line.setVisibility(View.VISIBLE);
                ll_gender.setVisibility(View.VISIBLE);

            }
        }
        /** 国际联系人手机号*/
        if (!TextUtils.isEmpty(sv.outboundPhoneType)){
            if (FillOrderBean.TRAV_NUM_STATE.TRAV_NUM_NO.name().equals(sv.outboundPhoneType)){
                // The overseas phone row follows the same empty-or-TRAV_NUM_NO rule. When shown,
                // tapping the area-code text opens the area-code popup with this call's
                // mAreaCodesModel.
                ll_foreign_phone.setVisibility(View.GONE);
            }else{
                ll_foreign_phone.setVisibility(View.VISIBLE);
                tv_outbound_phone_arecode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAreaCodePop(mAreaCodesModel,showView);
                    }
                });
            }
        }
        /**身高*/
        if (!TextUtils.isEmpty(sv.heightType)){
            // Height, bust, weight and shoe size each follow the same rule: an empty flag or
            // TRAV_NUM_NO keeps the row hidden, and any other value shows it.
            if (FillOrderBean.TRAV_NUM_STATE.TRAV_NUM_NO.name().equals(sv.heightType)){
                ll_person_height.setVisibility(View.GONE);
            }else{
                ll_person_height.setVisibility(View.VISIBLE);
            }
        }

        /**胸围*/
        if (!TextUtils.isEmpty(sv.bustType)){
            if (FillOrderBean.TRAV_NUM_STATE.TRAV_NUM_NO.name().equals(sv.bustType)){
                ll_person_bust.setVisibility(View.GONE);
            }else{
                ll_person_bust.setVisibility(View.VISIBLE);
            }
        }
        /**体重*/
        if (!TextUtils.isEmpty(sv.weightType)){
            if (FillOrderBean.TRAV_NUM_STATE.TRAV_NUM_NO.name().equals(sv.weightType)){
                ll_person_weight.setVisibility(View.GONE);
            }else{
                ll_person_weight.setVisibility(View.VISIBLE);
            }
        }
        /**鞋码*/
        if (!TextUtils.isEmpty(sv.shoeSizeType)){
            if (FillOrderBean.TRAV_NUM_STATE.TRAV_NUM_NO.name().equals(sv.shoeSizeType)){
                ll_person_shoeSize.setVisibility(View.GONE);
            }else{
                ll_person_shoeSize.setVisibility(View.VISIBLE);
            }
        }
        /**装备*/
        if(!TextUtils.isEmpty(sv.heightType) && !TextUtils.isEmpty(sv.bustType) && !TextUtils.isEmpty(sv.weightType)&&!TextUtils.isEmpty(sv.shoeSizeType) ){
            // The equipment section is hidden only when all four size flags are non-empty and each
            // equals TRAV_NUM_NO. Otherwise it keeps the layout's visibility, even when every size
            // row is hidden.
            if(FillOrderBean.TRAV_NUM_STATE.TRAV_NUM_NO.name().equals(sv.heightType) &&
                    FillOrderBean.TRAV_NUM_STATE.TRAV_NUM_NO.name().equals(sv.bustType)&&
                    FillOrderBean.TRAV_NUM_STATE.TRAV_NUM_NO.name().equals(sv.weightType)&&
                    FillOrderBean.TRAV_NUM_STATE.TRAV_NUM_NO.name().equals(sv.shoeSizeType)){
                ll_equipment_select.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 游玩人
     */
    public SynchronizeViewModel getSyncViewModel() {
        // The view references are copied once, at creation. Later calls return the same model
        // without refreshing it.
        if (svm == null) {
            svm = new SynchronizeViewModel();
            svm.switchLayout = switchLayout;
            svm.switchView = switchView;
            svm.nameTitleLayout = nameTitleLayout;
            svm.phoneTitleView = phoneTitleView;
            svm.nameView = playNameView;
            svm.phoneView = playPhoneView;
        }
        return svm;
    }

    /**
     * 游玩人校验
     */
    public boolean checkInput(int i) {
        // Each check first tests its row's visibility, so rows hidden by initView or by a
        // document-type switch are skipped. The first failure shows a toast, focuses the field
        // where there is one, and returns false; later rows are not checked.
        if (playNameView.getVisibility() ==View.VISIBLE&&StringUtil.isEmpty(playNameView.getText().toString())) {
            Utils.showToast(context, R.drawable.face_fail, "请输入游玩人姓名", Toast.LENGTH_SHORT);
            playNameView.requestFocus();
            return false;
        }
        /**判断英文名*/
        if (rlEnName.getVisibility() == View.VISIBLE && StringUtil.isEmpty(edtUserEnName.getText().toString())){
            Utils.showToast(context, R.drawable.face_fail, "请输入游玩人英文名", Toast.LENGTH_SHORT);
            edtUserEnName.requestFocus();
            return false;
        }
        /**判断国内手机号*/
        if (llPhoneNum.getVisibility() == View.VISIBLE){
            // The domestic phone must be non-empty and must also pass StringUtil.isPhone; the two
            // failures give different messages.
            if (StringUtil.isEmpty(playPhoneView.getText().toString())) {
                Utils.showToast(context, R.drawable.face_fail, "请输入游玩人手机号码", Toast.LENGTH_SHORT);
                playPhoneView.requestFocus();
                return false;
            }
            if (!StringUtil.isPhone(playPhoneView.getText().toString())) {
                Utils.showToast(context, R.drawable.face_fail, "游玩人手机号码有误", Toast.LENGTH_SHORT);
                playPhoneView.requestFocus();
                return false;
            }
        }
        /**判断国外手机号*/
        if (ll_foreign_phone.getVisibility() == View.VISIBLE){
            // The area code lives in tv_outbound_area_code, which only the area-code popup's right
            // view fills. No focus is requested because the field is picked, not typed.
            if (StringUtil.isEmpty(tv_outbound_area_code.getText().toString().trim())){
                Utils.showToast(context, R.drawable.face_fail, "请选择国际区号", Toast.LENGTH_SHORT);
                return false;
            }
            if (StringUtil.isEmpty(edit_outbound_phone.getText().toString().trim())){
                Utils.showToast(context, R.drawable.face_fail, "请输入境外联络人手机号", Toast.LENGTH_SHORT);
                edit_outbound_phone.requestFocus();
                return false;
            }
        }
        /**证件类型是否为空*/
        if (cardTypeLayout.getVisibility() == View.VISIBLE){
            // Guards the case where initView found no enabled type and left the type text empty.
            if (StringUtil.isEmpty(cardTypeValueView.getText().toString())){
                Utils.showToast(context, R.drawable.face_fail, "请选择游玩人证件类型", Toast.LENGTH_SHORT);
                return false;
            }
        }
        /**证件号码是否为空*/
        if (cardLayout.getVisibility() == View.VISIBLE){
            if (StringUtil.isEmpty(cardView.getText().toString().trim())) {
                Utils.showToast(context, R.drawable.face_fail, "请输入游玩人证件号码", Toast.LENGTH_SHORT);
                cardView.requestFocus();
                return false;
            }
            // Only the ID_CARD type gets a format check through StringUtil.isIdCard; for any other
            // type a non-empty trimmed number passes.
            if (NeedOptionType.ID_CARD.getValue().equals(cardTypeValueView.getText().toString().trim())){
                if (!StringUtil.isIdCard(cardView.getText().toString().trim())) {
                    Utils.showToast(context, R.drawable.face_fail, "游玩人证件号码有误", Toast.LENGTH_SHORT);
                    cardView.requestFocus();
                    return false;
                }
            }

        }
        /**电子邮箱*/
        if (emailLayout.getVisibility() == View.VISIBLE){
            if (StringUtil.isEmpty(emailView.getText().toString().trim())) {
                Utils.showToast(context, R.drawable.face_fail, "请输入游玩人电子邮箱地址", Toast.LENGTH_SHORT);
                emailView.requestFocus();
                return false;
            }
            if (!StringUtil.isEmail(emailView.getText().toString().trim())) {
                Utils.showToast(context, R.drawable.face_fail, "游玩人的电子邮箱有误", Toast.LENGTH_SHORT);
                emailView.requestFocus();
                return false;
            }
        }
        /**人群*/
        if (ll_occup_type.getVisibility() == View.VISIBLE){
            if (StringUtil.isEmpty(tv_occup_type.getText().toString().trim())){
                Utils.showToast(context, R.drawable.face_fail, "请选择人群", Toast.LENGTH_SHORT);
                return false;
            }
        }
        /** 出生日期*/
        if (birthLayout.getVisibility() == View.VISIBLE){
            // The birthday row is visible only when the birthday/gender rule in initView or
            // setGenderBirthdayLayoutVisible showed it.
            if (StringUtil.isEmpty(birthView.getText().toString().trim())){
                Utils.showToast(context, R.drawable.face_fail, "请选择游玩人出生日期", Toast.LENGTH_SHORT);
                return false;
            }
        }
        /**性别*/
        if (ll_gender.getVisibility() == View.VISIBLE){
            // Gender is read from mGenderType, which only RadioOnClick sets, not from the
            // RadioGroup's current state.
            if(StringUtil.isEmpty(mGenderType)){
                Utils.showToast(context, R.drawable.face_fail, "请选择游玩人性别", Toast.LENGTH_SHORT);
                return false;
            }
        }
        /**身高*/
        if (ll_person_height.getVisibility() == View.VISIBLE){
            // The size fields are only checked for non-empty trimmed text; no range or number
            // format is enforced here.
            if (StringUtil.isEmpty(edit_person_height.getText().toString().trim())){
                Utils.showToast(context, R.drawable.face_fail, "请输入游玩人身高", Toast.LENGTH_SHORT);
                edit_person_height.requestFocus();
                return false;
            }
        }
        /**胸围*/
        if (ll_person_bust.getVisibility() == View.VISIBLE){
            if (StringUtil.isEmpty(edit_person_bust.getText().toString().trim())){
                Utils.showToast(context, R.drawable.face_fail, "请输入游玩人胸围", Toast.LENGTH_SHORT);
                edit_person_bust.requestFocus();
                return false;
            }

        }
        /**体重*/
        if (ll_person_weight.getVisibility() == View.VISIBLE){
            if (StringUtil.isEmpty(edit_person_weight.getText().toString().trim())){
                Utils.showToast(context, R.drawable.face_fail, "请输入游玩人体重", Toast.LENGTH_SHORT);
                edit_person_weight.requestFocus();
                return false;
            }

        }
        /**鞋码*/
        if (ll_person_shoeSize.getVisibility() == View.VISIBLE){
            if (StringUtil.isEmpty(edit_person_shoeSize.getText().toString().trim())){
                Utils.showToast(context, R.drawable.face_fail, "请输入游玩人鞋码", Toast.LENGTH_SHORT);
                edit_person_shoeSize.requestFocus();
                return false;
            }
        }

        return true;
    }

    /**
     * 选择人群
     */
    private void showOccupTypePop(View showView){
        // The two crowd options are rebuilt on every call, but the popup and adapter are built
        // once and reused.
        final  List<String> occupTypeList = new ArrayList<>();
        occupTypeList.add("成人");
        occupTypeList.add("儿童");
        if (occupeTypePop==null) {
            occupeTypePop = new CommonListViewPopupWindow(context) {
                @Override
                public int setPopHeight() {
                    // The popup height is the screen height minus the status bar's top offset and
                    // 43 dp, so it stops short of the full display.
                    return Utils.getDisplayMetrics(context).heightPixels -
                            Utils.getStateBar(context).top -
                            Utils.dp2px(context, 43);
                }
            };
            occupeTypePop.setText2LeftView("取消");
            occupeTypePop.getLeftView().setTextColor(context.getResources().getColor(R.color.color_0088dd));
            // The left view acts as a cancel button: it dismisses without touching tv_occup_type,
            // so a tapped but unconfirmed row is not applied.
            occupeTypePop.getLeftView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    occupeTypePop.dismiss();
                }
            });
            occupeTypePop.getRightView().setVisibility(View.VISIBLE);
            // The adapter starts empty and gets its rows from setOccupList below. A tap only
            // records the choice in currentType; it reads the list captured when the adapter was
            // built, which holds the same two entries.
            occupTypeAdapter = new OccupTypeAdapter(context, new ArrayList<String>()) {
                @Override
                public void performClick(int position) {
                    currentType = occupTypeList.get(position);
                }
            };
            occupeTypePop.setAdapter(occupTypeAdapter);
            occupeTypePop.setParentView(showView);
            occupeTypePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override public void onDismiss() {
                }
            });
        }
        // The confirm listener is set again on every call. It writes currentType, which is still
        // null if no row has been tapped yet.
        occupeTypePop.setOnRightViewClickListener(new CommonListViewPopupWindow.OnMyClickListener() {
            @Override
            public void onClick(View v) {
                tv_occup_type.setText(currentType);
            }
        });
        occupTypeAdapter.setOccupList(occupTypeList);
        occupeTypePop.showOrDismiss(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP);
    }

    /**
     * 选择国际区号
     */
    private void showAreaCodePop(final AreaCodesModel mAreaCodesModel,View showView){
        if (areaCodePop == null) {
            areaCodePop = new CommonListViewPopupWindow(context) {
                @Override
                public int setPopHeight() {
                    return Utils.getDisplayMetrics(context).heightPixels -
                            Utils.getStateBar(context).top -
                            Utils.dp2px(context, 43);
                }
            };
            areaCodePop.setText2LeftView("国际区号选择");
            areaCodePop.getRightView().setVisibility(View.VISIBLE);
            costDetailAdapter = new TicketAreaCodesDetailAdapter(context, new ArrayList<>()) {
                @Override
                public void performClick(int position) {
                    // Reads from the mAreaCodesModel captured when the popup was first built, so
                    // later calls with another model still resolve taps against the first model's
                    // data.
                    currentCode = mAreaCodesModel.data.get(position).code;
                }
            };
            areaCodePop.setAdapter(costDetailAdapter);
            areaCodePop.setParentView(showView);
            areaCodePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override public void onDismiss() {
                }
            });
        }
        // The list is refreshed only for a non-null model with entries. Otherwise the adapter
        // keeps its earlier rows, or stays empty on first use.
        if (mAreaCodesModel!=null && !mAreaCodesModel.data.isEmpty() ){
            costDetailAdapter.setAreaList(mAreaCodesModel.data);
        }
        areaCodePop.setOnRightViewClickListener(new CommonListViewPopupWindow.OnMyClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm view moves the tapped code into the visible field that
                // checkInput and getFillData read.
                tv_outbound_area_code.setText(currentCode);
            }
        });

        areaCodePop.showOrDismiss(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP);
    }


    /**
     * 证件类型
     */
    private void selectCardTypePopupWindow(final View showView, final TicketStock.GoodSuppRequiredVo.SuppRequiredVo sv) {

        // With one type or none, the tap does nothing: there is nothing to switch to and the
        // marker was never shown.
        if(cardTypeList.size()>1){
            if(cardTypeValueMap==null){
                cardTypeValueMap = new HashMap<>();
            }
            // 记住当前证件类型已填写的号码，切换回来时恢复
            if(!StringUtil.isEmpty(cardView.getText().toString())){
                // The cache key is the type text currently displayed, so the number is stored
                // under the type it was typed for.
                cardTypeValueMap.put(cardTypeValueView.getText().toString(),cardView.getText().toString());
            }
            if (cardTypePopupWindow == null) {
                cardTypePopupWindow = new CommonListViewPopupWindow(context) {
                    @Override
                    public int setPopHeight() {
                        // Unlike the crowd and area-code popups, this one subtracts only the
                        // status bar offset.
                        return Utils.getDisplayMetrics(context).heightPixels - Utils.getStateBar(context).top;
                    }
                };
                cardTypeAdapter = new CardTypeAdapter(context) {
                    @Override
                    public void performClick(int position) {
                        // Picking a type updates the shown type, restores its cached number or
                        // clears the field, reapplies the birthday and gender rule for the new
                        // type, then closes the popup.
                        String cardtype = cardTypeList.get(position).getValue();
                        cardTypeValueView.setText(cardtype);
                        if(!StringUtil.isEmpty(cardTypeValueMap.get(cardtype))){
                            cardView.setText(cardTypeValueMap.get(cardtype));
                        }else{
                            cardView.setText("");
                        }
                        setGenderBirthdayLayoutVisible(cardtype,sv);
                        cardTypePopupWindow.dismiss();
                    }
                };
                cardTypePopupWindow.setAdapter(cardTypeAdapter);
                // Dismissing puts back the marker that initView set, undoing the marker swap made
                // just below while the popup is open.
                cardTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        cardTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.top, 0);
                    }
                });

                cardTypePopupWindow.setParentView(showView);
            }
            cardTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bottom, 0);
            // The list is passed on each open because initView may have appended more types since
            // the last open.
            cardTypeAdapter.setTypeList(cardTypeList);

            // The counter is incremented before the compare, so indexes are 0-based. If the
            // displayed type is the second entry, setSelectItem(1) runs; with no match, the
            // adapter's selection is not touched.
            int selected = -1;
            for (NeedOptionType type : cardTypeList) {
                selected++;
                if (type.getValue().equals(cardTypeValueView.getText().toString())) {
                    cardTypeAdapter.setSelectItem(selected);
                    break;
                }
            }
            cardTypePopupWindow.showOrDismiss(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP);
        }

    }

    /**
     * Applies the same birthday and gender rule as initView, but keyed on the type just picked
     * rather than on the displayed text.
     */
    private void setGenderBirthdayLayoutVisible(String cardtype,final TicketStock.GoodSuppRequiredVo.SuppRequiredVo sv){
        if("N".equals(sv.birthdayGenderFlag)){
            birthLayout.setVisibility(View.GONE);
            gender_line.setVisibility(View.GONE);
            ll_gender.setVisibility(View.GONE);
        }else if("Y".equals(sv.birthdayGenderFlag)){
            // Only the ID_CARD type hides birthday and gender under "Y". Every other type shows
            // both, and checkInput then requires them.
            if(NeedOptionType.ID_CARD.getValue().equals(cardtype)){
                birthLine.setVisibility(View.GONE);
                birthLayout.setVisibility(View.GONE);
                gender_line.setVisibility(View.GONE);
                ll_gender.setVisibility(View.GONE);
            }else{
                birthLine.setVisibility(View.VISIBLE);
                birthLayout.setVisibility(View.VISIBLE);
                gender_line.setVisibility(View.VISIBLE);
                ll_gender.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.birth_view) { //点击出生日期
            // If a birthday is already stored, it is passed to DateSelectUtil.showBirthday first,
            // and the result replaces orderFillDate before the picker opens.
            if (!StringUtil.equalsNullOrEmpty(orderFillDate.birthday)) {
                orderFillDate = DateSelectUtil.showBirthday(orderFillDate.birthday, (TextView) v);
            }

            // The picker writes into the clicked TextView, and its result becomes the state for
            // the next click.
            orderFillDate = DateSelectUtil.showDatePickerDialog(context, orderFillDate, (TextView) v, false);
        }

    }

    /**
     * Copies field text as-is without validating, so checkInput should pass first. Hidden rows
     * still contribute whatever text they hold.
     */
    public CreateOrderRequest.Traveller getFillData() {
        CreateOrderRequest.Traveller param = new CreateOrderRequest.Traveller();

        param.fullName = playNameView.getText().toString();
        param.mobile = playPhoneView.getText().toString();
        param.email = emailView.getText().toString();
        param.birthday = birthView.getText().toString();

        param.idNo = cardView.getText().toString();
        // The adapter's selected position gives the type's enum name. If the adapter was never
        // built (one type, or the popup never opened) and a number was typed, the first listed
        // type is used; otherwise idType is left unset.
        if(cardTypeAdapter!=null&&-1!=cardTypeAdapter.getSelectedPosition()){
            param.idType = cardTypeList.get(cardTypeAdapter.getSelectedPosition()).name();
        }else if(!StringUtil.equalsNullOrEmpty(param.idNo)&&cardTypeList.size()>0){
            param.idType = cardTypeList.get(0).name();
        }

        param.pinyin = edtUserEnName.getText().toString();
        param.gender = mGenderType;
        if (!TextUtils.isEmpty(tv_occup_type.getText().toString().trim())){
            if (tv_occup_type.getText().toString().trim().equals("成人")){

            }else if (tv_occup_type.getText().toString().trim().equals("儿童")){

            }

        }
        // The area code is sent only with a non-empty overseas phone, so a picked code without a
        // number is dropped.
        if (!TextUtils.isEmpty(edit_outbound_phone.getText().toString())) {
            param.outboundPhoneAreCode = tv_outbound_area_code.getText().toString();
            param.outboundPhone = edit_outbound_phone.getText().toString();
        }
        // Each size value is set only when its field has text, so empty fields leave the
        // Traveller's defaults in place.
        if (!TextUtils.isEmpty(edit_person_height.getText().toString())) {
            param.height = edit_person_height.getText().toString();

        }
        if (!TextUtils.isEmpty(edit_person_bust.getText().toString())) {
            param.bust = edit_person_bust.getText().toString();

        }
        if (!TextUtils.isEmpty(edit_person_weight.getText().toString())) {
            param.weight = edit_person_weight.getText().toString();

        }
        if (!TextUtils.isEmpty(edit_person_shoeSize.getText().toString())) {
            param.shoeSize =edit_person_shoeSize.getText().toString();

        }
        // Ties the traveller to the goodId stored by the last initView call; it stays null if
        // initView returned early on a null sv.
        param.goodId = goodId;
        return param;
    }



}
