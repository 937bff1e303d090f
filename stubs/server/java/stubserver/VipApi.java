// Stand-in for the app's own server (which can't be had): part of stubs/server.
package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Products, orders and uses: the products and pay ways of products.json, an order per buy or
 * subscription request, and one use counted per api/scan/vipop. Nothing is ever paid here: an
 * order stays unpaid (a subscription unsigned) until a test calls {@link StubServer#markPaid} or
 * {@link StubServer#markLastOrderPaid}; only then does its user get the VIP days (member_level,
 * viptime days) or the uses (member_vipnums, vipnums) of the product.
 */
final class VipApi {

    private static final String LEVEL = "member_level";
    private static final String NUMS = "member_vipnums";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final AccountApi accounts;
    private final List<Order> orders = new ArrayList<>();
    private StubServer server;
    private int nextOrder = 1;

    VipApi(AccountApi accounts) {
        this.accounts = accounts;
    }

    void install(StubServer server) {
        this.server = server;
        server.route("GET", "api/scan/product", request -> server.jsonResource("products.json"));
        server.route("POST", "api/scan/buy", this::buy);
        server.route("POST", "api/scan/orderstatus", this::orderStatus);
        server.route("POST", "api/pdf/page-sign", this::pageSign);
        server.route("POST", "api/pdf/agreement-result", this::agreementResult);
        server.route("GET", "pay/page", this::payPage);
        server.route("POST", "api/scan/vipop", this::vipOp);
    }

    /** One order: what was bought, by whom, how, and whether it has been paid (or signed). */
    private static final class Order {
        int id;
        String outTradeNo;
        User user;
        String buyType;
        JsonObject product;
        boolean paid;
        String createdAt;
        String updatedAt;
    }

    /** Marks the order paid and gives its user what it bought; false when there is no such order. */
    boolean markPaid(String outTradeNo) {
        synchronized (accounts) {
            Order order = find(outTradeNo);
            if (order == null) {
                return false;
            }
            if (!order.paid) {
                order.paid = true;
                order.updatedAt = now();
                grant(order);
            }
            return true;
        }
    }

    /** The out_trade_no of the newest order, or null when there is none. */
    String lastOrderNo() {
        synchronized (accounts) {
            return orders.isEmpty() ? null : orders.get(orders.size() - 1).outTradeNo;
        }
    }

    /**
     * Form: pay_way_id, buy_type (member_level or member_vipnums) and the product id. The answer
     * is the app's VipPayResponse: for a native Alipay pay way an order-info string, for native
     * WeChat the WxPayModel fields as JSON, for any other pay way a page on this server.
     */
    private JsonObject buy(Request request) {
        JsonObject products = server.jsonResource("products.json").getAsJsonObject();
        JsonObject payWay = byId(products.getAsJsonArray("pay_way"), request.param("pay_way_id"));
        if (payWay == null) {
            throw new ApiException("支付方式不存在");
        }
        String buyType = request.param("buy_type");
        JsonArray list = LEVEL.equals(buyType) || NUMS.equals(buyType) ? products.getAsJsonArray(buyType) : null;
        JsonObject product = list == null ? null : byId(list, request.param("id"));
        if (product == null) {
            throw new ApiException("商品不存在");
        }
        Order order = newOrder(request, buyType, product);
        String payType = payWay.get("pay_type").getAsString();
        int isNative = payWay.get("is_native").getAsInt();
        String payInfo;
        if (isNative != 1) {
            payInfo = pageUrl(order);
        } else if (payType.equals("zhifubao")) {
            payInfo = aliOrderInfo(order);
        } else if (payType.equals("weixin")) {
            payInfo = wxPayInfo(order).toString();
        } else {
            throw new ApiException("支付方式不存在");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("is_native", isNative);
        answer.addProperty("pay_info", payInfo);
        answer.addProperty("pay_type", payType);
        return answer;
    }

    /**
     * Body: the app's OrderStatusRequest (token, user_id, app_ver_code, nonce), which names no
     * order: the state of the newest order of the request's user (its headers carry the same token
     * and user id). The app refreshes the user on any success, so an unpaid order is a failure.
     */
    private String orderStatus(Request request) {
        synchronized (accounts) {
            User user = accounts.current(request);
            Order order = null;
            for (Order o : orders) {
                if (o.user == user) {
                    order = o;
                }
            }
            if (user == null || order == null) {
                throw new ApiException("订单不存在");
            }
            if (!order.paid) {
                throw new ApiException("订单未支付");
            }
            return "paid";
        }
    }

    /**
     * Form id: a member_level product sold as a subscription. The answer is the app's SignInfo:
     * the order and the signing page, a page on this server.
     */
    private JsonObject pageSign(Request request) {
        JsonObject products = server.jsonResource("products.json").getAsJsonObject();
        JsonObject product = byId(products.getAsJsonArray(LEVEL), request.param("id"));
        if (product == null) {
            throw new ApiException("商品不存在");
        }
        Order order = newOrder(request, LEVEL, product);
        JsonObject answer = new JsonObject();
        answer.addProperty("mweb_url", pageUrl(order));
        answer.addProperty("out_trade_no", order.outTradeNo);
        return answer;
    }

    /**
     * Form out_trade_no: the app's SignStatusBean for the subscription. status 1 is signed (a
     * test marked the order paid); 2 is not signed yet, which the app neither takes as signed (1)
     * nor as failed (0), so it asks again on its next resume.
     */
    private JsonObject agreementResult(Request request) {
        synchronized (accounts) {
            Order order = find(request.param("out_trade_no"));
            if (order == null) {
                throw new ApiException("订单不存在");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", order.id);
            answer.addProperty("status", order.paid ? 1 : 2);
            answer.addProperty("external_agreement_no", order.outTradeNo);
            answer.addProperty("uid", Integer.parseInt(order.user.id));
            answer.addProperty("created_at", order.createdAt);
            answer.addProperty("updated_at", order.updatedAt);
            return answer;
        }
    }

    /** The page a web pay way or a subscription opens: it says the order waits for payment. */
    private Reply payPage(Request request) {
        Order order;
        synchronized (accounts) {
            order = find(request.param("out_trade_no"));
        }
        String text = order == null ? "订单不存在"
                : "订单 " + order.outTradeNo + (order.paid ? " 已支付" : " 待支付（本服务器不收款）");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付</title></head><body><p>"
                + text + "</p></body></html>";
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One use by the request's user: free while its VIP time lasts, else one of its remaining
     * uses (vipnums); with none left the use is refused. The answer is the user.
     */
    private JsonElement vipOp(Request request) {
        synchronized (accounts) {
            User user = accounts.current(request);
            if (user == null) {
                throw new ApiException("unknown device, please register first");
            }
            boolean vip = user.is_vip == 1 && user.vip_expire_time > System.currentTimeMillis();
            if (!vip) {
                if (user.vipnums <= 0) {
                    throw new ApiException("使用次数不足");
                }
                user.vipnums--;
            }
            return accounts.answer(user, request);
        }
    }

    /** Only a signed-in account (is_register 1) can order. */
    private Order newOrder(Request request, String buyType, JsonObject product) {
        synchronized (accounts) {
            User user = accounts.current(request);
            if (user == null || user.is_register != 1) {
                throw new ApiException("请先登录");
            }
            Order order = new Order();
            order.id = nextOrder++;
            order.outTradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + String.format("%06d", order.id);
            order.user = user;
            order.buyType = buyType;
            order.product = product;
            order.createdAt = now();
            order.updatedAt = order.createdAt;
            orders.add(order);
            System.out.println("stubserver: order " + order.outTradeNo + " (" + buyType + " "
                    + product.get("id").getAsInt() + ") for user " + user.id + " waits for payment");
            return order;
        }
    }

    private void grant(Order order) {
        User user = order.user;
        if (order.buyType.equals(LEVEL)) {
            long days = Long.parseLong(order.product.get("viptime").getAsString());
            long from = Math.max(System.currentTimeMillis(), user.vip_expire_time);
            user.is_vip = 1;
            user.vip = "1";
            user.vip_expire_time = from + days * DAY_MILLIS;
            user.vip_expire_time_format = new SimpleDateFormat("yyyy-MM-dd").format(new Date(user.vip_expire_time));
        } else {
            user.vipnums += Integer.parseInt(order.product.get("vipnums").getAsString());
        }
    }

    private String pageUrl(Order order) {
        return server.url() + "pay/page?out_trade_no=" + order.outTradeNo;
    }

    /** An Alipay app-pay order string, shaped like the real one; the Alipay stand-in pays nothing. */
    private static String aliOrderInfo(Order order) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", order.outTradeNo);
        biz.addProperty("total_amount", order.product.get("price").getAsString());
        biz.addProperty("subject", order.product.get("name").getAsString());
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        // The sign is the fixed text "stub" and the app_id is made up, whereas a real Alipay
        // app-pay string carries an RSA2 signature over its parameters made with the merchant's
        // private key, so Alipay itself would not accept this string.
        return "app_id=stub-alipay-app&biz_content=" + encode(biz.toString())
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + encode(order.createdAt) + "&version=1.0&sign=stub";
    }

    /** The WeChat pay request fields (the app's WxPayModel); the WeChat stand-in pays nothing. */
    private static JsonObject wxPayInfo(Order order) {
        JsonObject pay = new JsonObject();
        pay.addProperty("appid", "stub-wechat-app");
        pay.addProperty("partnerid", "stub-partner");
        pay.addProperty("prepayid", "wx" + order.outTradeNo);
        pay.addProperty("package", "Sign=WXPay");
        pay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is the fixed text "stub", whereas a real WeChat Pay app request carries a
        // signature computed over these fields with the merchant's key, so WeChat itself would not
        // accept this request.
        pay.addProperty("sign", "stub");
        return pay;
    }

    private Order find(String outTradeNo) {
        for (Order order : orders) {
            if (order.outTradeNo.equals(outTradeNo)) {
                return order;
            }
        }
        return null;
    }

    private static JsonObject byId(JsonArray list, String id) {
        if (list == null || id == null) {
            return null;
        }
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("id").getAsString().equals(id.trim())) {
                return item;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
