/*
 * Stand-in for the company's backend, used by the tests and the start command; not part of the app.
 * The backend's state: accounts, sessions, SMS and image codes, the product catalogue and the
 * orders, seeded from stubs/backend-data.json and kept in memory. Callers hold its lock.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int PAY_MINUTES = 30;
    static final SecureRandom RANDOM = new SecureRandom();

    // ---- the data file's shape (Gson fills these) ----

    static final class Data {
        AppVersion appVersion;
        List<Account> accounts = new ArrayList<>();
        List<Ticket> tickets = new ArrayList<>();
        List<Hotel> hotels = new ArrayList<>();
        List<Product> cruises = new ArrayList<>();
        List<Product> routes = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<JsonObject> areaCodes = new ArrayList<>();
        List<Province> provinces = new ArrayList<>();
        String agreement;
    }

    static final class AppVersion {
        String latest, title, content, downloadPath;
        boolean forceUpdate;
    }

    static final class Account {
        String userId, accountUserId, userName, password, mobile, payPassword, levelId, cooperationMode;
        String serviceTel, cooperaTel, phoneNumber, canSubDist;
        boolean showDistributor;
        Money cash, credit;
        List<SubUser> subs = new ArrayList<>();
        List<Record> payRecords = new ArrayList<>(), refundRecords = new ArrayList<>();
        boolean captchaNeeded;
    }

    static final class Money {
        BigDecimal total, balance, freeze;
    }

    static final class SubUser {
        String secondUserId, secondUserName, secondRealName, secondMobileNumber, secondFinalStatus, password;
    }

    static final class Record {
        String orderId, productName, amount, createTime, consumerUserName, refundCanal;
    }

    static final class Ticket {
        String productId, productName, payTarget, packType, frontNote, description;
        Express express;
        List<Goods> goods = new ArrayList<>();
    }

    static final class Express {
        String price, goodsId;
    }

    static final class Goods {
        String saleUnitId, saleUnitName;
        BigDecimal distPrice, sellPrice, marketPrice, weekendExtra = BigDecimal.ZERO, refundCharge = BigDecimal.ZERO;
        int stock, minQuantity = 1, maxQuantity = 10, days = 60, modifyDateTimes, modifyTravellerTimes;
        boolean refundable, autoRefund, aperiodic, circus;
        String validFrom, validTo, expDesc, aheadTimeHour;
        List<Act> acts = new ArrayList<>();
        JsonObject required, desc;
        transient Ticket product;
    }

    static final class Act {
        String id, start, end;
    }

    static final class Hotel {
        String productId, productName, description, returnRuleType, returnRuleContent, availableContact;
        List<String> arriveTimes = new ArrayList<>();
        List<Room> goods = new ArrayList<>();
    }

    static final class Room {
        String goodsId, goodsName, branchName, breakfast, maxVisitor;
        BigDecimal price, weekendPrice, refundCharge = BigDecimal.ZERO;
        int rooms, minQuantity = 1, maxQuantity = 5, days = 90;
        boolean refundable, autoRefund;
        transient Hotel hotel;
    }

    static final class Product {
        String productId, productName, description;
    }

    static final class Province {
        String id, name;
        List<Map<String, String>> cities = new ArrayList<>();
    }

    /** One order of any kind; the detail endpoints each serve a projection of it. */
    static final class Order {
        String orderId, productType, accountUserId, secondUserId, productId, goodsId, productName, goodsName;
        String branchName, categoryId, categoryName, breakfast, remark, lastArriveTime, tntOrderId, frontNote, packType;
        String orderStatus = "NORMAL", paymentStatus = "UNPAY", paymentTarget = "TOLVMAMA", hotelStatus;
        String refundDetail, refundStatus, refundApplyMemo, orderChannel, resourceStatus = "AMPLE", certConfirmStatus;
        String downpaymentStatus, finalpaymentStatus, paidBy, createTime, waitPaymentTime, visitDate, endDate;
        BigDecimal amount, refundAmount, refundCharge, downpaymentAmount = BigDecimal.ZERO, finalpaymentAmount = BigDecimal.ZERO;
        int quantity, nightNum, modifyTravellerTimes;
        boolean suiShiTui, autoRefund, qrOrder;
        Person contact;
        List<Person> travellers = new ArrayList<>();
        List<Item> items = new ArrayList<>();
        JsonObject post, extra, costs;
        List<String> sends = new ArrayList<>();
        // seed only: dates relative to the day the server starts
        Integer visitInDays, createdDaysAgo, payWithinMinutes, nights, endInDays;
    }

    static final class Item {
        String orderItemId, goodsId, circusActId, visitDate;
        int quantity, modifyTimes;
        BigDecimal price;
        boolean mainItem;
    }

    static final class Person {
        String personId, fullName, pinyin, gender, idNo, idType, mobile, email, birthday, goodId;
        String outboundPhone, outboundPhoneAreCode, areaCode, height, weight, bust, shoeSize, occupType;
    }

    static final class Session {
        final String id;
        Account account;
        String captcha;

        Session(String id) {
            this.id = id;
        }
    }

    /** A refusal: the code and the text the app shows, and any payload fields it still reads. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        final transient JsonObject payload = new JsonObject();

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) {
        return new Fail("-1", message);
    }

    // ---- state ----

    final Data data;
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Goods> goods = new HashMap<>();
    final Map<String, Room> rooms = new HashMap<>();
    final Map<String, Order> orders = new HashMap<>();
    /** sold tickets per "saleUnitId|date[|act]" and booked rooms per "goodsId|date" */
    final Map<String, Integer> sold = new HashMap<>();
    private long nextId = 90000001L;

    Store(String dataFile) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(dataFile)), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, Data.class);
        }
        for (Ticket t : data.tickets) {
            for (Goods g : t.goods) {
                g.product = t;
                goods.put(g.saleUnitId, g);
            }
        }
        for (Hotel h : data.hotels) {
            for (Room r : h.goods) {
                r.hotel = h;
                rooms.put(r.goodsId, r);
            }
        }
        for (Order o : data.orders) {
            seed(o);
        }
    }

    /** Fills a seeded order from the catalogue and its relative dates, and takes its stock. */
    private void seed(Order o) {
        LocalDate today = LocalDate.now();
        if (o.visitInDays != null) {
            o.visitDate = today.plusDays(o.visitInDays).toString();
        }
        o.createTime = LocalDateTime.now().minusDays(o.createdDaysAgo == null ? 0 : o.createdDaysAgo).withNano(0).format(TIME);
        if (o.payWithinMinutes != null && !"PAYED".equals(o.paymentStatus)) {
            o.waitPaymentTime = LocalDateTime.now().plusMinutes(o.payWithinMinutes).withNano(0).format(TIME);
        }
        if ("TICKET".equals(o.productType)) {
            BigDecimal sum = BigDecimal.ZERO;
            int seq = 1;
            for (Item item : o.items) {
                Goods g = goods.get(item.goodsId);
                item.orderItemId = o.orderId + "0" + seq++;
                item.visitDate = o.visitDate;
                item.price = price(g, o.visitDate);
                item.modifyTimes = g.modifyDateTimes;
                sum = sum.add(item.price.multiply(BigDecimal.valueOf(item.quantity)));
                o.quantity += item.quantity;
                if (!"CANCEL".equals(o.orderStatus)) {
                    take(g, o.visitDate, item.circusActId, item.quantity);
                }
            }
            Goods main = goods.get(o.items.get(0).goodsId);
            fillTicketOrder(o, main);
            o.amount = sum;
        } else if ("HOTEL".equals(o.productType)) {
            Room r = rooms.get(o.goodsId);
            o.endDate = today.plusDays(o.visitInDays + o.nights).toString();
            fillHotelOrder(o, r, o.quantity);
            if (!"CANCEL".equals(o.orderStatus)) {
                takeRooms(r, o.visitDate, o.endDate, o.quantity);
            }
        } else {
            if (o.endInDays != null) {
                o.endDate = today.plusDays(o.endInDays).toString();
            }
            // Only an order paid in two parts (a deposit first) has a rest to pay later.
            o.finalpaymentAmount = o.downpaymentAmount.signum() > 0 ? o.amount.subtract(o.downpaymentAmount) : BigDecimal.ZERO;
        }
        if ("REFUNDED".equals(o.refundStatus) || "PROCESSING".equals(o.refundStatus)) {
            o.refundDetail = "Y";
            o.refundCharge = refundChargeOf(o);
            o.refundAmount = o.amount.subtract(o.refundCharge);
        }
        orders.put(o.orderId, o);
        Account a = account(o.accountUserId);
        String user = a.userName;
        for (SubUser u : a.subs) {
            if (u.secondUserId.equals(o.secondUserId)) {
                user = u.secondUserName;
            }
        }
        if ("CASH".equals(o.paidBy)) {
            BigDecimal paid = "PARTPAY".equals(o.paymentStatus) ? o.downpaymentAmount : o.amount;
            a.payRecords.add(record(o, paid, user, null, o.createTime));
        }
        if ("REFUNDED".equals(o.refundStatus) && "CASH".equals(o.paidBy)) {
            a.refundRecords.add(record(o, o.refundAmount, user, "原路退回预存款账户", o.createTime));
        }
    }

    void fillTicketOrder(Order o, Goods main) {
        o.productId = main.product.productId;
        o.productName = main.product.productName;
        o.goodsId = main.saleUnitId;
        o.goodsName = main.saleUnitName;
        o.packType = main.product.packType;
        o.refundDetail = o.refundDetail == null ? "N" : o.refundDetail;
        o.suiShiTui = main.refundable;
        o.autoRefund = main.autoRefund;
        o.modifyTravellerTimes = main.modifyTravellerTimes;
        if ("PAY".equals(main.product.payTarget)) {
            o.paymentTarget = "TOSUPPLIER";
            o.waitPaymentTime = null;
        }
    }

    void fillHotelOrder(Order o, Room r, int roomCount) {
        o.productId = r.hotel.productId;
        o.productName = r.hotel.productName;
        o.goodsName = r.goodsName;
        o.branchName = r.branchName;
        o.breakfast = r.breakfast;
        o.refundDetail = o.refundDetail == null ? "N" : o.refundDetail;
        o.suiShiTui = r.refundable;
        o.autoRefund = r.autoRefund;
        o.quantity = roomCount;
        o.nightNum = (int) (LocalDate.parse(o.endDate).toEpochDay() - LocalDate.parse(o.visitDate).toEpochDay());
        o.amount = roomTotal(r, o.visitDate, o.endDate, roomCount);
        if (o.hotelStatus == null) {
            o.hotelStatus = "PAYED".equals(o.paymentStatus) ? "COMFIRMED" : "CANCEL".equals(o.orderStatus) ? "CANCELED" : "UNPAID";
        }
    }

    // ---- accounts, sessions, codes ----

    Account account(String accountUserId) {
        for (Account a : data.accounts) {
            if (a.accountUserId.equals(accountUserId)) {
                return a;
            }
        }
        return null;
    }

    Account accountBy(String userName, String mobile) {
        for (Account a : data.accounts) {
            if (userName != null && userName.equals(a.userName) || mobile != null && mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    Session newSession() {
        Session s = new Session(randomHex(16));
        sessions.put(s.id, s);
        return s;
    }

    String newSmsCode(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[backend] SMS to " + mobile + ": " + code);
        return code;
    }

    /** True when the code is the one last sent to this mobile; a matching code is used up. */
    boolean useSmsCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    static String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return sb.toString();
    }

    String newOrderId() {
        while (orders.containsKey(String.valueOf(nextId))) {
            nextId++;
        }
        return String.valueOf(nextId++);
    }

    static Record record(Order o, BigDecimal amount, String user, String canal, String time) {
        Record r = new Record();
        r.orderId = o.orderId;
        r.productName = o.productName;
        r.amount = money(amount);
        r.createTime = time;
        r.consumerUserName = user;
        r.refundCanal = canal;
        return r;
    }

    // ---- prices and stock ----

    static boolean weekend(String date) {
        DayOfWeek d = LocalDate.parse(date).getDayOfWeek();
        return d == DayOfWeek.SATURDAY || d == DayOfWeek.SUNDAY;
    }

    /** The distributor's price of a ticket on a date (weekends cost weekendExtra more). */
    static BigDecimal price(Goods g, String date) {
        return date != null && !g.aperiodic && weekend(date) ? g.distPrice.add(g.weekendExtra) : g.distPrice;
    }

    static BigDecimal roomPrice(Room r, String date) {
        return weekend(date) && r.weekendPrice != null ? r.weekendPrice : r.price;
    }

    static BigDecimal roomTotal(Room r, String start, String end, int count) {
        BigDecimal sum = BigDecimal.ZERO;
        for (String d : nights(start, end)) {
            sum = sum.add(roomPrice(r, d));
        }
        return sum.multiply(BigDecimal.valueOf(count));
    }

    static List<String> nights(String start, String end) {
        List<String> list = new ArrayList<>();
        for (LocalDate d = LocalDate.parse(start); d.isBefore(LocalDate.parse(end)); d = d.plusDays(1)) {
            list.add(d.toString());
        }
        return list;
    }

    /** Whether a dated ticket can be booked for the date (today up to g.days ahead). */
    static boolean onSale(Goods g, String date) {
        if (g.aperiodic) {
            return true;
        }
        LocalDate d = LocalDate.parse(date), today = LocalDate.now();
        return !d.isBefore(today) && !d.isAfter(today.plusDays(g.days));
    }

    private static String stockKey(Goods g, String date, String act) {
        return g.saleUnitId + "|" + (g.aperiodic ? "-" : date) + (g.circus ? "|" + act : "");
    }

    int stockLeft(Goods g, String date, String act) {
        Integer used = sold.get(stockKey(g, date, act));
        return g.stock - (used == null ? 0 : used);
    }

    void take(Goods g, String date, String act, int count) {
        String key = stockKey(g, date, act);
        Integer used = sold.get(key);
        sold.put(key, (used == null ? 0 : used) + count);
    }

    int roomsLeft(Room r, String start, String end) {
        int left = r.rooms;
        for (String d : nights(start, end)) {
            Integer used = sold.get(r.goodsId + "|" + d);
            left = Math.min(left, r.rooms - (used == null ? 0 : used));
        }
        return left;
    }

    void takeRooms(Room r, String start, String end, int count) {
        for (String d : nights(start, end)) {
            Integer used = sold.get(r.goodsId + "|" + d);
            sold.put(r.goodsId + "|" + d, (used == null ? 0 : used) + count);
        }
    }

    /** Gives an order's tickets or rooms back (on cancel and refund). */
    void release(Order o) {
        if ("TICKET".equals(o.productType)) {
            for (Item item : o.items) {
                take(goods.get(item.goodsId), item.visitDate, item.circusActId, -item.quantity);
            }
        } else if ("HOTEL".equals(o.productType)) {
            takeRooms(rooms.get(o.goodsId), o.visitDate, o.endDate, -o.quantity);
        }
    }

    BigDecimal refundChargeOf(Order o) {
        if ("TICKET".equals(o.productType)) {
            return goods.get(o.goodsId).refundCharge;
        }
        Room r = rooms.get(o.goodsId);
        return r == null ? BigDecimal.ZERO : r.refundCharge;
    }

    // ---- orders ----

    /** The order, if it exists and belongs to the session's account; else a failure. */
    Order order(String orderId, Account a) {
        Order o = orders.get(orderId);
        if (o == null || !o.accountUserId.equals(a.accountUserId)) {
            throw fail("订单不存在");
        }
        expire(o);
        return o;
    }

    /** An unpaid online order whose time to pay is over is cancelled, as the backend's job would. */
    void expire(Order o) {
        if ("UNPAY".equals(o.paymentStatus) && "NORMAL".equals(o.orderStatus) && o.waitPaymentTime != null
                && LocalDateTime.parse(o.waitPaymentTime, TIME).isBefore(LocalDateTime.now())) {
            o.orderStatus = "CANCEL";
            if (o.hotelStatus != null) {
                o.hotelStatus = "CANCELED";
            }
            release(o);
        }
    }

    /** The part of an order that the next payment settles: the deposit, the rest, or the whole. */
    static BigDecimal due(Order o) {
        if (o.downpaymentAmount.signum() > 0 && "UNPAY".equals(o.downpaymentStatus)) {
            return o.downpaymentAmount;
        }
        if (o.downpaymentAmount.signum() > 0 && "UNPAY".equals(o.finalpaymentStatus)) {
            return o.finalpaymentAmount;
        }
        return o.amount;
    }

    static boolean payable(Order o) {
        return "NORMAL".equals(o.orderStatus) && !"PAYED".equals(o.paymentStatus) && !"TOSUPPLIER".equals(o.paymentTarget)
                && !"DIST_INTERFACE".equals(o.orderChannel);
    }

    /** Records a settled payment of the due part on the order. */
    static void markPaid(Order o, String by) {
        if (o.downpaymentAmount.signum() > 0 && "UNPAY".equals(o.downpaymentStatus)) {
            o.downpaymentStatus = "PAYED";
            o.paymentStatus = o.finalpaymentAmount.signum() > 0 ? "PARTPAY" : "PAYED";
        } else {
            if (o.downpaymentAmount.signum() > 0) {
                o.finalpaymentStatus = "PAYED";
            }
            o.paymentStatus = "PAYED";
            o.waitPaymentTime = null;
        }
        o.paidBy = by;
        if ("HOTEL".equals(o.productType) && "PAYED".equals(o.paymentStatus)) {
            o.hotelStatus = "COMFIRMED";
        }
    }

    static String money(BigDecimal v) {
        return v == null ? null : v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return LocalDateTime.now().withNano(0).format(TIME);
    }
}
