/*
 * Listener for order-list item actions, where onItem receives the tapped view, its position and a
 * flavour code naming which button or area was hit.
 */
package com.alsaria.order.idal;

import android.support.annotation.IntDef;
import android.view.View;

/**
 * 功能：我的订单item事件监听器接口
 */

public interface OnOrderItemClickListener {
    /**
     * 描述：标志
     */
    int ONITEM_CONTENT_DETAIL = 1;
    int ONITEM_CONTENT_CANCLE = 2;
    int ONITEM_CONTENT_PAY = 3;
    int ONITEM_CONTENT_SEND = 4;
    int ONITEM_CONTENT_BOOK_AGAIN = 5;
    int ONITEM_CONTENT_REFUND = 6;
    int ONITEM_CONTENT_NEWREFUNDBTN = 9;
    int ONTIEM_CONTENT_CONTRACTBTN = 16;
    int ONTIEM_CONTENT_TICKETQRICON = 17;

    /**
     * 描述：item点击类型
     */
    @IntDef({ONITEM_CONTENT_DETAIL, ONITEM_CONTENT_CANCLE, ONITEM_CONTENT_PAY, ONITEM_CONTENT_SEND, ONITEM_CONTENT_BOOK_AGAIN, ONITEM_CONTENT_REFUND, ONITEM_CONTENT_NEWREFUNDBTN, ONTIEM_CONTENT_CONTRACTBTN, ONTIEM_CONTENT_TICKETQRICON})
    @interface Flavour {
    }

    void onItem(View v, int position, @Flavour int flavour);
}
