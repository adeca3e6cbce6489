/*
 * Binds the travellers of one ship room to ship_order_person_item rows, each showing a numbered
 * type label, a composed name and an ID number. ShipOrderRoomsAdapter creates one of these for
 * each room and passes in that room's person list.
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
import com.alsaria.order.bean.ShipOrderDetailBean;

import java.util.List;

public class ShipOrderPersonAdapter extends RecyclerView.Adapter<ShipOrderPersonAdapter.MyViewHolder> {

    private Context context;
    private List<ShipOrderDetailBean.ShipAppTravelRooms.Person> list;

    public ShipOrderPersonAdapter(Context context, List<ShipOrderDetailBean.ShipAppTravelRooms.Person> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.ship_order_person_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (position < list.size()) {
            holder.itemView.setTag(position);
            ShipOrderDetailBean.ShipAppTravelRooms.Person person = list.get(position);
            // The label starts as the bare one-based number. A known adult or child type then
            // replaces it with a prefixed label, a color and a background. Any other type keeps
            // the number and leaves the color and background as they were.
            holder.txt_people_type.setText((position + 1) + "");
            if (!StringUtil.equalsNullOrEmpty(person.peopleType)) {
                // Both the short and the PEOPLE_TYPE_ prefixed spellings are accepted; the second
                // row, if it is an adult, reads 成人2.
                if ("ADULT".equals(person.peopleType) || "PEOPLE_TYPE_ADULT".equals(person.peopleType)) {
                    holder.txt_people_type.setText("成人" + (position + 1));
                    holder.txt_people_type.setTextColor(context.getResources().getColor(R.color.color_5CA2F8));
                    holder.txt_people_type.setBackground(context.getResources().getDrawable(R.drawable.ship_order_adult_bg));
                } else if ("CHILD".equals(person.peopleType) || "PEOPLE_TYPE_CHILD".equals(person.peopleType)) {
                    holder.txt_people_type.setText("儿童" + (position + 1));
                    holder.txt_people_type.setTextColor(context.getResources().getColor(R.color.color_FF9900));
                    holder.txt_people_type.setBackground(context.getResources().getDrawable(R.drawable.ship_order_child_bg));
                }
            }
            // Builds the name from fullName plus two spaces, then firstName and lastName with no
            // separator, skipping empty parts. For example, fullName X, firstName Y and lastName Z
            // give "X  YZ", while only firstName Y gives "Y".
            String fullName = "";
            if (!StringUtil.equalsNullOrEmpty(person.fullName)) {
                fullName = person.fullName + "  ";
            }
            if (!StringUtil.equalsNullOrEmpty(person.firstName)) {
                fullName = fullName + person.firstName;
            }
            if (!StringUtil.equalsNullOrEmpty(person.lastName)) {
                fullName = fullName + person.lastName;
            }
            // Name and ID are written only when non-empty; otherwise those views keep the layout's
            // text or that of a previously bound person.
            if (!StringUtil.equalsNullOrEmpty(fullName)) {
                holder.txt_ship_person_name.setText(fullName);
            }
            if (!StringUtil.equalsNullOrEmpty(person.idNo)) {
                holder.txt_id_type.setText(person.idNo);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder never reads it.
        if (list != null && list.size() != 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_people_type, txt_ship_person_name, txt_id_type;

        public MyViewHolder(View view) {
            super(view);
            txt_people_type = (TextView) view.findViewById(R.id.txt_people_type);
            txt_ship_person_name = (TextView) view.findViewById(R.id.txt_ship_person_name);
            txt_id_type = (TextView) view.findViewById(R.id.txt_id_type);
        }
    }

}
