/*
 * Stand-in for the company's backend, used by the tests and the start command; not part of the app.
 * The user group (api/{v}/client/user/...): login by password or SMS code with the image captcha,
 * logout, version check, login password, and the account's sub-distributors and their orders.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Backend.obj;
import static backend.Store.fail;

final class UserApi {

    /** Digits 0-9 as 3x5 dot patterns (row by row), so the captcha needs no installed font. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    static void register(Backend b) {
        Store s = b.store;
        b.route("client/user/getSendSMS", c -> {
            if (s.accountBy(null, c.p("mobile")) == null) {
                throw fail("该手机号未注册");
            }
            s.newSmsCode(c.p("mobile"));
            return obj("message", "验证码已发送");
        });
        b.route("client/user/userLogin", c -> {
            Store.Session session = loginSession(s, c);
            Store.Account a = s.accountBy(c.p("userName"), null);
            checkCaptcha(session, a, c.params.containsKey("authCode") ? c.p("authCode") : c.p("imageCode"));
            if (a == null || !a.password.equals(c.params.get("password"))) {
                if (a != null) {
                    a.captchaNeeded = true;
                }
                throw loginFail(a != null, "用户名或密码错误");
            }
            return login(session, a);
        });
        b.route("client/user/mobileLogin", c -> {
            Store.Session session = loginSession(s, c);
            Store.Account a = s.accountBy(null, c.p("mobile"));
            if (a == null) {
                throw fail("该手机号未注册");
            }
            checkCaptcha(session, a, c.params.containsKey("imageCode") ? c.p("imageCode") : c.p("authCode"));
            if (!s.useSmsCode(a.mobile, c.p("authenticationCode"))) {
                throw fail("短信验证码错误");
            }
            return login(session, a);
        });
        b.route("client/user/logout", c -> {
            s.sessions.remove(c.p("sessionId"));
            return new JsonObject();
        });
        b.route("client/user/checkVersionUpdate", c -> {
            Store.AppVersion v = s.data.appVersion;
            if (compareVersions(v.latest, c.p("lvversion")) <= 0) {
                return obj("hasNewVersion", false, "newVersion", v.latest);
            }
            return obj("hasNewVersion", true, "newVersion", v.latest, "forceUpdate", v.forceUpdate,
                    "updateUrl", b.base + v.downloadPath, "content", v.content, "title", v.title);
        });
        b.route("client/user/modifyPassword", c -> {
            if (!c.account.password.equals(c.params.get("oldPassword"))) {
                throw fail("原密码错误");
            }
            if (c.p("newPassword").length() < 6) {
                throw fail("新密码不能少于6位");
            }
            c.account.password = c.p("newPassword");
            return new JsonObject();
        });
        b.route("client/user/secondDistributorList", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (Store.SubUser u : c.account.subs) {
                rows.add(obj("secondUserId", u.secondUserId, "secondUserName", u.secondUserName, "secondRealName", u.secondRealName,
                        "secondMobileNumber", u.secondMobileNumber, "secondFinalStatus", u.secondFinalStatus));
            }
            return Backend.page("tntSecondUserList", rows, Backend.intOf(c.p("pageNo"), 1), Backend.intOf(c.p("pageSize"), 10));
        });
        b.route("client/user/secondUserEdit", c -> {
            Store.SubUser u = sub(c);
            String status = c.p("secondFinalStatus");
            if (!status.isEmpty() && !"DOING".equals(status) && !"END".equals(status)) {
                throw fail("状态不正确");
            }
            if (!c.p("secondMobileNumber").isEmpty() && !c.p("secondMobileNumber").matches("1\\d{10}")) {
                throw fail("手机号格式不正确");
            }
            if (!c.p("secondUserName").isEmpty()) {
                u.secondUserName = c.p("secondUserName");
            }
            if (!c.p("secondRealName").isEmpty()) {
                u.secondRealName = c.p("secondRealName");
            }
            if (!c.p("secondMobileNumber").isEmpty()) {
                u.secondMobileNumber = c.p("secondMobileNumber");
            }
            if (!status.isEmpty()) {
                u.secondFinalStatus = status;
            }
            return new JsonObject();
        });
        b.route("client/user/resetPassword", c -> {
            Store.SubUser u = sub(c);
            u.password = String.format("%06d", Store.RANDOM.nextInt(1000000));
            return obj("tips", u.password);
        });
        b.route("client/user/viewOrder", c -> {
            Store.SubUser u = sub(c);
            List<Store.Order> list = new ArrayList<>();
            for (Store.Order o : OrderApi.newestFirst(s)) {
                if (u.secondUserId.equals(o.secondUserId) && o.accountUserId.equals(c.account.accountUserId)
                        && OrderApi.matches(o, c.p("keyword"))) {
                    list.add(o);
                }
            }
            return OrderApi.listPage(list, Backend.intOf(c.p("pageNo"), 1));
        });
    }

    private static Store.SubUser sub(Backend.Call c) {
        for (Store.SubUser u : c.account.subs) {
            if (u.secondUserId.equals(c.p("secondUserId"))) {
                return u;
            }
        }
        throw fail("分销商不存在");
    }

    private static Store.Session loginSession(Store s, Backend.Call c) {
        Store.Session session = s.sessions.get(c.p("sessionId"));
        if (session == null) {
            throw fail("会话已失效，请重新登录");
        }
        return session;
    }

    /** Once an account has had a wrong password, each login must carry the session's image code. */
    private static void checkCaptcha(Store.Session session, Store.Account a, String code) {
        if (a == null || !a.captchaNeeded) {
            return;
        }
        String drawn = session.captcha;
        session.captcha = null;
        if (drawn == null || !drawn.equalsIgnoreCase(code)) {
            throw loginFail(true, code.isEmpty() ? "请输入图片验证码" : "图片验证码错误");
        }
    }

    private static Store.Fail loginFail(boolean captcha, String message) {
        Store.Fail f = fail(message);
        f.payload.addProperty("isAuthCodeNeed", captcha);
        return f;
    }

    private static JsonObject login(Store.Session session, Store.Account a) {
        a.captchaNeeded = false;
        session.account = a;
        session.captcha = null;
        return obj("userId", a.userId, "accountUserId", a.accountUserId, "userName", a.userName,
                "levelId", a.levelId, "cooperationMode", a.cooperationMode, "mobileNumber", a.mobile,
                "phoneNumber", a.phoneNumber, "canSubDist", a.canSubDist, "serviceTel", a.serviceTel,
                "cooperaTel", a.cooperaTel, "showDistributor", a.showDistributor, "isAuthCodeNeed", false);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Backend.intOf(i < x.length ? x[i] : "0", 0) - Backend.intOf(i < y.length ? y[i] : "0", 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** GET api/1.0/client/user/createValidateCode?sessionId=…: a new code for the session, as a PNG. */
    static void captchaImage(Backend b, HttpExchange ex, Map<String, String> p) throws IOException {
        String code;
        synchronized (b.store) {
            Store.Session session = b.store.sessions.get(p.get("sessionId"));
            if (session == null) {
                Backend.respond(ex, 404, "text/plain", "no session");
                return;
            }
            code = String.format("%04d", Store.RANDOM.nextInt(10000));
            session.captcha = code;
        }
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 100, 36);
        g.setColor(new Color(0xB0B0B0));
        for (int i = 0; i < 6; i++) {
            g.drawLine(Store.RANDOM.nextInt(100), Store.RANDOM.nextInt(36), Store.RANDOM.nextInt(100), Store.RANDOM.nextInt(36));
        }
        g.setColor(new Color(0x1F3A93));
        for (int i = 0; i < code.length(); i++) {
            String dots = DIGITS[code.charAt(i) - '0'];
            int x = 12 + i * 22, y = 4 + Store.RANDOM.nextInt(5);
            for (int d = 0; d < 15; d++) {
                if (dots.charAt(d) == '1') {
                    g.fillRect(x + d % 3 * 5, y + d / 3 * 5, 5, 5);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        Backend.respond(ex, 200, "image/png", png.toByteArray());
    }
}
