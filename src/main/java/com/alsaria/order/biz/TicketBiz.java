/*
 * Builds the ticket-ordering requests: price calendars, show times and stock, fill-order data,
 * goods descriptions, related goods, stock checks, order detail and creation, area codes and
 * provinces. Each public method fills a RequestParams map and hands it to ApiProvider.httpRequest
 * with an OrderUrlEnum, a result bean class and itself, and the caller's Subscriber receives the
 * result. getHttpObservable is the shared callback that maps the OrderUrlEnum to a
 * requestTicketData Retrofit call. Several methods add the user id read from SharedPreferences
 * under "user_id".
 */
package com.alsaria.order.biz;

import android.content.Context;

import com.google.gson.Gson;
import com.alsaria.base.dial.HttpObservableCallback;
import com.alsaria.base.provider.ApiProvider;
import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.http.BaseAPI;
import com.alsaria.http.RequestParams;
import com.alsaria.http.UrlEnum;
import com.alsaria.order.bean.AreaCodesModel;
import com.alsaria.order.bean.CheckStockRequest;
import com.alsaria.order.bean.CircusTimeBean;
import com.alsaria.order.bean.CreateFillTicketRequest;
import com.alsaria.order.bean.CreateOrderBean;
import com.alsaria.order.bean.ExpressageVo;
import com.alsaria.order.bean.FillOrderBean;
import com.alsaria.order.bean.MultiTicketModel;
import com.alsaria.order.bean.OrderDetailBean;
import com.alsaria.order.bean.ProvinceAndCity;
import com.alsaria.order.bean.TicketDescBean;
import com.alsaria.order.bean.TicketStock;
import com.alsaria.order.bean.TimePriceBean;
import com.alsaria.order.http.OrderApi;
import com.alsaria.order.http.OrderUrlEnum;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class TicketBiz implements HttpObservableCallback {
    /**
     * Relative web paths; productUrl takes the product id in its %s and carries fromNative=true.
     */
    public static final String tuigaiUrl = "/B2B/ticket/refundDesc";
    public static final String ruyuanUrl = "/B2B/ticket/ticketDesc";
    public static final String productUrl = "/B2B/ticket/detail?productId=%s&fromNative=true";
    private Context context;
    private ApiProvider apiProvider;

    public TicketBiz(Context context) {
        this.context = context;
        apiProvider = ApiProvider.getInstance();
    }

    @Override
    public Observable getHttpObservable(UrlEnum urlEnum, RequestParams request) {
        // The cast requires an OrderUrlEnum; the enum supplies host, version and method, and the
        // parameter map becomes the request data.
        OrderUrlEnum orderUrlEnum = (OrderUrlEnum) urlEnum;
        return BaseAPI.getRetrofit(orderUrlEnum.getHost()).create(OrderApi.class).requestTicketData(orderUrlEnum.getVersion(), orderUrlEnum.getMethod(), request.getParamsMap());
    }

    /**
     * Asks for the prices of one sale unit between startDate and endDate; packType is passed
     * through unchanged.
     */
    public void getTimePrice(String saleUnitId, String startDate, String endDate, String packType, Subscriber<TimePriceBean> subscriber) {
        RequestParams request = new RequestParams();
        request.put("saleUnitId", saleUnitId);
        request.put("startDate", startDate);
        request.put("endDate", endDate);
        request.put("packType", packType);
        apiProvider.httpRequest(context, OrderUrlEnum.GetTimePrice, request, subscriber, TimePriceBean.class, this);
    }

    public void getCircusTime(String goodsId, String visiDate, Subscriber<CircusTimeBean> subscriber) {
        RequestParams request = new RequestParams();
        request.put("goodsId", goodsId);
        // The visit date is sent under the key "visitTime".
        request.put("visitTime", visiDate);

        apiProvider.httpRequest(context, OrderUrlEnum.GetCircusTime, request, subscriber, CircusTimeBean.class, this);
    }

    /**
     * Server keys differ from the parameter names: goodsCount goes as "quantity" and performId as
     * "circusActId"; all values are strings.
     */
    public void getCircusStock(String goodsCount, String goodsId, String visitDate, String performId, Subscriber<TicketStock> subscriber) {
        RequestParams request = new RequestParams();
        request.put("quantity", goodsCount);
        request.put("goodsId", goodsId);
        request.put("visitTime", visitDate);
        request.put("circusActId", performId);

        apiProvider.httpRequest(context, OrderUrlEnum.GetCircusStock, request, subscriber, TicketStock.class, this);
    }

    /**
     * Wraps the items, the visit date and the stored user id in a CreateFillTicketRequest, then
     * sends it as one JSON string under the single key "request" rather than as separate fields.
     */
    public void getFillOrder(List<CreateFillTicketRequest.TicketOrderRequestBean> items, String visitDate, Subscriber<FillOrderBean> subscriber) {
        RequestParams request = new RequestParams();
        CreateFillTicketRequest createOrderRequest = new CreateFillTicketRequest();
        createOrderRequest.visitDate = visitDate;
        String userId = SharedPreferencesHelper.readString(context, "user_id");
        createOrderRequest.userId = userId;
        createOrderRequest.items = items;
        Gson gson = new Gson();
        String json = gson.toJson(createOrderRequest);
        request.put("request", json);

        apiProvider.httpRequest(context, OrderUrlEnum.GetFillOrder, request, subscriber, FillOrderBean.class, this);
    }

    public void getTicketDesc(String productId, String goodsId, Subscriber<TicketDescBean> subscriber) {
        RequestParams request = new RequestParams();
        request.put("productId", productId);
        request.put("goodsId", goodsId);

        apiProvider.httpRequest(context, OrderUrlEnum.GetGoodsDesc, request, subscriber, TicketDescBean.class, this);
    }

    /**
     * supplier is sent as "suppGoodsId", together with the stored user id and the visit date as
     * "visitTime".
     */
    public void getMoreTicketList(String supplier, String visitDate, Subscriber<MultiTicketModel> subscriber) {

        RequestParams request = new RequestParams();
        request.put("suppGoodsId", supplier);
        String userId = SharedPreferencesHelper.readString(context, "user_id");
        request.put("userId", userId);
        request.put("visitTime", visitDate);

        apiProvider.httpRequest(context, OrderUrlEnum.FindRelatedGoods, request, subscriber, MultiTicketModel.class, this);
    }

    /**
     * Same JSON-in-"request" shape as getFillOrder, with the expressage data added to the body.
     */
    public void checkStock(List<CheckStockRequest.CheckStockBean> items, String visitDate, ExpressageVo expressageVo, Subscriber<TicketStock> subscriber) {
        RequestParams request = new RequestParams();
        CheckStockRequest checkStockRequest = new CheckStockRequest();
        checkStockRequest.visitDate = visitDate;
        checkStockRequest.expressageVo = expressageVo;
        String userId = SharedPreferencesHelper.readString(context, "user_id");
        checkStockRequest.userId = userId;
        checkStockRequest.items = items;
        Gson gson = new Gson();
        String json = gson.toJson(checkStockRequest);
        request.put("request", json);
        // The user id goes both inside the JSON body and as a top-level "userId" field, each read
        // from SharedPreferences.
        request.put("userId", SharedPreferencesHelper.readString(context, "user_id"));
        apiProvider.httpRequest(context, OrderUrlEnum.CheckStock, request, subscriber, TicketStock.class, this);
    }

    /**
     * Only the order id is sent; no user id is added.
     */
    public void getOrderDetail(String orderId, Subscriber<OrderDetailBean> subscriber) {

        RequestParams request = new RequestParams();
        request.put("orderId", orderId);

        apiProvider.httpRequest(context, OrderUrlEnum.GetOrderDetail, request, subscriber, OrderDetailBean.class, this);
    }

    /**
     * The caller builds the whole parameter set; nothing is added here.
     */
    public void createOrder(RequestParams request, Subscriber<CreateOrderBean> subscriber) {

        apiProvider.httpRequest(context, OrderUrlEnum.CreateOrder, request, subscriber, CreateOrderBean.class, this);
    }

    public void getAreaCodes(Subscriber<AreaCodesModel> subscriber) {
        // Sends no parameters.
        RequestParams params = new RequestParams();
        apiProvider.httpRequest(context, OrderUrlEnum.GetAreaCodes, params, subscriber, AreaCodesModel.class, this);
    }

    /**
     * As with createOrder, the caller supplies all parameters.
     */
    public void getProvince(RequestParams request, Subscriber<ProvinceAndCity> subscriber) {
        apiProvider.httpRequest(context, OrderUrlEnum.GetProvinceAndCity, request, subscriber, ProvinceAndCity.class, this);
    }
}
