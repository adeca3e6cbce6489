/*
 * Stand-in for the company's backend, used by the tests and the start command; not part of the app.
 * The hotel group (api/{v}/appfclient/hotel/...): the fill form, the price of rooms by night,
 * booking, and the hotel order detail.
 */
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static backend.Backend.GSON;
import static backend.Backend.obj;
import static backend.Store.fail;

final class HotelApi {

    /** The JSON the app sends as "request" (HotelOrderRequestBean). */
    static final class Request {
        String productId, goodsId, startDate, endDate, quantityNum, remark, lastarriveTime;
        Store.Person contact;
        List<Store.Person> travellers = new ArrayList<>();
    }

    static void register(Backend b) {
        Store s = b.store;
        b.route("appfclient/hotel/orderInfoFillIn", c -> {
            Store.Room r = room(s, c.p("goodsId"));
            checkStay(r, c.p("startDate"), c.p("endDate"));
            int left = s.roomsLeft(r, c.p("startDate"), c.p("endDate"));
            if (left < r.minQuantity) {
                throw fail("所选日期房间已满");
            }
            return obj("productName", r.hotel.productName, "goodsId", r.goodsId, "branchName", r.branchName,
                    "goodsName", r.goodsName, "hotelMaxVisitor", r.maxVisitor, "minQuantity", r.minQuantity,
                    "maxQuantity", Math.min(r.maxQuantity, left), "startDate", c.p("startDate"), "endDate", c.p("endDate"),
                    "breakfast", r.breakfast, "arriveTimeList", r.hotel.arriveTimes, "availableContact", r.hotel.availableContact);
        });
        Backend.Api price = c -> {
            Store.Room r = room(s, c.p("goodsId"));
            String start = c.p("startDate"), end = c.p("endDate");
            int count = Backend.intOf(c.p("quantityNum"), 0);
            checkStay(r, start, end);
            checkRooms(s, r, start, end, count);
            List<JsonObject> nights = new ArrayList<>();
            for (String d : Store.nights(start, end)) {
                nights.add(obj("date", d, "breakfast", r.breakfast,
                        "priceDetail", "¥" + Store.money(Store.roomPrice(r, d)) + " × " + count + "间"));
            }
            return obj("nightNum", nights.size(), "tntPriceTotal", Store.roomTotal(r, start, end, count), "breakfast", r.breakfast,
                    "startDate", start, "endDate", end, "returnRuleType", r.hotel.returnRuleType,
                    "returnRuleContent", r.hotel.returnRuleContent, "showTntPriceFlag", "Y",
                    "room_and_singlePrice_tnt", nights, "room_and_singlePrice_commission", nights);
        };
        b.route("appfclient/hotel/orderCalcPrice", price);
        b.route("appfclient/hotel/orderPriceDetail", price);
        b.route("appfclient/hotel/orderCreate", c -> {
            Request q = c.p("request").isEmpty() ? null : GSON.fromJson(c.p("request"), Request.class);
            if (q == null) {
                throw fail("请填写订单信息");
            }
            Store.Room r = room(s, q.goodsId);
            int count = Backend.intOf(q.quantityNum, 0);
            checkStay(r, q.startDate, q.endDate);
            checkRooms(s, r, q.startDate, q.endDate, count);
            if (q.contact == null || q.contact.fullName == null || q.contact.fullName.trim().isEmpty()
                    || q.contact.mobile == null || q.contact.mobile.trim().isEmpty()) {
                throw fail("请填写联系人姓名和手机号");
            }
            Store.Order o = new Store.Order();
            o.orderId = s.newOrderId();
            o.productType = "HOTEL";
            o.accountUserId = c.account.accountUserId;
            o.goodsId = r.goodsId;
            o.visitDate = q.startDate;
            o.endDate = q.endDate;
            s.fillHotelOrder(o, r, count);
            o.createTime = Store.now();
            o.waitPaymentTime = LocalDateTime.now().plusMinutes(Store.PAY_MINUTES).withNano(0).format(Store.TIME);
            o.remark = q.remark;
            o.lastArriveTime = q.lastarriveTime;
            o.contact = q.contact;
            o.travellers = q.travellers == null ? new ArrayList<>() : q.travellers;
            s.takeRooms(r, o.visitDate, o.endDate, count);
            s.orders.put(o.orderId, o);
            return obj("orderId", o.orderId, "waitPaymenTime", o.waitPaymentTime, "tntPriceTotal", o.amount,
                    "commissionPriceTotal", o.amount, "nightNum", String.valueOf(o.nightNum), "productName", o.productName,
                    "quantityNum", String.valueOf(count));
        });
        b.route("appfclient/hotel/hotelOrderDetail", c -> {
            Store.Order o = s.order(c.p("orderId"), c.account);
            if (!"HOTEL".equals(o.productType)) {
                throw fail("订单不存在");
            }
            Store.Room r = s.rooms.get(o.goodsId);
            List<JsonObject> breakfasts = new ArrayList<>();
            for (String d : Store.nights(o.visitDate, o.endDate)) {
                breakfasts.add(obj("date", d, "breakfast", o.breakfast));
            }
            Store.Person contact = o.contact != null ? o.contact : new Store.Person();
            List<JsonObject> travellers = new ArrayList<>();
            for (Store.Person p : o.travellers) {
                travellers.add(obj("fullName", p.fullName, "mobile", p.mobile));
            }
            return obj("orderId", o.orderId, "productId", o.productId, "goodsId", o.goodsId, "branchName", o.branchName,
                    "goodsName", o.goodsName, "productName", o.productName, "startDate", o.visitDate, "endDate", o.endDate,
                    "nightNum", String.valueOf(o.nightNum), "quantity", String.valueOf(o.quantity), "breakfast", o.breakfast,
                    "userMemo", o.remark, "returnRuleContent", r.hotel.returnRuleContent, "returnRuleType", r.hotel.returnRuleType,
                    "orderAmount", o.amount, "combineOrderStatus", o.hotelStatus, "orderStatus", o.orderStatus,
                    "paymentStatus", o.paymentStatus, "waitPaymentTime", o.waitPaymentTime,
                    "contact", obj("fullName", contact.fullName, "mobile", contact.mobile), "traveller", travellers,
                    "breakfastList", breakfasts);
        });
    }

    static Store.Room room(Store s, String goodsId) {
        Store.Room r = s.rooms.get(goodsId);
        if (r == null) {
            throw fail("房型不存在或已下架");
        }
        return r;
    }

    /** Check-in from today up to r.days ahead, at least one night. */
    private static void checkStay(Store.Room r, String start, String end) {
        LocalDate from, to;
        try {
            from = LocalDate.parse(start);
            to = LocalDate.parse(end);
        } catch (RuntimeException e) {
            throw fail("请选择入住和离店日期");
        }
        if (from.isBefore(LocalDate.now()) || !to.isAfter(from) || to.isAfter(LocalDate.now().plusDays(r.days))) {
            throw fail("所选日期不可预订");
        }
    }

    private static void checkRooms(Store s, Store.Room r, String start, String end, int count) {
        if (count < r.minQuantity || count > r.maxQuantity) {
            throw fail("房间数须在" + r.minQuantity + "至" + r.maxQuantity + "间之间");
        }
        if (s.roomsLeft(r, start, end) < count) {
            throw fail("所选日期房量不足");
        }
    }
}
