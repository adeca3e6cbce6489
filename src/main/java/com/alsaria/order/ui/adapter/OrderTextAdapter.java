/*
 * Shows a list of strings as selectable rows and keeps one selection, stored both as a position
 * and as its text. The data comes from an array or a list given to a constructor, or later through
 * setmListData, and lookups try the list before the array except getSelectedPosition, which tries
 * the array first. getView inflates or reuses a row, writes the row position into the view id, and
 * marks the row selected when its text equals selectedText. A click reads that id back, calls
 * setSelectedPosition to redraw, then passes the view and position to the registered
 * OnItemClickListener.
 */
package com.alsaria.order.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.base.util.SDKUtil;
import com.alsaria.order.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderTextAdapter extends ArrayAdapter<String> {
    private Context mContext;
    private String[] mArrayData;
    private List<String> mListData;
    private ArrayList<Integer> mResIdArray;
    private int selectedDrawble;
    private int selectedPos = -1;
    private String selectedText = "";
    private boolean flag = true;
    private int normalDrawbleId;
    private boolean showOrderRightIcon;
    private OnItemClickListener mOnItemClickListener;
    private View.OnClickListener onClickListener;
    private ArrayList<Integer> selectedOrder;

    public OrderTextAdapter(Context context, String[] data, ArrayList<Integer> resIdArray, int selectedDrawble, int normalDrawbleId, boolean flag) {
        super(context, R.string.no_data_order, data);
        mContext = context;
        mArrayData = data;
        mResIdArray = resIdArray;
        this.selectedDrawble = mContext.getResources().getColor(selectedDrawble);
        this.normalDrawbleId = normalDrawbleId;
        this.flag = flag;
        init();
    }

    public OrderTextAdapter(Context context, ArrayList<String> data, ArrayList<Integer> resIdArray, int selectedDrawble, int normalDrawbleId, boolean flag, boolean showOrderRightIcon) {
        super(context, R.string.no_data_order, data);
        mContext = context;
        mListData = data;
        mResIdArray = resIdArray;
        this.selectedDrawble = mContext.getResources().getColor(selectedDrawble);
        this.normalDrawbleId = normalDrawbleId;
        this.flag = flag;
        this.showOrderRightIcon = showOrderRightIcon;
        init();
    }

    public OrderTextAdapter(Context context, int selectedDrawble, int normalDrawbleId, boolean flag) {
        super(context, R.string.no_data_order);
        mContext = context;
        this.selectedDrawble = mContext.getResources().getColor(selectedDrawble);
        this.normalDrawbleId = normalDrawbleId;
        this.flag = flag;
        init();
    }

    /**
     * All three constructors call this last, so the selected-icon list and the click listener
     * exist before any row is drawn; every row view shares this one listener instance.
     */
    private void init() {
        selectedOrder = new ArrayList<Integer>();
        // getView indexes this by row position. Only rows 0 to 3 get a selected icon from it.
        Integer[] resIds = {R.drawable.ticket_order_selected, R.drawable.hotel_order_selected, R.drawable.route_order_selected, R.drawable.ship_order_selected};
        Collections.addAll(selectedOrder, resIds);
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is the row position that getView stored, so a click on the third row
                // gives 2 here.
                selectedPos = view.getId();
                setSelectedPosition(selectedPos);
                // 增加外层监听事件 OnItemClickListener
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, selectedPos);
                }
            }
        };
    }

    /**
     * A negative or out-of-range pos is ignored without a redraw. The list is tried first: with a
     * three-item list, pos 2 takes the third entry as selectedText and rebinds all rows, while pos
     * 3 with no array changes nothing.
     */
    public void setSelectedPosition(int pos) {
        if (pos >= 0 && null != mListData && pos < mListData.size()) {
            selectedPos = pos;
            selectedText = mListData.get(pos);
            notifyDataSetChanged();
        } else if (pos >= 0 && null != mArrayData && pos < mArrayData.length) {
            selectedPos = pos;
            selectedText = mArrayData[pos];
            notifyDataSetChanged();
        }
    }

    /**
     * 暂时不调用notifyDataSetChanged方法
     */
    public void setSelectedPositionNoNotify(int pos) {
        // Stores pos as given, even when no text matches it, and updates selectedText only when
        // pos is below the list size, or else below the array length. Rows change only once the
        // caller triggers a redraw.
        selectedPos = pos;
        if (mListData != null && pos < mListData.size()) {
            selectedText = mListData.get(pos);
        } else if (mArrayData != null && pos < mArrayData.length) {
            selectedText = mArrayData[pos];
        }

    }

    /**
     * Returns the stored position when it is below the array length, or else below the list size,
     * and -1 otherwise. A stored -1 passes the check and comes back as -1; a stored 5 with a
     * four-item array and no list gives -1.
     */
    public int getSelectedPosition() {
        if (mArrayData != null && selectedPos < mArrayData.length) {
            return selectedPos;
        } else if (mListData != null && selectedPos < mListData.size()) {
            return selectedPos;
        } else {
            return -1;
        }
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        HoldView holder = null;
        if (null == convertView) {
            holder = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_category_choose_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (HoldView) convertView.getTag();
        }
        // Hidden first so a reused row drops the image of a row that was selected before; the
        // selected branch shows it again.
        holder.image.setVisibility(View.GONE);
        // 位置存入 id，供点击监听取用
        convertView.setId(pos);
        holder.tv.setTag(pos);
        holder.image.setTag(pos);
        String text = "";
        if (null != mListData) {
            if (pos < mListData.size()) {
                text = mListData.get(pos);
            }
        } else if (mArrayData != null && pos < mArrayData.length) {
            text = mArrayData[pos];
        }

        holder.tv.setText(text);
        // Sets the normal left icon on every row, reading one id per row position from
        // mResIdArray.
        if (null != mResIdArray && mResIdArray.size() > 0) {
            holder.tv.setCompoundDrawablesWithIntrinsicBounds(
                    mResIdArray.get(pos), 0, 0, 0);
        }
        // Selection matches by text, not by position, so when two rows hold the same text both
        // show as selected.
        if (null != selectedText && selectedText.equals(text)) {
            holder.tv.setPressed(true);
            holder.tv.setTextColor(mContext.getResources().getColor(R.color.color_0088dd));
            holder.image.setVisibility(View.VISIBLE);
            // showOrderRightIcon picks the order_selected background; otherwise turn_right is
            // used.
            if (showOrderRightIcon) {
                SDKUtil.setBackground(holder.image, mContext.getResources()
                        .getDrawable(R.drawable.order_selected));
            } else {
                SDKUtil.setBackground(holder.image, mContext.getResources()
                        .getDrawable(R.drawable.turn_right));
            }
            // Rows past the end of selectedOrder keep the normal icon set above.
            if (pos < selectedOrder.size()) {
                holder.tv.setCompoundDrawablesWithIntrinsicBounds(
                        selectedOrder.get(pos), 0, 0, 0);
            }
        } else {
            holder.tv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            holder.tv.setPressed(false);
            holder.image.setVisibility(View.GONE);
        }
        // 增加外层监听事件
        convertView.setOnClickListener(onClickListener);
        return convertView;
    }


    private class HoldView {
        ImageView image;
        TextView tv;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    /**
     * These setters change one half of the selection and do not redraw. Rows are marked by
     * selectedText, so setting only the position leaves the highlighted row unchanged.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public List<String> getmListData() {
        return mListData;
    }

    /**
     * Replaces only the texts that getView and the selection methods read; the row count still
     * comes from the data handed to the ArrayAdapter constructor.
     */
    public void setmListData(List<String> mListData) {
        this.mListData = mListData;
    }

    // 添加外部监听方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Called with the clicked row view and its position after the selection has already been
     * updated.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
