/*
 * Stand-in for the company's backend, used by the tests and the start command; not part of the app.
 * The H5 pages the app opens in its web view, as plain HTML built from the seed data: the home page
 * with a booking link per ticket and room (links the app intercepts: getOrderFillTicket?…,
 * getOrderFillHotel?…), and the ticket, hotel, cruise, route, description, refund and agreement pages.
 */
package backend;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Map;

final class H5Pages {

    /** Tells the app the page is ready (bridge window.lvmm, handler lvJSCallNativeHandler). */
    private static final String SCRIPT = "<script>\n"
            + "function native(method) {\n"
            + "  if (window.lvmm) window.lvmm.callHandler('lvJSCallNativeHandler', JSON.stringify({methodName: method, parameter: {}}), '');\n"
            + "}\n"
            + "window.addEventListener('load', function () { native('lvJSHideLoading'); });\n"
            + "</script>\n";

    static void serve(Backend b, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = Backend.params(ex);
        String html = b.call(() -> page(b.store, path, p));
        Backend.respond(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                html == null ? layout("页面不存在", "<p>页面不存在</p>", true) : html);
    }

    private static String page(Store s, String path, Map<String, String> p) {
        if (path.equals("/webapp/B2B/homePage/") || path.equals("/webapp/B2B/homePage")) {
            return home(s);
        }
        if (path.equals("/B2B/ticket/detail")) {
            Store.Ticket t = ticket(s, p.get("productId"));
            if (t == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder("<p>" + esc(t.description) + "</p><ul>");
            for (Store.Goods g : t.goods) {
                sb.append("<li>").append(esc(g.saleUnitName)).append(" ¥").append(Store.money(g.distPrice)).append("</li>");
            }
            return layout(t.productName, sb.append("</ul>").toString(), true);
        }
        if (path.equals("/B2B/ticket/ticketDesc") || path.equals("/B2B/ticket/refundDesc")) {
            Store.Goods g = s.goods.get(p.get("goodsId"));
            if (g == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            if (path.endsWith("refundDesc")) {
                sb.append(para("退改说明", g.desc == null ? null : g.desc.get("goodsRefundDesc")));
            } else if (g.desc != null) {
                for (Map.Entry<String, JsonElement> e : g.desc.entrySet()) {
                    sb.append(para(e.getKey(), e.getValue()));
                }
            }
            return layout(g.product.productName + " " + g.saleUnitName, sb.toString(), true);
        }
        if (path.startsWith("/B2B/hotel/hotelDetail/")) {
            String id = path.substring("/B2B/hotel/hotelDetail/".length());
            for (Store.Hotel h : s.data.hotels) {
                if (h.productId.equals(id)) {
                    StringBuilder sb = new StringBuilder("<p>" + esc(h.description) + "</p><ul>");
                    for (Store.Room r : h.goods) {
                        sb.append("<li>").append(esc(r.goodsName)).append(" ").append(esc(r.breakfast))
                                .append(" ¥").append(Store.money(r.price)).append("/晚</li>");
                    }
                    sb.append("</ul><p>").append(esc(h.returnRuleContent)).append("</p>");
                    return layout(h.productName, sb.toString(), true);
                }
            }
            return null;
        }
        if (path.equals("/B2B/common/agreement/agreement.html")) {
            return layout("预订协议", "<p>" + esc(s.data.agreement) + "</p>", true);
        }
        if (path.startsWith("/webapp/B2B/youlun/") || path.startsWith("/webapp/B2B/lineRoute/")) {
            // The product id sits after '#', which only the page sees: show that product's section.
            boolean ship = path.startsWith("/webapp/B2B/youlun/");
            StringBuilder sb = new StringBuilder();
            for (Store.Product pr : ship ? s.data.cruises : s.data.routes) {
                sb.append("<section class='product' data-id='").append(esc(pr.productId)).append("'><h2>")
                        .append(esc(pr.productName)).append("</h2><p>").append(esc(pr.description)).append("</p></section>");
            }
            sb.append("<script>\nvar m = location.hash.match(/product(?:\\/|Detail.*[?&]productId=)(\\d+)/);\n"
                    + "document.querySelectorAll('.product').forEach(function (e) {\n"
                    + "  if (m && e.getAttribute('data-id') !== m[1]) e.style.display = 'none';\n});\n</script>");
            return layout(ship ? "邮轮产品" : "线路产品", sb.toString(), true);
        }
        return null;
    }

    private static String home(Store s) {
        StringBuilder sb = new StringBuilder("<h2>门票</h2><ul>");
        for (Store.Ticket t : s.data.tickets) {
            for (Store.Goods g : t.goods) {
                sb.append("<li class='ticket'><a href='getOrderFillTicket?proId=").append(t.productId)
                        .append("&goodsId=").append(g.saleUnitId).append("&payTarget=").append(t.payTarget)
                        .append("&packType=").append(t.packType).append(g.aperiodic ? "&aperiodicFlag=true" : "").append("'>")
                        .append(esc(t.productName)).append(" ").append(esc(g.saleUnitName)).append(" ¥")
                        .append(Store.money(g.distPrice)).append("起</a> <a href='/B2B/ticket/detail?productId=")
                        .append(t.productId).append("'>详情</a></li>");
            }
        }
        sb.append("</ul><h2>酒店</h2><ul>");
        LocalDate in = LocalDate.now().plusDays(1);
        for (Store.Hotel h : s.data.hotels) {
            for (Store.Room r : h.goods) {
                sb.append("<li class='hotel'><a href='getOrderFillHotel?productId=").append(h.productId)
                        .append("&goodsId=").append(r.goodsId).append("&startDate=").append(in)
                        .append("&endDate=").append(in.plusDays(1)).append("'>").append(esc(h.productName)).append(" ")
                        .append(esc(r.goodsName)).append(" ¥").append(Store.money(r.price)).append("/晚</a> ")
                        .append("<a href='/B2B/hotel/hotelDetail/").append(h.productId).append("'>详情</a></li>");
            }
        }
        return layout("分销平台", sb.append("</ul>").toString(), false);
    }

    private static Store.Ticket ticket(Store s, String productId) {
        for (Store.Ticket t : s.data.tickets) {
            if (t.productId.equals(productId)) {
                return t;
            }
        }
        return null;
    }

    private static String para(String title, JsonElement text) {
        return text == null || text.isJsonNull() ? "" : "<h3>" + esc(title) + "</h3><p>" + esc(text.getAsString()) + "</p>";
    }

    private static String layout(String title, String body, boolean back) {
        return "<!DOCTYPE html>\n<html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width, initial-scale=1'><title>" + esc(title) + "</title>"
                + SCRIPT + "</head><body><h1>" + esc(title) + "</h1>"
                + (back ? "<p><a href='javascript:native(\"lvJSNativeBackAction\")'>返回</a></p>" : "")
                + body + "</body></html>\n";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
