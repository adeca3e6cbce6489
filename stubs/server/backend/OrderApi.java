/*
 * Stand-in for the company's backend, used by the tests and the start command; not part of the app.
 * The order group (api/{v}/client/order/...: list, cancel, refund, refund detail, resend voucher)
 * and the ship and route details (api/{v}/appfclient/ship|order/...). Ship and route orders come
 * only from the seed data; the app pays, cancels and resends them but never creates them.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.obj;
import static backend.Store.fail;

final class OrderApi {

    static final int PAGE_SIZE = 10;

    static void register(Backend b) {
        Store s = b.store;
        b.route("client/order/getOrderList", c -> {
            String kind = c.p("productType");
            String keyword = c.p("keyword").isEmpty() ? c.p("orderId") : c.p("keyword");
            List<Store.Order> list = new ArrayList<>();
            for (Store.Order o : newestFirst(s)) {
                if (o.accountUserId.equals(c.account.accountUserId) && o.secondUserId == null
                        && (kind.isEmpty() || kind.equals(o.productType))
                        && (c.p("categoryId").isEmpty() || c.p("categoryId").equals(o.categoryId))
                        && (c.p("paymentStatus").isEmpty() || c.p("paymentStatus").equals(o.paymentStatus))
                        && (c.p("orderStatus").isEmpty() || c.p("orderStatus").equals(o.orderStatus))
                        && within(o.createTime.substring(0, 10), c.p("createTimeBegin"), c.p("createTimeEnd"))
                        && within(o.visitDate, c.p("visitTimeBegin"), c.p("visitTimeEnd"))
                        && matches(o, keyword)) {
                    list.add(o);
                }
            }
            return listPage(list, Backend.intOf(c.p("page"), 1));
        });
        b.route("client/order/getRefundDetail", c -> {
            Store.Order o = s.order(c.p("orderId"), c.account);
            if (!"Y".equals(o.refundDetail)) {
                throw fail("该订单没有退款申请");
            }
            return obj("orderId", o.orderId, "productName", o.productName, "visitDate", o.visitDate == null ? "" : o.visitDate,
                    "orderAmount", o.amount, "refundAmount", o.refundAmount, "refundCharge", o.refundCharge,
                    "refundStatus", o.refundStatus, "isAuto", o.autoRefund, "isCashPay", "CASH".equals(o.paidBy));
        });
        b.route("client/order/refundOrder", c -> {
            Store.Order o = s.order(c.p("orderId"), c.account);
            if (!refundable(o)) {
                throw fail("该订单不支持退款");
            }
            BigDecimal charge = s.refundChargeOf(o);
            BigDecimal refund = o.amount.subtract(charge);
            if ("true".equals(c.p("isRefund"))) {
                o.refundDetail = "Y";
                o.refundCharge = charge;
                o.refundAmount = refund;
                o.refundApplyMemo = null;
                if (o.autoRefund) {
                    refund(s, o, c.account);
                } else {
                    o.refundStatus = "PROCESSING";
                }
            }
            return obj("refundAmount", refund, "orderAmount", o.amount, "isAuto", o.autoRefund);
        });
        b.route("client/order/orderCancel", c -> {
            Store.Order o = s.order(c.p("orderId"), c.account);
            if (!"NORMAL".equals(o.orderStatus)) {
                throw fail("订单已取消");
            }
            if (!"UNPAY".equals(o.paymentStatus)) {
                throw fail("订单已支付，不能取消");
            }
            o.orderStatus = "CANCEL";
            o.waitPaymentTime = null;
            if (o.hotelStatus != null) {
                o.hotelStatus = "CANCELED";
            }
            s.release(o);
            return new JsonObject();
        });
        b.route("client/order/reSendCode", c -> {
            Store.Order o = s.order(c.p("orderId"), c.account);
            boolean ticketValid = "TICKET".equals(o.productType) && "NORMAL".equals(o.orderStatus)
                    && ("PAYED".equals(o.paymentStatus) || "TOSUPPLIER".equals(o.paymentTarget)) && !refundPending(o);
            if (!ticketValid && !"COMFIRMED".equals(o.hotelStatus)) {
                throw fail("当前订单状态不能发送凭证");
            }
            send(o, o.contact == null ? null : o.contact.mobile);
            return new JsonObject();
        });
        b.route("appfclient/ship/getOrderDetailInfo", c -> {
            Store.Order o = s.order(c.p("orderId"), c.account);
            JsonObject out = obj("orderId", o.orderId, "orderStatus", o.orderStatus, "resourceConfirmStatus", o.resourceStatus,
                    "paymentStatus", o.paymentStatus, "quantity", String.valueOf(o.quantity), "startDate", o.visitDate,
                    "orderAmount", o.amount, "productName", o.productName, "productId", o.productId, "createTime", o.createTime,
                    "remark", o.remark, "waitPaymenTime", o.waitPaymentTime,
                    "downpaymentStatus", o.downpaymentStatus, "downpaymentAmount", o.downpaymentAmount.doubleValue(),
                    "finalpaymentStatus", o.finalpaymentStatus, "finalpaymentAmount", o.finalpaymentAmount.doubleValue());
            if (o.contact != null) {
                out.addProperty("fullName", o.contact.fullName);
                out.addProperty("mobile", o.contact.mobile);
                out.addProperty("email", o.contact.email);
            }
            return merge(out, o.extra);
        });
        b.route("appfclient/order/getRouteOrderDetail", c -> {
            Store.Order o = s.order(c.p("orderId"), c.account);
            JsonObject order = obj("orderId", o.orderId, "tntOrderId", o.tntOrderId, "orderStatus", o.orderStatus,
                    "paymentStatus", o.paymentStatus, "paymentTarget", o.paymentTarget, "resourceStatus", o.resourceStatus,
                    "certConfirmStatus", o.certConfirmStatus, "lastWaitPaymentTime", o.waitPaymentTime, "categoryId", o.categoryId,
                    "orderAmount", o.amount, "orderAmountYuan", o.amount, "quantity", String.valueOf(o.quantity),
                    "productName", o.productName,
                    "tntDownpaymentOrder", obj("downpaymentAmountYuan", o.downpaymentAmount.doubleValue(),
                            "downpaymentStatus", o.downpaymentStatus, "finalpaymentAmountYuan", o.finalpaymentAmount.doubleValue(),
                            "finalpaymentStatus", o.finalpaymentStatus, "tag", o.downpaymentAmount.signum() > 0));
            List<JsonObject> contacts = new ArrayList<>();
            if (o.contact != null) {
                contacts.add(obj("fullName", o.contact.fullName, "mobile", o.contact.mobile, "email", o.contact.email,
                        "personType", "CONTACT"));
            }
            JsonObject out = obj("order", order, "contactPersons", contacts, "startDate", o.visitDate, "backDate", o.endDate,
                    "orderCreateTime", o.createTime, "waitPaymenTime", o.waitPaymentTime, "refundDetail", o.refundDetail,
                    "refundStatus", o.refundStatus, "refundStatusStr", refundText(o.refundStatus),
                    "sendSmsFlag", "PAYED".equals(o.paymentStatus) && "NORMAL".equals(o.orderStatus));
            return merge(out, o.extra);
        });
        b.route("appfclient/order/reSendSms", c -> {
            for (Store.Order o : s.orders.values()) {
                if (c.p("tntOrderId").equals(o.tntOrderId) && o.accountUserId.equals(c.account.accountUserId)) {
                    if (!"PAYED".equals(o.paymentStatus) || !"NORMAL".equals(o.orderStatus)) {
                        throw fail("当前订单状态不能发送短信");
                    }
                    send(o, o.contact == null ? null : o.contact.mobile);
                    return new JsonObject();
                }
            }
            throw fail("订单不存在");
        });
    }

    // ---- shared by the lists and the pay group ----

    static List<Store.Order> newestFirst(Store s) {
        List<Store.Order> list = new ArrayList<>(s.orders.values());
        for (Store.Order o : list) {
            s.expire(o);
        }
        list.sort((x, y) -> y.createTime.compareTo(x.createTime) != 0 ? y.createTime.compareTo(x.createTime) : y.orderId.compareTo(x.orderId));
        return list;
    }

    static boolean matches(Store.Order o, String keyword) {
        return keyword.isEmpty() || o.orderId.contains(keyword) || o.productName != null && o.productName.contains(keyword)
                || o.goodsName != null && o.goodsName.contains(keyword);
    }

    private static boolean within(String date, String from, String to) {
        return (from.isEmpty() || date != null && date.compareTo(from) >= 0) && (to.isEmpty() || date != null && date.compareTo(to) <= 0);
    }

    static JsonObject listPage(List<Store.Order> orders, int page) {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Order o : orders) {
            rows.add(row(o));
        }
        return Backend.page("detailVos", rows, page, PAGE_SIZE);
    }

    /** An order as a row of the order lists (OrderItem). */
    static JsonObject row(Store.Order o) {
        boolean hotel = "HOTEL".equals(o.productType), ticket = "TICKET".equals(o.productType);
        return obj("orderId", o.orderId, "orderName", o.productName, "productName", o.productName, "goodsName", o.goodsName,
                "productId", o.productId, "goodsId", o.goodsId, "productType", o.productType, "categoryId", o.categoryId,
                "categoryName", o.categoryName, "orderAmount", o.amount, "price", o.amount, "quantity", String.valueOf(o.quantity),
                "nightNum", hotel ? String.valueOf(o.nightNum) : null, "branchName", o.branchName,
                "startDate", ticket ? null : o.visitDate, "endDate", o.endDate, "visitTime", ticket ? o.visitDate : null,
                "createTime", o.createTime, "orderStatus", o.orderStatus, "paymentStatus", o.paymentStatus,
                "resourceConfirmStatus", o.resourceStatus, "certConfirmStatus", o.certConfirmStatus,
                "hotelCombineOrderStatus", o.hotelStatus, "paymentTarget", o.paymentTarget, "suiShiTui", refundable(o),
                "refundDetail", o.refundDetail, "refundStatus", o.refundStatus, "refundStatusStr", refundText(o.refundStatus),
                "refundApplyMemo", o.refundApplyMemo, "orderChannel", o.orderChannel, "qrOrder", o.qrOrder,
                "downpaymentAmount", o.downpaymentAmount.doubleValue(), "downpaymentStatus", o.downpaymentStatus,
                "finalpaymentAmount", o.finalpaymentAmount.doubleValue(), "finalpaymentStatus", o.finalpaymentStatus,
                "waitPaymenTime", o.waitPaymentTime, "tntOrderId", o.tntOrderId);
    }

    /** Paid online, not used up (visit day not past), refundable by its goods, and no refund under way. */
    static boolean refundable(Store.Order o) {
        return o.suiShiTui && "PAYED".equals(o.paymentStatus) && "NORMAL".equals(o.orderStatus) && "TOLVMAMA".equals(o.paymentTarget)
                && !"DIST_INTERFACE".equals(o.orderChannel) && !refundPending(o)
                && (o.visitDate == null || !LocalDate.parse(o.visitDate).isBefore(LocalDate.now()));
    }

    /** A refund that was asked for and not turned down. */
    static boolean refundPending(Store.Order o) {
        return "Y".equals(o.refundDetail) && !"CANCELED".equals(o.refundStatus);
    }

    /** Pays the refund back to the account the order was paid from. */
    static void refund(Store s, Store.Order o, Store.Account a) {
        o.refundStatus = "REFUNDED";
        o.orderStatus = "CANCEL";
        s.release(o);
        Store.Money to = "CREDIT".equals(o.paidBy) ? a.credit : a.cash;
        to.balance = to.balance.add(o.refundAmount);
        to.total = to.total.add(o.refundAmount);
        if (!"CREDIT".equals(o.paidBy)) {
            a.refundRecords.add(0, Store.record(o, o.refundAmount, a.userName, "原路退回预存款账户", Store.now()));
        }
    }

    static String refundText(String status) {
        if (status == null) {
            return null;
        }
        switch (status) {
            case "PENDING": return "已提交申请";
            case "PROCESSING": return "审核中";
            case "VERIFIED": return "审核通过";
            case "REFUNDED": return "退款成功";
            case "CANCELED": return "审核未通过";
            default: return "未知";
        }
    }

    private static void send(Store.Order o, String mobile) {
        o.sends.add(Store.now());
        System.out.println("[backend] voucher of order " + o.orderId + " sent to " + mobile);
    }

    private static JsonObject merge(JsonObject out, JsonObject extra) {
        if (extra != null) {
            for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
                out.add(e.getKey(), e.getValue());
            }
        }
        return out;
    }
}
