/*
 * Stand-in for the company's backend, used by the tests and the start command; not part of the app.
 * The ticket group (api/{v}/client/ticket/...): prices and stock by date, the fill form, add-on
 * tickets, descriptions, the price and stock check, booking, the ticket order detail, change of
 * visit date or traveller, and the area codes and provinces of the form.
 */
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.GSON;
import static backend.Backend.obj;
import static backend.Store.fail;

final class TicketApi {

    /** How far ahead a visit date may be moved. */
    static final int MODIFY_DAYS = 30;

    /** The JSON the app sends as "request" (CheckStockRequest, CreateFillTicketRequest, CreateOrderRequest). */
    static final class Request {
        List<Line> items = new ArrayList<>();
        String visitDate, visitTime, frontNote, packType;
        Store.Person contact;
        List<Store.Person> travellers = new ArrayList<>();
        JsonObject expressageVo, guideInfo, travelInfo;
    }

    static final class Line {
        String saleUnitId, goodsId, circusActId, quantity;
        boolean mainItem;

        String id() {
            return saleUnitId != null ? saleUnitId : goodsId;
        }
    }

    static void register(Backend b) {
        Store s = b.store;
        b.route("client/ticket/getTimePrice", c -> {
            Store.Goods g = goods(s, c.p("saleUnitId"));
            List<JsonObject> prices = new ArrayList<>();
            if (!g.aperiodic) {
                for (LocalDate d = LocalDate.parse(c.p("startDate")); !d.isAfter(LocalDate.parse(c.p("endDate"))); d = d.plusDays(1)) {
                    String date = d.toString();
                    if (Store.onSale(g, date)) {
                        BigDecimal extra = Store.price(g, date).subtract(g.distPrice);
                        prices.add(obj("date", date, "distPrice", Store.price(g, date), "sellPrice", g.sellPrice.add(extra),
                                "marketPrice", g.marketPrice, "stock", String.valueOf(stockOfDay(s, g, date)), "onsaleFlag", "Y"));
                    }
                }
            }
            return obj("goodsId", g.saleUnitId, "aperiodicFlag", g.aperiodic, "aperiodicSuppVo", aperiodicVo(g),
                    "goodsPriceList", prices);
        });
        b.route("client/ticket/getFillOrder", c -> {
            Request r = request(c);
            List<JsonObject> items = new ArrayList<>();
            for (Line l : r.items) {
                Store.Goods g = goods(s, l.id());
                checkDate(g, r.visitDate);
                List<JsonObject> acts = new ArrayList<>();
                for (Store.Act a : g.acts) {
                    acts.add(obj("circusActId", a.id, "circusActStartTime", r.visitDate + " " + a.start,
                            "circusActEndTime", r.visitDate + " " + a.end));
                }
                BigDecimal price = Store.price(g, r.visitDate);
                List<JsonObject> aperiodic = new ArrayList<>();
                if (g.aperiodic) {
                    aperiodic.add(aperiodicVo(g));
                }
                items.add(obj("saleUnitId", g.saleUnitId, "saleUnitName", g.saleUnitName, "productName", g.product.productName,
                        "distPrice", price, "minQuantity", g.minQuantity, "maxQuantity", g.maxQuantity, "quantity", g.minQuantity,
                        "totalPrice", price.multiply(BigDecimal.valueOf(g.minQuantity)), "visitDate", r.visitDate,
                        "aperiodicFlag", g.aperiodic, "aperiodicSuppVo", aperiodic, "circus", g.circus,
                        "circusAct", g.circus ? obj("circusActInfoList", acts) : null, "suppRequiredVO", required(g)));
            }
            Store.Ticket product = goods(s, r.items.get(0).id()).product;
            return obj("visitDate", r.visitDate, "expressType", product.express != null ? "Y" : "N",
                    "frontNote", product.frontNote, "items", items);
        });
        b.route("client/ticket/getGoodsDesc", c -> {
            Store.Goods g = goods(s, c.p("goodsId"));
            JsonObject out = g.desc == null ? new JsonObject() : g.desc.deepCopy();
            out.addProperty("goodsName", g.saleUnitName);
            out.addProperty("saleUnitName", g.saleUnitName);
            return out;
        });
        b.route("client/ticket/findRelatedGoodsWithoutCircus", c -> {
            Store.Goods entry = goods(s, c.p("suppGoodsId"));
            String date = c.p("visitTime");
            List<JsonObject> items = new ArrayList<>();
            for (Store.Goods g : entry.product.goods) {
                if (g == entry || g.circus) {
                    continue;
                }
                boolean valid = g.aperiodic || !date.isEmpty() && Store.onSale(g, date) && stockOfDay(s, g, date) > 0;
                items.add(obj("productId", g.product.productId, "suppGoodsId", g.saleUnitId, "goodsName", g.saleUnitName,
                        "marketPrice", g.marketPrice, "salePrice", Store.price(g, date.isEmpty() ? null : date),
                        "payTarget", g.product.payTarget, "categoryId", "11", "minQuantity", String.valueOf(g.minQuantity),
                        "maxQuantity", String.valueOf(g.maxQuantity), "valid", valid ? "Y" : "N", "aperiodicFlag", g.aperiodic,
                        "aheadTimeHour", g.aheadTimeHour));
            }
            return obj("items", items);
        });
        b.route("client/ticket/checkStock", c -> {
            Request r = request(c);
            BigDecimal total = total(s, r, false);
            int quantity = 0;
            List<JsonObject> required = new ArrayList<>();
            for (Line l : r.items) {
                int n = Backend.intOf(l.quantity, 0);
                quantity += n;
                Store.Goods g = goods(s, l.id());
                if (n > 0) {
                    required.add(obj("goodId", g.saleUnitId, "goodName", g.saleUnitName, "suppRequiredVoList", rows(g, n)));
                }
            }
            Store.Goods first = goods(s, r.items.get(0).id());
            Store.Express express = first.product.express;
            String act = r.items.get(0).circusActId;
            String left = first.circus && act == null ? null : String.valueOf(s.stockLeft(first, r.visitDate, act));
            return obj("totalPrice", total, "quantity", quantity, "totalStock", left, "actStock", left,
                    "expressGoods", express == null ? null : obj("expressPrice", express.price, "expressGoodsId", express.goodsId),
                    "suppRequiredVO", required(first), "goodSuppRequiredVos", required);
        });
        b.route("client/ticket/createOrder", c -> {
            Request r = request(c);
            String date = r.visitTime != null ? r.visitTime : r.visitDate;
            r.visitDate = date;
            BigDecimal total = total(s, r, true);
            Store.Goods main = goods(s, r.items.get(0).id());
            if (r.contact == null || isEmpty(r.contact.fullName) || isEmpty(r.contact.mobile)) {
                throw fail("请填写联系人姓名和手机号");
            }
            if (main.product.express != null && (r.expressageVo == null || !r.expressageVo.has("address"))) {
                throw fail("请填写配送地址");
            }
            Store.Order o = new Store.Order();
            o.orderId = s.newOrderId();
            o.productType = "TICKET";
            o.accountUserId = c.account.accountUserId;
            o.visitDate = main.aperiodic ? null : date;
            int seq = 1;
            for (Line l : r.items) {
                int n = Backend.intOf(l.quantity, 0);
                if (n == 0) {
                    continue;
                }
                Store.Goods g = goods(s, l.id());
                Store.Item item = new Store.Item();
                item.orderItemId = o.orderId + "0" + seq++;
                item.goodsId = g.saleUnitId;
                item.circusActId = l.circusActId;
                item.visitDate = o.visitDate;
                item.quantity = n;
                item.price = Store.price(g, date);
                item.mainItem = g == main;
                item.modifyTimes = g.modifyDateTimes;
                o.items.add(item);
                o.quantity += n;
                s.take(g, date, l.circusActId, n);
            }
            s.fillTicketOrder(o, main);
            o.amount = total;
            o.createTime = Store.now();
            if (!"TOSUPPLIER".equals(o.paymentTarget)) {
                o.waitPaymentTime = java.time.LocalDateTime.now().plusMinutes(Store.PAY_MINUTES).withNano(0).format(Store.TIME);
            }
            o.contact = r.contact;
            o.travellers = r.travellers;
            for (int i = 0; i < o.travellers.size(); i++) {
                o.travellers.get(i).personId = o.orderId + "9" + (i + 1);
            }
            if (r.expressageVo != null) {
                JsonObject e = r.expressageVo;
                o.post = obj("province", str(e, "province"), "city", str(e, "city"), "receiverAddress", str(e, "address"),
                        "receiverName", str(e, "recipients"), "receiverPhone", str(e, "contactNumber"), "postCode", str(e, "postcode"));
            }
            o.extra = obj("guideInfo", r.guideInfo);
            o.frontNote = r.frontNote;
            s.orders.put(o.orderId, o);
            return obj("orderId", o.orderId, "totalPrice", o.amount, "quantity", String.valueOf(o.quantity),
                    "productName", o.productName, "waitPayTime", o.waitPaymentTime);
        });
        b.route("client/ticket/getOrderDetail", c -> {
            Store.Order o = s.order(c.p("orderId"), c.account);
            if (!"TICKET".equals(o.productType)) {
                throw fail("订单不存在");
            }
            return detail(s, o);
        });
        b.route("client/ticket/modifyDate", c -> {
            Store.Order o = null;
            Store.Item item = null;
            for (Store.Order each : s.orders.values()) {
                for (Store.Item i : each.items) {
                    if (i.orderItemId.equals(c.p("orderItemId")) && each.accountUserId.equals(c.account.accountUserId)) {
                        o = each;
                        item = i;
                    }
                }
            }
            if (item == null) {
                throw fail("订单不存在");
            }
            String date = c.p("visitDate");
            LocalDate d = date.matches("\\d{4}-\\d{2}-\\d{2}") ? LocalDate.parse(date) : null;
            Store.Goods g = goods(s, item.goodsId);
            if (item.modifyTimes <= 0 || !changeable(o) || g.aperiodic) {
                throw fail("该订单不能修改游玩日期");
            }
            if (d == null || d.isBefore(LocalDate.now()) || d.isAfter(LocalDate.now().plusDays(MODIFY_DAYS)) || !Store.onSale(g, date)) {
                throw fail("所选日期不可修改");
            }
            if (date.equals(item.visitDate)) {
                throw fail("请选择新的游玩日期");
            }
            if (s.stockLeft(g, date, item.circusActId) < item.quantity) {
                throw fail("所选日期库存不足");
            }
            s.take(g, item.visitDate, item.circusActId, -item.quantity);
            s.take(g, date, item.circusActId, item.quantity);
            item.visitDate = date;
            item.modifyTimes--;
            if (item.mainItem) {
                o.visitDate = date;
            }
            return new JsonObject();
        });
        b.route("client/ticket/modifyOrderTraveller", c -> {
            Store.Order o = s.order(c.p("orderId"), c.account);
            if (o.modifyTravellerTimes <= 0 || !changeable(o)) {
                throw fail("该订单不能修改游玩人");
            }
            for (Store.Person p : o.travellers) {
                if (c.p("personId").equals(p.personId)) {
                    if (!c.p("oldCardNumber").equals(p.idNo)) {
                        throw fail("原证件号码不正确");
                    }
                    String no = c.p("cardNumber");
                    if (no.isEmpty() || no.equals(p.idNo)) {
                        throw fail("请输入新的证件号码");
                    }
                    if ("ID_CARD".equals(p.idType) && !no.matches("\\d{17}[\\dXx]")) {
                        throw fail("身份证号码格式不正确");
                    }
                    p.idNo = no;
                    o.modifyTravellerTimes--;
                    return new JsonObject();
                }
            }
            throw fail("游玩人不存在");
        });
        b.route("client/ticket/getAreaCodes", c -> obj("data", s.data.areaCodes));
        b.route("client/ticket/getProvinceCityMap", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (Store.Province p : s.data.provinces) {
                List<JsonObject> cities = new ArrayList<>();
                for (Map<String, String> city : p.cities) {
                    cities.add(obj("provinceId", p.id, "provinceName", p.name, "cityId", city.get("id"),
                            "cityName", city.get("name"), "cityNameEn", city.get("en")));
                }
                list.add(obj("province", obj("provinceId", p.id, "provinceName", p.name), "cityList", cities));
            }
            return obj("data", list);
        });
    }

    /** The ticket order detail (OrderDetailBean). */
    static JsonObject detail(Store s, Store.Order o) {
        Store.Goods main = s.goods.get(o.goodsId);
        String from = LocalDate.now().toString(), to = LocalDate.now().plusDays(Math.min(MODIFY_DAYS, main.days)).toString();
        List<JsonObject> items = new ArrayList<>();
        for (Store.Item i : o.items) {
            Store.Goods g = s.goods.get(i.goodsId);
            long cents = i.price.movePointRight(2).longValue();
            items.add(obj("orderId", o.orderId, "orderItemId", i.orderItemId, "quantity", String.valueOf(i.quantity),
                    "productName", g.product.productName, "suppGoodsName", g.saleUnitName, "suppGoodsId", g.saleUnitId,
                    "price", cents, "visitTime", i.visitDate, "mainItem", i.mainItem, "categoryId", "11",
                    "modifyDateRule", obj("flag", i.modifyTimes > 0 && changeable(o) && !g.aperiodic, "modifyTimes", i.modifyTimes,
                            "startModifyDate", from, "endModifyDate", to),
                    "ordMulPriceRateVoList", list(obj("orderItemId", i.orderItemId, "quantity", String.valueOf(i.quantity),
                            "priceType", "PRICE", "price", cents, "priceCnName", "单价"))));
        }
        Map<String, List<Store.Person>> byGoods = new LinkedHashMap<>();
        for (Store.Person p : o.travellers) {
            String key = p.goodId != null ? p.goodId : o.goodsId;
            byGoods.computeIfAbsent(key, k -> new ArrayList<>()).add(p);
        }
        List<JsonObject> travellers = new ArrayList<>();
        for (Map.Entry<String, List<Store.Person>> e : byGoods.entrySet()) {
            Store.Goods g = s.goods.get(e.getKey());
            List<JsonObject> people = new ArrayList<>();
            for (Store.Person p : e.getValue()) {
                JsonObject vo = GSON.toJsonTree(p).getAsJsonObject();
                if (p.areaCode == null && p.outboundPhoneAreCode != null) {
                    vo.addProperty("areaCode", p.outboundPhoneAreCode);
                }
                people.add(vo);
            }
            travellers.add(obj("goodId", e.getKey(), "goodName", g == null ? null : g.saleUnitName,
                    "travellerSize", String.valueOf(people.size()), "ordTravellerVoList", people));
        }
        List<JsonObject> aperiodic = new ArrayList<>();
        if (main.aperiodic) {
            aperiodic.add(aperiodicVo(main));
        }
        Store.Person contact = o.contact != null ? o.contact : new Store.Person();
        return obj("orderId", o.orderId, "qrOrder", o.qrOrder, "quantity", String.valueOf(o.quantity),
                "productName", o.productName, "goodsName", o.goodsName, "productId", o.productId, "goodsId", o.goodsId,
                "productType", o.productType, "packType", o.packType, "orderStatus", o.orderStatus,
                "paymentStatus", o.paymentStatus, "paymentTarget", o.paymentTarget, "refundStatus", o.refundStatus,
                "refundDetail", o.refundDetail, "refundApplyMemo", o.refundApplyMemo, "isSuiShiTui", OrderApi.refundable(o),
                "isCashPay", "CASH".equals(o.paidBy), "isAperiodicPack", main.aperiodic, "packAperiodicVo", aperiodic,
                "orderChannel", o.orderChannel, "frontNote", o.frontNote, "visitTime", o.visitDate, "createTime", o.createTime,
                "orderAmount", o.amount, "personVo", obj("fullName", contact.fullName, "mobile", contact.mobile),
                "guideInfo", o.extra == null ? null : o.extra.get("guideInfo"),
                "travelInfo", o.extra == null ? null : o.extra.get("travelInfo"), "travellers", travellers,
                "modifyTravellerRule", obj("flag", o.modifyTravellerTimes > 0 && changeable(o), "modifyTimes", o.modifyTravellerTimes,
                        "startModifyDate", from, "endModifyDate", to),
                "orderItemList", items, "post", o.post);
    }

    /** Date and traveller may change while the order is valid, paid (or paid at the venue) and not yet visited. */
    static boolean changeable(Store.Order o) {
        return "NORMAL".equals(o.orderStatus) && ("PAYED".equals(o.paymentStatus) || "TOSUPPLIER".equals(o.paymentTarget))
                && !OrderApi.refundPending(o) && (o.visitDate == null || !LocalDate.parse(o.visitDate).isBefore(LocalDate.now()));
    }

    /**
     * The price of the lines on the date (plus delivery), after checking date, quantities and stock;
     * a show is priced before its session is picked, and booked only with one.
     */
    static BigDecimal total(Store s, Request r, boolean booking) {
        if (r.items.isEmpty()) {
            throw fail("请选择商品");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < r.items.size(); i++) {
            Line l = r.items.get(i);
            Store.Goods g = goods(s, l.id());
            int n = Backend.intOf(l.quantity, 0);
            if (n == 0 && i > 0) {
                continue;
            }
            checkDate(g, r.visitDate);
            if (n < g.minQuantity || n > g.maxQuantity) {
                throw fail(g.saleUnitName + "购买数量须在" + g.minQuantity + "至" + g.maxQuantity + "张之间");
            }
            boolean noAct = g.circus && g.acts.stream().noneMatch(a -> a.id.equals(l.circusActId));
            if (noAct && (booking || l.circusActId != null)) {
                throw fail("请选择场次");
            }
            if (!noAct && s.stockLeft(g, r.visitDate, l.circusActId) < n) {
                throw fail(g.saleUnitName + "库存不足");
            }
            total = total.add(Store.price(g, r.visitDate).multiply(BigDecimal.valueOf(n)));
        }
        Store.Express express = goods(s, r.items.get(0).id()).product.express;
        return express == null ? total : total.add(new BigDecimal(express.price));
    }

    private static int stockOfDay(Store s, Store.Goods g, String date) {
        if (!g.circus) {
            return Math.max(0, s.stockLeft(g, date, null));
        }
        int sum = 0;
        for (Store.Act a : g.acts) {
            sum += Math.max(0, s.stockLeft(g, date, a.id));
        }
        return sum;
    }

    private static void checkDate(Store.Goods g, String date) {
        if (!g.aperiodic && (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}") || !Store.onSale(g, date))) {
            throw fail("所选日期不可预订");
        }
    }

    private static JsonObject aperiodicVo(Store.Goods g) {
        return g.aperiodic ? obj("goodsId", g.saleUnitId, "goodsName", g.saleUnitName, "startTime", g.validFrom,
                "endTime", g.validTo, "expDesc", g.expDesc, "unvalid", "") : null;
    }

    /** A row per traveller to fill in: one per ticket when a field is asked of all (TRAV_NUM_ALL), else one. */
    private static List<JsonObject> rows(Store.Goods g, int n) {
        JsonObject first = required(g);
        List<JsonObject> rows = list(first);
        boolean all = "Y".equals(str(first, "needTravFlag")) && first.toString().contains("TRAV_NUM_ALL");
        for (int i = 1; all && i < n; i++) {
            JsonObject next = first.deepCopy();
            for (String k : first.keySet()) {
                if ("TRAV_NUM_ONE".equals(str(first, k))) {
                    next.addProperty(k, "TRAV_NUM_NO");
                }
            }
            rows.add(next);
        }
        return rows;
    }

    private static JsonObject required(Store.Goods g) {
        return g.required == null ? new JsonObject() : g.required;
    }

    static Store.Goods goods(Store s, String id) {
        Store.Goods g = s.goods.get(id);
        if (g == null) {
            throw fail("商品不存在或已下架");
        }
        return g;
    }

    private static Request request(Backend.Call c) {
        Request r = c.p("request").isEmpty() ? null : GSON.fromJson(c.p("request"), Request.class);
        if (r == null || r.items == null || r.items.isEmpty()) {
            throw fail("请选择商品");
        }
        if (r.travellers == null) {
            r.travellers = new ArrayList<>();
        }
        return r;
    }

    static <T> List<T> list(T one) {
        List<T> l = new ArrayList<>();
        l.add(one);
        return l;
    }

    private static boolean isEmpty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }
}
