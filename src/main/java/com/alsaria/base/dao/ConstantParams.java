/*
 * Holds shared constant names. Most are String keys under which values such as order IDs, dates,
 * product and hotel data are stored and read back, plus one int code and one mutable static flag.
 * The values mix snake_case and camelCase and do not always match their constant names, so code on
 * both ends must use these constants rather than retyping the strings. SHOW_MSG_FLAG is the only
 * non-final field, so it acts as process-wide state that any code can set and read.
 */
package com.alsaria.base.dao;

/**
 * Only static members are declared, so the class carries no instance state.
 */
public class ConstantParams {
    /**
     * 是否显示提醒码登陆密码Dialog
     */
    public static final String TRANSFER_SHOW_LOGIN_PWD_FLAG = "show_login_pwd_flag";

    /**
     * 添加联系人和紧急联系人参数key
     */
    public static final int ADD_TICKET_CODE = 1;

    /**
     * 修改密码时，在返回主界面提示密码修改成功
     */
    public static boolean SHOW_MSG_FLAG = false;

    /**
     * 保存商品和商品数量的key
     */
    public static final String TRANSFER_GOODS_ID = "goods_id";
    /**
     * The value "count" goes with TRANSFER_GOODS_ID as the pair of keys for a product and its
     * quantity.
     */
    public static final String TRANSFER_COUNT = "count";

    /**
     * 用于我的驴友账号相关联的订单
     */
    public static final String ORDER_STATUS = "order_status";
    public static final String PAYMENT_STATUS = "payment_status";

    public static final String KEY_WORD = "key_word";

    /**
     * Each _BEGIN/_END pair here and below gives one key for the start value and one for the end
     * value of a range.
     */
    public static final String CREATETIME_BEGIN = "createtime_begin";
    public static final String CREATETIME_END = "createtime_end";

    public static final String VISITTIME_BEGIN = "visittime_begin";
    public static final String VISITTIME_END = "visittime_end";

    public static final String PRODUCT_TYPE = "product_type";

    /**
     * 商品ID，查询出行人列表参数
     */
    public static final String TRANSFER_PRODUCT_ID = "productId";

    /**
     * 分公司routeCreate,保存上次聚合之后的是哪个分公司
     */
    public static final String TRANSFER_FROM_ROUTE_CREATE = "fromRouteCreate";
    /**
     * 分公司shipCreate,保存上次聚合之后的是哪个分公司
     */
    public static final String TRANSFER_FROM_SHIP_CREATE = "fromShipCreate";

    /**
     * 应用当前版本currentVersion和上一个版本preVersion
     */
    public static final String APP_CURRENT_VERSION = "currentVersion";
    public static final String APP_PRE_VERSION = "preVersion";

    /**
     * 二次捆绑首单用户id
     */
    public static final String SECOND_USER_ID = "secondUserId";

    public static final String SELECT_DATE = "select_date";

    /**
     * These SECOND_ keys use snake_case values, unlike the camelCase value of SECOND_USER_ID
     * above.
     */
    public static final String SECOND_REAL_NAME = "second_real_name";
    public static final String SECOND_USER_NAME = "second_user_name";
    public static final String SECOND_MOBILE_NUMBER = "second_mobile_number";
    public static final String SHOW_SEARCH_FLAG = "show_search_flag";
    public static final String SHOW_SECOND_ORDER_LIST_FLAG = "show_second_order_list_flag";
    public static final String SECOND_FINAL_STATUS = "second_final_status";

    /**
     * 酒店预订完成页面随机码使用
     */
    public static final String HOTEL_REMARK_INIT_SELECTED = "hotel_remark_init_selected";
    public static final String HOTEL_ORDER_REMARK_INFO = "hotel_order_remark_info";

    public static final String PACK_TYPE = "pack_type";
    public static final String URL = "url";

    public static final String COMMON_TITLE = "title";

    /**
     * 转寸款 金额
     */
    public static final String CUNKUAN_PAY_AMOUNT = "amount";

    /**
     * Note the lowercase k in the name; refer to it exactly as CAN_BACk_FLAG.
     */
    public static final String CAN_BACk_FLAG = "can_back_flag";

    /**
     * apk下载使用
     */
    public static final String TRANSFER_BUNDLE = "bundle";
    /**
     * The TRANSFER_ keys from here through TRANSFER_LEAVE_POINT hold camelCase values, unlike most
     * of the snake_case keys above.
     */
    public static final String TRANSFER_ORDER_ID = "orderId";
    public static final String TRANSFER_ORDER = "order";
    public static final String TRANSFER_PAY_TARGET = "payTarget";
    public static final String TRANSFER_APERIODIC_SUPPVO = "aperiodicSuppVo";
    public static final String TRANSFER_FROM = "from";
    public static final String TRANSFER_COST_LIST = "costList";
    public static final String TRANSFER_APERIOD = "aperiodFlag";
    public static final String TRANSFER_ISLAUCH = "isLauch";
    public static final String TRANSFER_LEAVE_POINT = "leavePoint";


    public static final String TRANSFER_RECORD_TAG = "record_tag";
    public static final String TRANSFER_MULTI_TICKET_MODEL = "multi_ticket_model";

    /**
     * 功能描述： 用于酒店分销中关于酒店的一些提示信息
     */
    public static final String CATEGORY_ID = "category_Id";
    /**
     * 房间的数量
     */
    public static final String ROOM_NUM = "room_num";
    /**
     * START_DATE and END_DATE follow ROOM_NUM in the hotel-related group introduced above
     * CATEGORY_ID.
     */
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";

    /*
 * 传递酒店预订的id
 * */
    public static final String TRANSFER_HOTEL_ORDER_ID = "hotel_orderId";

    /**
     * 功能描述：用于普通火车票选择出发地或者目地
     */
    public static final String FROM_TICKET = "from_ticket";
}
