/*
 * Stand-in for the company's backend, used by the tests and the start command; not part of the app.
 * The pay and cash groups (api/{v}/client/pay|cash/...): what an order costs and how it can be paid,
 * pre-deposit and credit payment with the pay password, the ship/route deposit, the pay password
 * change with an SMS code, the cash account and its records. The Alipay and WeChat links
 * (/pay/alipay, /pay/wechat) hand out payment data only; they never mark an order paid.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Backend.obj;
import static backend.Store.fail;

final class PayApi {

    static void register(Backend b) {
        Store s = b.store;
        b.route("client/pay/getPaySearch", c -> {
            boolean shipOrRoute = "1.6".equals(c.version);
            List<Store.Order> orders = payable(s, c, shipOrRoute ? c.p("orderId") : c.p("orderIds"));
            BigDecimal total = sum(orders);
            String ids = shipOrRoute ? c.p("orderId") : c.p("orderIds");
            List<JsonObject> list = new ArrayList<>();
            for (Store.Order o : orders) {
                list.add(obj("orderId", o.orderId, "orderName", o.productName, "goodsName", o.goodsName,
                        "price", Store.due(o), "waitPaymentTime", o.waitPaymentTime));
            }
            List<JsonObject> cash = new ArrayList<>(), credit = new ArrayList<>();
            Store.Account a = c.account;
            if (a.cash != null) {
                cash.add(obj("accountUserId", a.accountUserId, "valid", "Y", "mobileNumber", a.mobile,
                        "totalMoney", a.cash.total, "balance", a.cash.balance, "freezeMoney", a.cash.freeze));
            }
            if (a.credit != null) {
                credit.add(obj("accountUserId", a.accountUserId, "totalMoney", a.credit.total, "balance", a.credit.balance,
                        "freezeMoney", a.credit.freeze));
            }
            JsonObject out = obj("totalAmount", total, "orderList", list, "cashAccountList", cash, "creditAccountList", credit,
                    "userId", a.userId, "payTypeList", TicketApi.list(obj("type", "alipay", "valid", "Y", "name", "支付宝支付",
                            "payAmount", total, "url", b.base + "/pay/alipay?orderId=" + ids)));
            out.getAsJsonArray("payTypeList").add(obj("type", "wechat", "valid", "Y", "name", "微信支付",
                    "payAmount", total, "url", b.base + "/pay/wechat?orderId=" + ids));
            if (shipOrRoute) {
                Store.Order o = orders.get(0);
                out.add("orderDetail", obj("orderId", o.orderId, "orderName", o.productName, "orderAmount", Store.due(o),
                        "quantity", String.valueOf(o.quantity), "goodsName", o.goodsName, "waitPaymentTime", o.waitPaymentTime,
                        "downpaymentAmount", o.downpaymentAmount.doubleValue(), "downpaymentStatus", o.downpaymentStatus,
                        "finalpaymentAmount", o.finalpaymentAmount.doubleValue(), "finalpaymentStatus", o.finalpaymentStatus));
            }
            return out;
        });
        Backend.Api costs = c -> {
            Store.Order o = s.order(c.p("orderId"), c.account);
            JsonObject out = new JsonObject();
            String[][] heads = {{"goods", "goodsSearchOrderDetailHead", "商品"}, {"relate", "relateSearchOrderDetailHead", "关联商品"},
                    {"additional", "additionalSearchOrderDetailHead", "附加项目"}, {"insurance", "insuranceSearchOrderDetailHead", "保险"}};
            for (String[] h : heads) {
                if (o.costs != null && o.costs.has(h[0])) {
                    int quantity = 0;
                    double price = 0;
                    for (com.google.gson.JsonElement e : o.costs.getAsJsonArray(h[0])) {
                        quantity += e.getAsJsonObject().get("quantity").getAsInt();
                        price += e.getAsJsonObject().get("price").getAsDouble();
                    }
                    out.add(h[1], obj("searchOrderDetail", obj("detailName", h[2], "quantity", quantity, "price", price),
                            "searchOrderDetailList", o.costs.get(h[0])));
                }
            }
            return out;
        };
        b.route("client/pay/getPaySearchDetail", costs);
        b.route("client/pay/getPayRouteOrderInfo", costs);
        b.route("client/pay/cashPay", c -> pay(s, c, false));
        b.route("client/pay/cashPayForDown", c -> pay(s, c, false));
        b.route("client/pay/creditPay", c -> pay(s, c, true));
        b.route("client/pay/validateVerifycode", c -> {
            s.newSmsCode(c.account.mobile);
            return new JsonObject();
        });
        b.route("client/pay/modifyPayPass", c -> {
            Store.Account a = c.account;
            if (!a.payPassword.equals(c.params.get("oldPayPassWord"))) {
                throw fail("原支付密码错误");
            }
            if (!c.p("newPayPassWord").matches("\\d{6}")) {
                throw fail("支付密码须为6位数字");
            }
            if (!s.useSmsCode(a.mobile, c.p("authenticationCode"))) {
                throw fail("短信验证码错误");
            }
            a.payPassword = c.p("newPayPassWord");
            return new JsonObject();
        });
        b.route("client/pay/getCashAccount", c -> {
            Store.Money m = c.account.cash;
            return obj("cashAccount", obj("accountUserId", c.account.accountUserId, "totalMoney", m.total,
                    "balance", m.balance, "freezeMoney", m.freeze));
        });
        b.route("client/cash/getCashPayRefund", c -> {
            boolean refunds = "1".equals(c.p("tag"));
            List<Store.Record> rows = new ArrayList<>(refunds ? c.account.refundRecords : c.account.payRecords);
            rows.sort(Comparator.comparing((Store.Record r) -> r.createTime).reversed());
            JsonObject out = Backend.page(refunds ? "cashRefundList" : "cashPayList", rows,
                    Backend.intOf(c.p("page"), 1), Backend.intOf(c.p("pageSize"), 10));
            if (rows.isEmpty()) {
                out.remove(refunds ? "cashRefundList" : "cashPayList"); // no records at all: no list
            }
            return out;
        });
    }

    /** Pre-deposit (cash) or credit: checks the pay password and the balance, takes the amount due. */
    private static JsonObject pay(Store s, Backend.Call c, boolean credit) {
        Store.Account a = c.account;
        List<Store.Order> orders = payable(s, c, c.p("orderIds"));
        if (!a.payPassword.equals(c.params.get("password"))) {
            throw fail("支付密码错误");
        }
        Store.Money m = credit ? a.credit : a.cash;
        if (m == null) {
            throw fail(credit ? "未开通信用账户" : "未开通预存款账户");
        }
        BigDecimal total = sum(orders);
        if (m.balance.compareTo(total) < 0) {
            throw fail(credit ? "信用额度不足" : "预存款余额不足");
        }
        m.balance = m.balance.subtract(total);
        m.total = m.total.subtract(total);
        List<JsonObject> list = new ArrayList<>();
        for (Store.Order o : orders) {
            BigDecimal due = Store.due(o);
            if (!credit) {
                a.payRecords.add(0, Store.record(o, due, a.userName, null, Store.now()));
            }
            Store.markPaid(o, credit ? "CREDIT" : "CASH");
            list.add(obj("orderId", o.orderId, "orderName", o.productName, "price", due));
        }
        return obj("totalAmount", total, "orderList", list);
    }

    private static List<Store.Order> payable(Store s, Backend.Call c, String ids) {
        if (ids.isEmpty()) {
            throw fail("订单不存在");
        }
        List<Store.Order> orders = new ArrayList<>();
        for (String id : ids.split(",")) {
            Store.Order o = s.order(id.trim(), c.account);
            if (!"NORMAL".equals(o.orderStatus)) {
                throw fail("订单已取消");
            }
            if (!Store.payable(o)) {
                throw fail("PAYED".equals(o.paymentStatus) ? "该订单已支付" : "该订单不能在线支付");
            }
            orders.add(o);
        }
        return orders;
    }

    private static BigDecimal sum(List<Store.Order> orders) {
        BigDecimal total = BigDecimal.ZERO;
        for (Store.Order o : orders) {
            total = total.add(Store.due(o));
        }
        return total;
    }

    /** GET /pay/alipay|wechat?orderId=…: the data the payment app needs; the order stays unpaid. */
    static String gateway(Backend b, HttpExchange ex) throws IOException {
        Map<String, String> p = Backend.params(ex);
        boolean wechat = ex.getRequestURI().getPath().endsWith("/wechat");
        Store.Order o = b.store.orders.get(String.valueOf(p.get("orderId")));
        if (o != null) {
            b.store.expire(o);
        }
        if (o == null || !"NORMAL".equals(o.orderStatus) || "PAYED".equals(o.paymentStatus) && !wechat) {
            return wechat ? Backend.GSON.toJson(obj("code", "0", "errorMessage", "订单不存在或已取消"))
                    : "error=\"订单不存在或已取消\"";
        }
        String amount = Store.money(Store.due(o));
        if (!wechat) {
            // The sign field here is random hex, whereas Alipay's order string carries a signature
            // computed over the other fields with the merchant's key, so Alipay cannot verify this
            // data and no real payment can start from it.
            return "partner=\"2088000000000000\"&out_trade_no=\"" + o.orderId + "\"&subject=\"" + o.productName
                    + "\"&total_fee=\"" + amount + "\"&notify_url=\"" + b.base + "/pay/notify\"&sign=\"" + Store.randomHex(16) + "\"";
        }
        boolean paid = "PAYED".equals(o.paymentStatus);
        // The appid, partnerid, prepayid and sign here are fixed or random, whereas WeChat Pay
        // needs a prepayid issued by its own order API and a sign computed over these fields, so
        // no real payment can start from this data.
        JsonObject info = obj("appid", "wx0000000000000000", "partnerid", "1900000109", "prepayid", "wx" + Store.randomHex(12),
                "noncestr", Store.randomHex(8), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "sign", Store.randomHex(16));
        return Backend.GSON.toJson(obj("code", "1", "errorMessage", "",
                "data", obj("payFinished", paid, "result", paid ? null : Backend.GSON.toJson(info))));
    }
}
