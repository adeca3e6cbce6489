/*
 * Response model for one order's detail, extending CommonModel with identity, status, refund,
 * payment and date fields. It also carries nested lists of items, express records and travellers.
 * Three inner classes hold data only this response carries: express records, outbound and return
 * travel arrangements, and the postal receiver. Dates, amounts and quantities are strings, while
 * flags such as qrOrder and isCashPay are booleans.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean extends CommonModel {

    public String orderId;

    public boolean qrOrder;

    public String quantity;

    public String productName;

    public String goodsName;

    /**
     * Items use the external MultiOrderItem type, while ordExpressVoList uses the inner
     * OrdExpressVo.
     */
    public List<MultiOrderItem> orderItemList;

    public List<OrdExpressVo> ordExpressVoList;

    public String packageType;

    public String productType;

    public String packType;

    public OrdPersonVo personVo;

    public List<TravellerVo> travellers;

    public GuideInfo guideInfo;

    public String orderStatus;

    public String refundStatus;

    public String refundDetail;

    public String refundApplyMemo;

    public boolean isAperiodicPack;

    public List<AperiodicSuppVo> packAperiodicVo;

    public String paymentTarget;

    public String paymentStatus;

    public String frontNote;

    public OrdedrDetailTraveller travelInfo;

    public String orderChannel;

    public boolean isCashPay;

    public boolean isSuiShiTui;

    public ModifyDateTravellerRule modifyTravellerRule;

    public String goodsId;

    public String productId;

    public String startDate;

    public String endDate;

    public String orderAmount;

    public String visitTime;

    public String createTime;

    public OrderPostDTO post;


    /**
     * Non-static inner class, so each instance refers to an enclosing OrderDetailBean. Its ids are
     * boxed Long and stay null until set.
     */
    public class OrdExpressVo implements Serializable {
        public Long ordExpressId;
        public Long ordOrderId;
        public String itemType;
        public String company;
        public String expressCode;
        public String writerId;
        public String createTime;
        public String updateTime;
    }

    /**
     * Groups outbound and return dates, transport and hotels; each hotel name has a matching
     * address field.
     */
    public class OrdedrDetailTraveller {
        public String backDate; //	返程日期
        public String visitDate; //	去程时间
        public String departureflight;//	去程交通
        public String returnflight;//	返程交通
        public String departHotelName;//	去程酒店
        public String departHotelAddress;//	去程酒店地址
        public String backHotelName;//	返程酒店
        public String backHotelAddress;//	返程酒店地址
        public String roundTransferHotelName;//	往返酒店
        public String roundTransferHotelAddress;//	往返酒店地址
    }

    public class OrderPostDTO implements Serializable {
        public String city;
        public String province;
        public String receiverAddress;
        public String receiverName;
        public String receiverPhone;
        public String postCode;
    }
}
