/*
 * Serializable order line in a multi-item order: order and item ids, quantity, names, price,
 * statuses, visit time, a date-change rule, price-rate rows, and links to travellers by sequence
 * and person id.
 */
package com.alsaria.order.bean;

import java.io.Serializable;
import java.util.List;

public class MultiOrderItem implements Serializable {


    public String orderId;
    //子订单id
    public String orderItemId;
    //提交数量
    public String quantity;
    //产品名称
    public String productName;
    //商品名称
    public String suppGoodsName;
    //订单总金额
    public double price;
    //使用状态
    public String usedStatus;
    //商品分类id（是否跨期）
    public String categoryId;
    //游玩日期
    public String visitTime;
    //申码状态
    public String applyCodeStatus;
    //改签日期限制信息
    public ModifyDateTravellerRule modifyDateRule;
    //价格明细列表
    public List<OrdMulPriceRateVoModel> ordMulPriceRateVoList;
    //商品id
    public String suppGoodsId;
    //出游人关联列表
    public List<OrdPersonId> itemPersonRelationVoList;
    //是否主订单
    public boolean mainItem;

    /**
     * Inner, non-static class, so each instance holds a reference to its enclosing MultiOrderItem,
     * and serializing one also writes that item.
     */
    public class OrdPersonId implements Serializable {

        public int seq; // ": 1,
        public String ordPersonId; // ": "1"
    }

    /**
     * One price row: quantity, a price type code with its Chinese label, an amount type, and a
     * price held as a double. As an inner class, it also carries its enclosing item when
     * serialized.
     */
    public class OrdMulPriceRateVoModel implements Serializable {

        public String orderItemId; //": 0,
        public String quantity; // ": "1",
        public String priceType; // ": "ADULT",
        public double price; // ": 125500,
        public String priceCnName; // ": null,
        public String ordMulPriceRateId; // ": "3557",
        public String amountType; //": "PREPAID",
        public String zhpriceType; //": "成人"
    }
}
