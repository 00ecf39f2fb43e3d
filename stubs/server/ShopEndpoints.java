/*
 * Stand-in for the app's own server: the shop (goods, orders, coupons, comments, appointments,
 * the shop's FAQ, logistics) and activation codes.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

final class ShopEndpoints {

    private static volatile Store pages;

    private ShopEndpoints() {
    }

    static void register(AppServer server) {
        Store store = server.store();
        pages = store;

        server.on("shop/getShopTag", r -> store.list("shopTags"));

        // goods of one type ("type"; none = all), a page at a time
        server.on("shop/getItemList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (!r.has("type") || r.integer("type", 0) == g.get("type").getAsInt()) {
                    out.add(goods(g));
                }
            }
            return page(out, r);
        });
        server.on("shop/getItemDetail", r -> bought(store, needGoods(store, r.integer("id", 0)), r.user()));
        server.on("shopapi/goodsItem/listGoodsItemSingleForFront", r -> bought(store, needGoods(store, r.integer("id", 0)), r.user()));

        // goods whose name holds the words asked for
        server.on("shopapi/goodsItem/listGoodsItemForFrontByName", r -> {
            String name = r.need("name").trim();
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("goods")) {
                if (e.getAsJsonObject().get("name").getAsString().contains(name)) {
                    out.add(goods(e.getAsJsonObject()));
                }
            }
            return list(out);
        });

        server.on("shopapi/goodsAppraise/listGoodsAppraiseForFront", r ->
                page(store.where("goodsComments", "goodsId", r.integer("goodsId", 0)), r));
        server.on("shop/getComment", r -> page(store.where("goodsComments", "goodsId", r.integer("goodsId", 0)), r));

        // a comment on an order the user has: stored beside the goods, the order marked commented
        server.on("shop/addComment", r -> {
            JsonObject user = r.needUser();
            JsonObject order = store.find("orders", "id", r.integer("orderId", 0));
            if (order == null || order.get("ruserId").getAsInt() != user.get("id").getAsInt()) {
                throw new AppServer.ApiError("订单不存在");
            }
            if (!r.has("content")) {
                throw new AppServer.ApiError("请输入评价内容");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("goodsId", order.get("goodsId").getAsInt());
            comment.addProperty("ruserId", user.get("id").getAsInt());
            comment.addProperty("name", user.has("nikeName") ? user.get("nikeName").getAsString() : user.get("phone").getAsString());
            comment.addProperty("avatar", user.has("avatar") ? user.get("avatar").getAsString() : "");
            comment.addProperty("appraise", r.integer("appraise", 5));
            comment.addProperty("content", r.str("content"));
            comment.addProperty("imageUrl", r.has("imageUrl") ? r.str("imageUrl") : "");
            comment.addProperty("createTime", System.currentTimeMillis());
            store.add("goodsComments", comment);
            synchronized (store) {
                order.addProperty("isAppraise", 1);
            }
            return null;
        });

        // the user's orders, or the one of "orderNumber" / "id"
        server.on("shop/getMyOrder", r -> {
            JsonObject user = r.needUser();
            JsonArray out = new JsonArray();
            for (JsonElement e : store.where("orders", "ruserId", user.get("id").getAsInt())) {
                JsonObject o = e.getAsJsonObject();
                if ((r.has("orderNumber") && !r.str("orderNumber").equals(o.get("orderNumber").getAsString()))
                        || (r.has("id") && r.integer("id", 0) != o.get("id").getAsInt())) {
                    continue;
                }
                out.add(order(store, o));
            }
            return page(out, r);
        });

        server.on("shop/getMyCoupon", r -> page(coupons(store, r.needUser(), 0), r));
        // the goods that the user's coupon ("collectId") applies to: a coupon of goods 0 fits every goods
        server.on("shop/getCouponGoods", r -> {
            JsonObject coupon = store.find("coupons", "id", r.integer("collectId", 0));
            if (coupon == null || coupon.get("ruserId").getAsInt() != r.needUser().get("id").getAsInt()) {
                throw new AppServer.ApiError("优惠券不存在");
            }
            int forGoods = coupon.get("goodsId").getAsInt();
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("goods")) {
                if (forGoods == 0 || forGoods == e.getAsJsonObject().get("id").getAsInt()) {
                    out.add(goods(e.getAsJsonObject()));
                }
            }
            return out;
        });
        // recordType 1 used, 2 expired
        server.on("shop/getHistoryCoupon", r -> page(coupons(store, r.needUser(), r.integer("recordType", 1)), r));
        // the unused coupons that fit the goods (a coupon of goods 0 fits all)
        server.on("shop/getCanUseCoupon", r -> {
            int goodsId = r.integer("goodsId", 0);
            JsonArray out = new JsonArray();
            for (JsonElement e : coupons(store, r.needUser(), 0)) {
                int forGoods = e.getAsJsonObject().get("goodsId").getAsInt();
                if (forGoods == 0 || forGoods == goodsId) {
                    out.add(e);
                }
            }
            return page(out, r);
        });
        // the coupons that the goods' detail offers, each with the id that claims it ("collectId")
        server.on("shopapi/goodsActivation/listGoodsCodeCollByGoodsId", r -> freeCoupons(store, r.integer("goodsId", 0)));
        server.on("shop/getFreeCoupon", r -> freeCoupons(store, r.integer("goodsId", 0)));
        // one of them claimed ("collectId"), once: a coupon of the user's for the goods that offers it
        server.on("shop/getCouponInGoodsDetail", r -> {
            JsonObject user = r.needUser();
            JsonObject free = store.find("freeCoupons", "id", r.integer("collectId", 0));
            if (free == null) {
                throw new AppServer.ApiError("优惠券不存在");
            }
            for (JsonElement e : store.where("coupons", "ruserId", user.get("id").getAsInt())) {
                if (e.getAsJsonObject().has("freeCouponId") && e.getAsJsonObject().get("freeCouponId").getAsInt() == free.get("id").getAsInt()) {
                    throw new AppServer.ApiError("您已领取过该优惠券");
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("ruserId", user.get("id").getAsInt());
            c.add("name", free.get("name"));
            c.add("price", free.get("price"));
            c.add("goodsId", free.get("goodsId"));
            c.addProperty("state", 0);
            c.add("freeCouponId", free.get("id"));
            return store.add("coupons", c);
        });

        server.on("shop/getAppointment", r -> page(store.where("appointments", "ruserId", r.needUser().get("id").getAsInt()), r));
        server.on("shop/addAppointment", r -> {
            JsonObject user = r.needUser();
            JsonObject g = needGoods(store, r.integer("goodsId", 0));
            if (appointment(store, user, g) != null) {
                throw new AppServer.ApiError("您已预约过该商品");
            }
            return appoint(store, user, g);
        });
        // the user's appointment state for the goods (the app's goods detail asks it before booking)
        server.on("shop/checkAppointment", r -> appointState(store, r.needUser(), needGoods(store, r.integer("goodsId", 0))));
        // the shop module's goods detail books at once ("id" the goods) and is told the state
        server.on("shopapi/goodsOrderDetail/checkGoodsNotify", r -> {
            JsonObject user = r.needUser();
            JsonObject g = needGoods(store, r.integer("id", 0));
            if (appointment(store, user, g) == null) {
                appoint(store, user, g);
            }
            return appointState(store, user, g);
        });

        // the user's open group buy of VIP goods (its id) or a new one that the user leads, while the goods' group
        // buy runs: gbSuccessNum buyers by gbEndTime
        AppServer.Handler groupBuy = r -> {
            JsonObject user = r.needUser();
            JsonObject g = needGoods(store, r.integer("goodsId", 0));
            long now = System.currentTimeMillis();
            if (!g.has("gbType") || g.get("gbType").getAsInt() <= 0 || g.get("gbStartTime").getAsLong() > now || g.get("gbEndTime").getAsLong() < now) {
                throw new AppServer.ApiError("该商品没有进行中的拼团");
            }
            for (JsonElement e : store.where("groupBuys", "goodsId", g.get("id").getAsInt())) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("ruserId").getAsInt() == user.get("id").getAsInt() && b.get("status").getAsInt() == 1) {
                    return b.get("id").getAsInt();
                }
            }
            JsonObject b = new JsonObject();
            b.addProperty("goodsId", g.get("id").getAsInt());
            b.addProperty("ruserId", user.get("id").getAsInt());
            b.addProperty("status", 1);
            b.addProperty("remainNum", g.get("gbSuccessNum").getAsInt() - 1);
            b.add("endTime", g.get("gbEndTime"));
            return store.add("groupBuys", b).get("id").getAsInt();
        };
        server.on("shop/getVIpGroupBuyId", groupBuy);
        server.on("shopapi/goodsOrderDetail/getVIpGroupBuyId", groupBuy);

        // the user's case-practice rights as bought (a trial is none); the goods of types 5 and 6 show them
        server.on("newstudy/getCaseVip", r -> PracticeEndpoints.fastCaseVip(store, r.needUser(), false));
        server.on("studyNewApi/caseTopic/selectCaseInfo", r -> PracticeEndpoints.fastCaseVip(store, r.needUser(), false));
        // the case goods of the type asked (6 the case-practice rights) that the case-practice list offers
        server.on("shop/fastSubGoods", r -> {
            r.needUser();
            JsonObject g = store.find("goods", "type", r.integer("type", 0));
            return g == null ? null : goods(g);
        });

        // a refund application ("applyId", under review) that the user withdraws: the order is as before it
        server.on("shop/cancelReturn", r -> {
            JsonObject user = r.needUser();
            for (JsonElement e : store.where("orders", "applyId", r.integer("applyId", 0))) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("ruserId").getAsInt() == user.get("id").getAsInt() && o.get("applyStatus").getAsInt() == 1) {
                    synchronized (store) {
                        for (String f : new String[]{"applyId", "applyStatus", "applyCreateTime", "returnMsg", "applyMsg"}) {
                            o.remove(f);
                        }
                    }
                    return null;
                }
            }
            throw new AppServer.ApiError("退款申请不存在");
        });

        // the shop's FAQ: the default questions, or those that hold the words asked
        server.on("shop/getFaq", r -> {
            JsonArray out = new JsonArray();
            String question = r.str("question");
            for (JsonElement e : store.list("shopFaqs")) {
                JsonObject f = e.getAsJsonObject();
                if (question == null ? f.get("isDefault").getAsInt() == 1 : f.get("question").getAsString().contains(question)) {
                    out.add(f);
                }
            }
            // no question matched (customField 0): the default questions are recommended
            JsonObject answer = new JsonObject();
            answer.addProperty("customField", out.size() == 0 ? 0 : 1);
            if (out.size() == 0) {
                for (JsonElement e : store.list("shopFaqs")) {
                    if (e.getAsJsonObject().get("isDefault").getAsInt() == 1) {
                        out.add(e);
                    }
                }
            }
            answer.add("list", out);
            return answer;
        });

        server.on("shop/getLogisticsByPhone", r -> store.where("logistics", "phone", r.need("phone")));
        server.on("shop/getLogistics", r -> {
            JsonObject parcel = store.find("logistics", "ordernum", r.need("expNo"));
            if (parcel == null) {
                throw new AppServer.ApiError("快递单号不存在");
            }
            JsonObject detail = new JsonObject();
            detail.add("traces", parcel.get("traces"));
            return detail;
        });

        // the categories of a topic package as the tree screen reads them ("content", "subjectiveTopicNum")
        server.on("shop/getTopicCategory", r -> {
            JsonArray content = new JsonArray();
            for (JsonElement e : store.where("topicTrees", "packageId", r.integer("packageId", 0))) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.add("content", c.get("name"));
                c.add("subjectiveTopicNum", c.get("topicNum"));
                content.add(c);
            }
            JsonObject tree = new JsonObject();
            tree.addProperty("countDownDay", 365);
            tree.add("contentArray", content);
            return tree;
        });

        // the subjective topics of one category of a topic package (its own and those of its children)
        server.on("shop/getSubjectListByPackageId", r -> {
            int userId = r.needUser().get("id").getAsInt();
            int subject = r.integer("subject", 0);
            JsonArray out = new JsonArray();
            for (JsonElement e : store.list("subjectives")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject category = store.find("categories", "id", s.get("categoryId").getAsInt());
                if (s.get("categoryId").getAsInt() == subject
                        || category != null && category.get("parentId").getAsInt() == subject) {
                    JsonObject t = s.deepCopy();
                    t.addProperty("isDone", store.find("subAnswers", "key", userId + ":" + s.get("id").getAsInt()) != null ? 1 : 0);
                    out.add(t);
                }
            }
            return page(out, r);
        });

        // a new order of the goods: unpaid (status 1) at its price less the coupon, or paid at once when
        // nothing is left to pay; the coupon is used up
        server.on("shop/makeOrder", r -> makeOrder(store, r.needUser(), r));

        // Alipay's notice of a paid order ("orderNumber=..." as the app handed it to Alipay): the order is paid and
        // the user gets what the goods gives
        server.on("shop/alipayNotify", r -> {
            paid(store, store.find("orders", "orderNumber", r.need("orderInfo").replace("orderNumber=", "")));
            return null;
        });

        // the activation screen's intro page: the one stored for the app's type ("mockType", which every call carries)
        server.on("shopapi/goodsActivation/getActivationIntro", r -> {
            JsonObject intro = store.find("activationIntros", "mockType", r.integer("mockType", 1));
            return intro == null ? "" : server.baseUrl() + "shoppingMall/activation?mockType=" + intro.get("mockType").getAsInt();
        });

        // an activation code: checked against the stored codes; a wrong or used code is refused
        server.on("shopapi/goodsActivation/checkActivationCode", r -> {
            JsonObject user = r.needUser();
            JsonObject code = store.find("activationCodes", "code", r.need("code").trim());
            if (code == null) {
                throw new AppServer.ApiError("激活码不存在");
            }
            if (code.get("used").getAsInt() == 1) {
                throw new AppServer.ApiError("激活码已被使用");
            }
            int checkType = code.get("checkType").getAsInt();
            JsonObject answer = new JsonObject();
            answer.addProperty("checkType", checkType);
            answer.addProperty("mockType", code.get("mockType").getAsInt());
            // bound: the WeChat account that userapi/oauth/wx/info reports
            answer.addProperty("bindingWechat", user.has("unionid") && !user.get("unionid").getAsString().isEmpty() ? 1 : 0);
            if (checkType == 2) {
                JsonObject g = needGoods(store, code.get("goodsId").getAsInt());
                if (g.has("needAddress") && g.get("needAddress").getAsInt() == 1 && !r.has("addressId")) {
                    throw new AppServer.ApiError(70138, "请填写收货地址");
                }
                answer.add("goods", goods(g));
                if (g.get("type").getAsInt() == 1) { // a VIP's name without the VIP that the success screen puts after it
                    answer.getAsJsonObject("goods").addProperty("goodsName", g.get("name").getAsString().replaceFirst("VIP$", ""));
                }
                JsonObject o = new JsonObject();
                o.addProperty("ruserId", user.get("id").getAsInt());
                o.addProperty("goodsId", g.get("id").getAsInt());
                o.addProperty("orderNumber", "JH" + System.currentTimeMillis());
                o.addProperty("payType", 3);
                o.addProperty("payPrice", 0);
                o.addProperty("createTime", System.currentTimeMillis());
                paid(store, store.add("orders", o));
            } else if (checkType == 3) {
                JsonObject c = new JsonObject();
                c.addProperty("ruserId", user.get("id").getAsInt());
                c.addProperty("name", code.get("couponName").getAsString());
                c.addProperty("price", code.get("couponPrice").getAsInt());
                c.addProperty("goodsId", 0);
                c.addProperty("state", 0);
                JsonObject added = store.add("coupons", c);
                answer.add("goodsCoupon", added);
            }
            if (checkType != 1) {
                synchronized (store) {
                    code.addProperty("used", 1);
                }
            }
            return answer;
        });
    }

    static JsonObject makeOrder(Store store, JsonObject user, Request r) {
        JsonObject g = needGoods(store, r.integer("goodsId", 0));
        if (g.has("stock") && g.get("stock").getAsInt() <= 0) {
            throw new AppServer.ApiError("商品已售罄");
        }
        if (g.has("needAddress") && g.get("needAddress").getAsInt() == 1 && r.integer("addressId", 0) <= 0) {
            throw new AppServer.ApiError("请选择地址");
        }
        double price = g.has("finalPrice") ? g.get("finalPrice").getAsDouble() : g.get("price").getAsDouble();
        JsonObject coupon = null;
        if (r.integer("couponId", 0) > 0) {
            coupon = store.find("coupons", "id", r.integer("couponId", 0));
            if (coupon == null || coupon.get("ruserId").getAsInt() != user.get("id").getAsInt()
                    || coupon.get("state").getAsInt() != 0
                    || coupon.get("goodsId").getAsInt() != 0 && coupon.get("goodsId").getAsInt() != g.get("id").getAsInt()) {
                throw new AppServer.ApiError("优惠券不可用");
            }
            price = Math.max(0, price - coupon.get("price").getAsDouble());
        }
        boolean free = price <= 0 || g.has("isFreeBatch") && g.get("isFreeBatch").getAsInt() == 1;
        JsonObject o = new JsonObject();
        o.addProperty("ruserId", user.get("id").getAsInt());
        o.addProperty("goodsId", g.get("id").getAsInt());
        o.addProperty("orderNumber", "XD" + System.nanoTime());
        o.addProperty("status", 1);
        o.addProperty("payType", r.integer("payType", 2));
        o.addProperty("payPrice", free ? 0 : price);
        o.addProperty("couponPrice", coupon == null ? 0 : coupon.get("price").getAsDouble());
        o.addProperty("addressId", r.integer("addressId", 0));
        o.addProperty("isGroupBuy", r.integer("isGroupBuy", 0));
        o.addProperty("createTime", System.currentTimeMillis());
        synchronized (store) {
            if (coupon != null) {
                coupon.addProperty("state", 1);
            }
        }
        store.add("orders", o);
        if (free) {
            paid(store, o);
        }
        return order(store, o);
    }

    /** An order paid: the user becomes a VIP by VIP goods and owns the study packages of the goods. */
    private static void paid(Store store, JsonObject order) {
        if (order == null) {
            throw new AppServer.ApiError("订单不存在");
        }
        JsonObject user = store.find("users", "id", order.get("ruserId").getAsInt());
        JsonObject g = store.find("goods", "id", order.get("goodsId").getAsInt());
        synchronized (store) {
            order.addProperty("status", 2);
            order.addProperty("payCreateTime", System.currentTimeMillis());
            if (g != null && g.get("type").getAsInt() == 1) {
                UserEndpoints.makeVip(user, g.has("mockType") ? g.get("mockType").getAsInt() : 1);
            }
            if (g != null && (g.get("type").getAsInt() == 5 || g.get("type").getAsInt() == 6)) {
                user.addProperty("caseDeadline", System.currentTimeMillis() + 365L * 24 * 3600 * 1000); // case practice for a year
            }
            for (JsonElement e : g == null ? new JsonArray() : store.where("coursePackages", "goodsId", g.get("id").getAsInt())) {
                JsonObject mine = new JsonObject();
                mine.addProperty("ruserId", user.get("id").getAsInt());
                mine.addProperty("coursePackageId", e.getAsJsonObject().get("id").getAsInt());
                store.add("myCourses", mine);
            }
        }
    }

    private static JsonObject appointment(Store store, JsonObject user, JsonObject g) {
        for (JsonElement e : store.where("appointments", "ruserId", user.get("id").getAsInt())) {
            if (e.getAsJsonObject().get("goodsId").getAsInt() == g.get("id").getAsInt()) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject appoint(Store store, JsonObject user, JsonObject g) {
        JsonObject a = new JsonObject();
        a.addProperty("ruserId", user.get("id").getAsInt());
        a.addProperty("goodsId", g.get("id").getAsInt());
        a.addProperty("goodsName", g.get("name").getAsString());
        a.addProperty("phone", user.get("phone").getAsString());
        a.addProperty("createTime", System.currentTimeMillis());
        return store.add("appointments", a);
    }

    /**
     * The appointment state as AppointmentPriceBean reads it: alreadyAddGoodsNotify 2 not booked yet, 1 booked; the
     * booking's deposit, price, hint and chat group as the goods sets them.
     */
    private static JsonObject appointState(Store store, JsonObject user, JsonObject g) {
        JsonObject out = new JsonObject();
        out.addProperty("alreadyAddGoodsNotify", appointment(store, user, g) == null ? 2 : 1);
        out.addProperty("appointmentHint", "");
        for (String f : new String[]{"appointCrashPrice", "orderPrice", "appointmentHint", "hasIm"}) {
            if (g.has(f)) {
                out.add(f, g.get(f));
            }
        }
        return out;
    }

    private static JsonArray freeCoupons(Store store, int goodsId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.where("freeCoupons", "goodsId", goodsId)) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.add("collectId", c.get("id"));
            out.add(c);
        }
        return out;
    }

    /**
     * The goods as the user sees it: bought (alreadyPay 1, no more to buy) once the user has a paid order of it; its
     * specialStatus then 2 while the camp of its course has not opened (no mission planned up to today), 3 once open.
     */
    private static JsonObject bought(Store store, JsonObject g, JsonObject user) {
        JsonObject out = goods(g);
        for (JsonElement e : user == null ? new JsonArray() : store.where("orders", "ruserId", user.get("id").getAsInt())) {
            if (e.getAsJsonObject().get("goodsId").getAsInt() == g.get("id").getAsInt() && e.getAsJsonObject().get("status").getAsInt() == 2) {
                out.addProperty("alreadyPay", 1);
                out.addProperty("canPayMore", 2);
                out.addProperty("specialStatus", 2);
                String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
                for (JsonElement m : store.where("campMissions", "courseId", g.has("courseId") ? g.get("courseId").getAsInt() : 0)) {
                    if (m.getAsJsonObject().get("planDay").getAsString().compareTo(today) <= 0) {
                        out.addProperty("specialStatus", 3);
                    }
                }
            }
        }
        return out;
    }

    /**
     * The order pages that the goods detail opens in its web screen (/shoppingMall/...). "pay" shows the goods and,
     * on its button, makes the order (shop/makeOrder) and hands it to the app's Alipay by going to
     * "alipay://alipayclient/?{dataString}"; back from it, "pay-result" tells whether the order is paid (Alipay's
     * notice to this server would mark it; no payment is made here) and sends a paid one on to "pay-success", whose
     * button calls the app's page interface (sellatiaAndroid.navigationCourseDetail) to open what was bought.
     */
    static void servePage(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        java.util.Map<String, String> q = new java.util.HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String kv : uri.getRawQuery().split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    q.put(kv.substring(0, eq), java.net.URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String name = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1);
        String body;
        int status = 200;
        if ("pay-order".equals(name)) {
            // the page's order, for the user that the app names in the page's address (its web pages carry ruserId)
            Request r = Request.read(exchange, pages);
            JsonObject answer = new JsonObject();
            try {
                JsonObject user = pages.find("users", "id", r.integer("ruserId", 0));
                if (user == null) {
                    throw new AppServer.ApiError(99999, "请先登录");
                }
                answer.add("data", makeOrder(pages, user, r));
                answer.addProperty("code", 0);
            } catch (AppServer.ApiError e) {
                answer.addProperty("code", e.code);
                answer.addProperty("msg", e.getMessage());
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        if ("pay".equals(name)) {
            JsonObject g = pages.find("goods", "id", parse(q.get("id")));
            if (g == null) {
                status = 404;
                body = "<p>商品不存在</p>";
            } else {
                JsonObject shown = goods(g);
                boolean group = "1".equals(q.get("isGroupBuy")) && shown.has("groupPrice");
                body = "<h3>" + html(shown.get("goodsName").getAsString()) + "</h3><p>¥"
                        + shown.get(group ? "groupPrice" : "finalPrice").getAsString() + "</p>"
                        + "<p id=\"msg\"></p><button onclick=\"pay()\">支付宝支付</button><script>\n"
                        + "var order = null;\n"
                        + "function pay() {\n"
                        + "  fetch('pay-order', {method: 'POST', headers: {'Content-Type': 'application/json'},\n"
                        + "    body: JSON.stringify({ruserId: " + parse(q.get("ruserId")) + ", goodsId: " + g.get("id")
                        + ", isGroupBuy: " + parse(q.get("isGroupBuy")) + ", payType: 2})})\n"
                        + "  .then(function (r) { return r.json(); }).then(function (a) {\n"
                        + "    if (a.code !== 0) { document.getElementById('msg').textContent = a.msg; return; }\n"
                        + "    order = a.data.orderNumber;\n"
                        + "    location.href = 'alipay://alipayclient/?' + encodeURIComponent(JSON.stringify({dataString: 'orderNumber=' + order}));\n"
                        + "  });\n"
                        + "}\n"
                        + "document.addEventListener('visibilitychange', function () {\n"
                        + "  if (!document.hidden && order) { location.href = 'pay-result?orderNumber=' + order; }\n"
                        + "});\n</script>";
            }
        } else if ("pay-result".equals(name) || "pay-success".equals(name)) {
            JsonObject o = pages.find("orders", "orderNumber", String.valueOf(q.get("orderNumber")));
            boolean paid = o != null && o.get("status").getAsInt() == 2;
            if (paid && "pay-result".equals(name)) {
                exchange.getResponseHeaders().set("Location", "pay-success?orderNumber=" + o.get("orderNumber").getAsString());
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            }
            if (!paid) {
                body = o == null ? "<p>订单不存在</p>" : "<p>支付未完成</p><a href=\"pay?id=" + o.get("goodsId")
                        + "&ruserId=" + o.get("ruserId") + "\">重新支付</a>";
            } else {
                JsonObject g = order(pages, o);
                JsonObject done = new JsonObject();
                done.addProperty("goodsType", g.get("type").getAsInt());
                done.addProperty("goodsId", g.get("goodsId").getAsInt());
                done.addProperty("otherId", g.has("otherId") ? g.get("otherId").getAsInt() : 0);
                done.addProperty("goodsName", g.get("goodsName").getAsString());
                body = "<h3>支付成功</h3><p>" + html(g.get("goodsName").getAsString()) + "</p>"
                        + "<button onclick=\"sellatiaAndroid.navigationCourseDetail(JSON.stringify(paid))\">去学习</button>"
                        + "<script>\nvar paid = " + done + ";\n</script>";
            }
        } else if ("activation".equals(name)) {
            // the activation screen's intro: the one stored for the app's type
            JsonObject intro = pages.find("activationIntros", "mockType", parse(q.get("mockType")));
            body = intro == null ? "<p>没有这个页面</p>" : "<h3>激活码使用说明</h3><p>" + html(intro.get("content").getAsString()) + "</p>";
        } else if ("vip".equals(name)) {
            // how to become a VIP (the chat's 我要成为VIP opens it): the shop's VIP goods and their prices
            StringBuilder list = new StringBuilder("<h3>成为VIP</h3>");
            for (JsonElement e : pages.where("goods", "type", 1)) {
                JsonObject shown = goods(e.getAsJsonObject());
                list.append("<p>").append(html(shown.get("goodsName").getAsString())).append(" ¥")
                        .append(shown.get("finalPrice").getAsString()).append("</p>");
            }
            body = list.toString();
        } else {
            status = 404;
            body = "<p>没有这个页面</p>";
        }
        byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static JsonObject needGoods(Store store, int id) {
        JsonObject g = store.find("goods", "id", id);
        if (g == null) {
            throw new AppServer.ApiError("商品不存在");
        }
        return g;
    }

    private static final String[] TYPE_NAMES = {"", "会员", "小课", "训练营", "", "案例题", "主观题", "题库", "计划", "课程包"};

    /**
     * A goods record as the app reads it: its own fields plus those it shares under other names.
     */
    static JsonObject goods(JsonObject g) {
        JsonObject out = g.deepCopy();
        int type = g.get("type").getAsInt();
        out.addProperty("goodsId", g.get("id").getAsInt());
        out.addProperty("goodsName", g.get("name").getAsString());
        if (!out.has("finalPrice") && g.has("price")) {
            out.add("finalPrice", g.get("price"));
        }
        if (!out.has("markingPrice") && g.has("originalPrice")) {
            out.add("markingPrice", g.get("originalPrice"));
        }
        if (!out.has("typeName")) {
            out.addProperty("typeName", type < TYPE_NAMES.length ? TYPE_NAMES[type] : "");
        }
        if (!out.has("payStatus")) {
            out.addProperty("payStatus", 2);
        }
        if (!out.has("status")) {
            out.addProperty("status", 1);
        }
        if (!out.has("canPay")) {
            out.addProperty("canPay", 1);
        }
        out.addProperty("currDate", System.currentTimeMillis());
        return out;
    }

    /**
     * An order with the goods' fields beside its own (the app reads both from one object).
     */
    private static JsonObject order(Store store, JsonObject o) {
        JsonObject g = store.find("goods", "id", o.get("goodsId").getAsInt());
        JsonObject out = g == null ? new JsonObject() : goods(g);
        for (java.util.Map.Entry<String, JsonElement> e : o.entrySet()) {
            out.add(e.getKey(), e.getValue());
        }
        return out;
    }

    /**
     * state 0 unused, 1 used, 2 expired.
     */
    private static JsonArray coupons(Store store, JsonObject user, int state) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.where("coupons", "ruserId", user.get("id").getAsInt())) {
            if (e.getAsJsonObject().get("state").getAsInt() == state) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.add("collectId", c.get("id"));
                out.add(c);
            }
        }
        return out;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject out = new JsonObject();
        out.add("list", items);
        return out;
    }

    private static JsonObject page(JsonArray items, Request r) {
        int pageNum = Math.max(1, r.integer("pageNum", 1));
        int pageRow = r.integer("pageRow", 0);
        if (pageRow <= 0) {
            return list(items);
        }
        return list(Store.page(items, pageNum, pageRow));
    }
}
