/*
 * Response model for a route order's detail page: contact and traveller lists, a RouteOrder with
 * status and amounts, change rules, refund fields, itinerary and remarks. Order items arrive in
 * four RouteOrderItemVo lists, and each item nests a ContentMap of extra attributes and a list of
 * multi-price entries. The itinerary LineRouteVo holds detail entries, each with a title, content
 * and day field. All nested types are non-static inner classes, so each instance refers back to
 * its enclosing object.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.io.Serializable;
import java.util.List;

public class RouteOrderDetailBean extends CommonModel implements Serializable{
    // 联系人
    public List<ContactPersons> contactPersons;
    // 游客信息
    public List<TravelPersons> travelPersons;
    // 订单信息
    public RouteOrder order;

    public String packageType;
    // 变更信息
    public ChangeRules changeRules;

    //订单取消、退款信息
    public String refundDetail;
    /**
     * Boolean beside the string refund fields; false unless set.
     */
    public boolean sendSmsFlag;

    public String refundStatus; //退款状态

    public String refundStatusStr;
    // 去程日期
    public String startDate;
    public String categoryTemplate;
    // 回程日期
    public String backDate;
    // 出游人数
    public String travelNumStr;
    // 下订单时间
    public String orderCreateTime;
    // 产行程信息 类型为多行程
    public List<String> subNameSet;
    //产品行程
    public LineRouteVo lineRouteVo;
    // 等待支付时间
    public String waitPaymenTime;
    // 备注
    public List<TntOrderRemark> alsariaRemarks;
    // 用户备注
    public String userRemarks;

        // 包含信息
        public List<RouteOrderItemVo>includeGoodsList;

        // 额外费用
        public List<RouteOrderItemVo>additionList;

        // 保险信息
        public List<RouteOrderItemVo>insuranceList;

        // 关联产品/电子行程单
        public List<RouteOrderItemVo>relateList;





        /**
     * The OrdMulti List.Order item-included prices corresponding
     * to different categories of people.
     */
    private class OrdMulPriceRateVoList implements Serializable {


        /**
         * The Ord mul price rate id:订单多价格Id.
         */
        public String ordMulPriceRateId;
        /**
         * The Order item id:订单子Id.
         */
        public String orderItemId;

        /**
         * priceCnName:价格中文名称
         */

        public String priceCnName;

        /**
         * The Amount Type:费用类型.
         */
        public String amountType;
        /**
         * The Price type:价格类型.
         */
        public String priceType;
        public String zhpriceType;
        /**
         * The Price value:价格.
         */
        public String price;

        /**
         * Quantity is a string, as are all fields of this class, price included.
         */
        public String quantity;

    }


    /**
     * Core order record: status codes, amounts in two string forms, item category and a nested
     * down-payment record.
     */
    public class RouteOrder implements Serializable{
        /**
         * 状态
         */
        public String orderStatus;
        /**
         * 支付状态
         */
        public String paymentStatus;

        /**
         * 支付目标
         */
        public String paymentTarget;

        public String resourceStatus;


        public String lastWaitPaymentTime;
        public String categoryId;

        /**
         * The amount appears twice, as orderAmount and orderAmountYuan, both strings, and nothing
         * here converts between them.
         */
        public String orderAmount;
        public String orderAmountYuan;

        public String quantity;

        public String productName;
        public    String certConfirmStatus;
        public String orderId;
        public String tntOrderId;

        public String commissionAmount;
        public String createOperator;
        public String orderRefundType;
        /**
         * Stays null when absent, so readers check it before using the down-payment fields.
         */
        public TntDownpaymentOrder tntDownpaymentOrder;

    }

    /**
     * Down and final payment amounts are doubles while their statuses are strings; tag is a
     * separate boolean.
     */
    public class TntDownpaymentOrder implements Serializable{
        public double downpaymentAmountYuan;
        public String downpaymentStatus;
        public double finalpaymentAmountYuan;
        public String finalpaymentStatus;
        public boolean tag;


    }

    /**
     * 联系人
     */
    public class ContactPersons implements Serializable {
        // 姓名
        public String fullName;
        // 邮箱
        public String email;
        // 联系人类型
        public String personType;
        // 手机
        public String mobile;
        public String ordPersonId;
    }

    /**
     * 游客信息
     */
    public class TravelPersons implements Serializable {
        // 姓名
        public String fullName;
        //firstName
        public String firstName;
        //lastName
        public String lastName;
        // 游客类型
        public String personType;
        // 手机
        public String mobile;

        // 证件类别
        public String idType;

        public String idTypeName;

        // 证件号码
        public String idNo;

        /**
         * ordPersonId and peopleType sit beside personType, and nothing here links the two type
         * fields.
         */
        public String ordPersonId;
        public String peopleType;


    }

    /**
     * 变更规则
     */
    public class ChangeRules implements Serializable {
        // 变更类型
        public String type;
        // 变更描述
        public String content;
    }

    /**
     * One remark entry: the text appears as orderRemark and remarkWithSpace, and the creation time
     * as createTime and createDateStr, all strings.
     */
    public class TntOrderRemark implements Serializable{
        public String operator;
        public String tntOrderRemarkId;
        public String updateTime;
        public String orderId;
        public String orderRemark;
        public String remarkWithSpace;
        public String createDateStr;
        public String createTime;



    }

    //行程
    public class LineRouteVo implements Serializable{
        /**
         * Itinerary header in which counts such as trafficNum, stayNum and routeNum are strings,
         * and the flags are strings rather than booleans.
         */
        public String createTime;
        public String lineRouteId;
        public String warningFlag;//预警标识
        public String cancleFlag;//取消标识
        public String productId;
        public String routeName;
        /**
         * Detail entries of this itinerary, each a ProdLineRouteDetailVoList holding one titled
         * block.
         */
        public List<ProdLineRouteDetailVoList>prodLineRouteDetailVoList;
        public String trafficNum;
        public String stayNum;
        public String routeNum;
        public String routeFeature;
        public String newStructureFlag;//新结构标识

    }

    //行程
    public class ProdLineRouteDetailVoList implements Serializable{
        /**
         * One itinerary entry; nDay, like every field here, is a string.
         */
        public String detailId;
        public String routeId;
        public String title;
        public String nDay;
        public String content;

    }

        // orderItem
    public class RouteOrderItemVo implements Serializable{

        /**
         * Item row shared by all four item lists on the outer class; every amount, count and time
         * here is a string.
         */
        public String stayNum;
        public String orderItemId;
        public String orderId;
        public String productId;
        public String productName; //子订单名称
        public String productType;
        public String categoryId;
        public String suppGoodsId;
        public String suppGoodsName;
        public String quantity;
        public String price;
        public String actualAmount;
        public String cancelStrategy;
        public String settlementPrice;
        public String hotelSuppId;
        public String changeCount;
        public String visitTime;
        public String latestChangeTime;
        public String performStatus;
        public String adultNumber;
        public String childNumber;
        public String additSuppGoodsName;
        public String totalAmount;
        public String explain;
        public String codeImagePdfFlag;

        /**
         * Nested attributes for this item; null when the response carries none.
         */
        public ContentMap contentMap;

        /**
         * mainItem is a boolean while the other flags of this class are strings.
         */
        public boolean mainItem;
        public String deductAmountToYuan;

        /**
         * The element type is the private OrdMulPriceRateVoList declared above.
         */
        public List<OrdMulPriceRateVoList> ordMulPriceRateVoList;


    }

    //contentMap
    public class ContentMap implements Serializable{
        /**
         * Attribute holder in which every value is a string except travAllFlag, which is a
         * boolean.
         */
        public String fax_flag;
        public String fax_rule;
        public String is_to_foreign;
        public String days_of_insurance; //投保天数
        public String route_product_type;
        public String route_days;
        public String route_nights;
        public String bedType;
        public String bedType_addValue;

        public String categoryCode;
        public String categoryName;
        public String branchId;
        public String branchName;
        public String branchAttachFlag;
        public String supplierApiFlag;
        public String branchCode;

        public boolean travAllFlag;
        public String processKey;
        public String useTime;

    }

}
