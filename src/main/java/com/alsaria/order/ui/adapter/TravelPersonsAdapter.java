/*
 * Binds each traveller of a route order to a card in a RecyclerView. A card has a numbered
 * heading, an adult or child type badge, and lines for name, foreign name, mobile and ID. Each
 * optional line is shown only when its field passes StringUtil.equalsNullOrEmpty as non-empty, and
 * is set to GONE otherwise. getItemCount treats a null list as empty.
 */
package com.alsaria.order.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.base.util.StringUtil;
import com.alsaria.order.R;
import com.alsaria.order.bean.RouteOrderDetailBean;

import java.util.List;

/**
 * 出游人
 */
public class TravelPersonsAdapter extends RecyclerView.Adapter<TravelPersonsAdapter.MyViewHolder> {

    private List<RouteOrderDetailBean.TravelPersons>travelPersonsList;
    private Context context;

    public TravelPersonsAdapter(Context context,List<RouteOrderDetailBean.TravelPersons> travelPersonsList) {
        this.travelPersonsList = travelPersonsList;
        this.context=context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_peopleNo;
        public TextView txt_peopleType;
        public TextView txt_fullName;
        public TextView txt_foreignName;
        public TextView txt_travel_mobile;
        public TextView txt_idTypeName;
        public TextView txt_idNo;

        public MyViewHolder(View view) {
            super(view);
            txt_peopleNo=(TextView)view.findViewById(R.id.txt_peopleNo);
            txt_peopleType=(TextView)view.findViewById(R.id.txt_peopleType);
            txt_fullName=(TextView)view.findViewById(R.id.txt_fullName);
            txt_foreignName=(TextView)view.findViewById(R.id.txt_foreignName);
            txt_travel_mobile=(TextView)view.findViewById(R.id.txt_travel_mobile);
            txt_idTypeName=(TextView)view.findViewById(R.id.txt_idTypeName);
            txt_idNo=(TextView)view.findViewById(R.id.txt_idNo);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the card the RecyclerView's
        // layout params without attaching it. The RecyclerView adds the card itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.travel_persons, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // For positions at or beyond the list size, the card is left untouched.
        if (position<travelPersonsList.size()){
            holder.itemView.setTag(position);
            RouteOrderDetailBean.TravelPersons travelPersons=travelPersonsList.get(position);
            holder.txt_peopleNo.setVisibility(View.VISIBLE);
            // Numbering is 1-based: position 0 shows the label followed by 1.
            holder.txt_peopleNo.setText("游玩人"+(position+1));
            if(!StringUtil.equalsNullOrEmpty(travelPersons.peopleType)){
                // The short and the prefixed code forms map to the same badge. For example, ADULT
                // and PEOPLE_TYPE_ADULT both give the adult text and background. An empty or
                // unmatched value sets neither the text nor the background.
                if("ADULT".equals(travelPersons.peopleType)||"PEOPLE_TYPE_ADULT".equals(travelPersons.peopleType))
                {
                    holder.txt_peopleType.setText("成人");
                    holder.txt_peopleType.setBackground(context.getResources().getDrawable(R.drawable.route_order_adult_bg));
                } else if("CHILD".equals(travelPersons.peopleType)||"PEOPLE_TYPE_CHILD".equals(travelPersons.peopleType))
                {
                    holder.txt_peopleType.setText("儿童");
                    holder.txt_peopleType.setBackground(context.getResources().getDrawable(R.drawable.route_order_child_bg));
                }
            }
            // Setting VISIBLE in the non-empty branch is needed because a recycled card may have
            // had this line hidden for an earlier traveller.
            if(!StringUtil.equalsNullOrEmpty(travelPersons.fullName)){
                holder.txt_fullName.setVisibility(View.VISIBLE);
                holder.txt_fullName.setText("姓        名： "+travelPersons.fullName);
            }else{
                holder.txt_fullName.setVisibility(View.GONE);
            }
            // Visibility depends on firstName only. The text joins lastName then firstName with no
            // separator, so lastName "A" and firstName "B" show "AB".
            if(!StringUtil.equalsNullOrEmpty(travelPersons.firstName)){
                holder.txt_foreignName.setVisibility(View.VISIBLE);
                holder.txt_foreignName.setText("英文姓名： "+travelPersons.lastName+travelPersons.firstName);
            }else{
                holder.txt_foreignName.setVisibility(View.GONE);
            }
            if(!StringUtil.equalsNullOrEmpty(travelPersons.mobile)){
                holder.txt_travel_mobile.setVisibility(View.VISIBLE);
                holder.txt_travel_mobile.setText("手机号码： "+travelPersons.mobile);
            }else{
                holder.txt_travel_mobile.setVisibility(View.GONE);
            }
            if(!StringUtil.equalsNullOrEmpty(travelPersons.idTypeName)){
                holder.txt_idTypeName.setVisibility(View.VISIBLE);
                holder.txt_idTypeName.setText("证件类型： "+travelPersons.idTypeName);
            }else{
                holder.txt_idTypeName.setVisibility(View.GONE);
            }
            if(!StringUtil.equalsNullOrEmpty(travelPersons.idNo)){
                holder.txt_idNo.setVisibility(View.VISIBLE);
                holder.txt_idNo.setText("证件号码： "+travelPersons.idNo);
            }else{
                holder.txt_idNo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows, so onBindViewHolder is never called against it.
        if(travelPersonsList==null||travelPersonsList.size()==0)
            return  0;
        return travelPersonsList.size();
    }

}
