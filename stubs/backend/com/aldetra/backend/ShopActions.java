/*
 * Registers the shop handlers and keeps all state as text fields in Store tables; amounts are read
 * with num(), which gives 0 for bad text, and written back with money() as two decimals. Ownership
 * is checked by own() and mine(), which compare a row's user_id with the session user's. Adding to
 * the cart merges rows with the same goods and spec ids. It prices each chosen spec value as
 * shop_price plus that value's format_price minus shop_price. Checkout in done() turns the cart
 * into an order: it lowers goods stock, removes the cart rows and marks any coupon used. The
 * order_sn is the date followed by the id padded to five digits, so id 7 ends in 00007. For
 * example, goods of 80 cost 80 + 10 shipping = 90 (free from 99, and always free for pickup), less
 * the coupon, never below 0. paid() sets pay_status 2 once the payments table holds the order_sn
 * with an amount within 0.005. cancel() gives back both the coupon and the stock.
 */
package com.aldetra.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.aldetra.backend.Backend.list;
import static com.aldetra.backend.Backend.obj;
import static com.aldetra.backend.Store.text;

/**
 * Backend stand-in: the shop area's actions: goods pages, favourites,
 * the cart, checkout and orders, addresses, comments and coupons. Its tables: {@code carts},
 * {@code consignees} (the consignee chosen for a user's next order), {@code orders},
 * {@code addresses}, {@code collections}, {@code comments}, {@code coupons}; it reads
 * {@code goods}, {@code stores} and {@code payments} (the payment gateway's notifications).
 */
class ShopActions {

    private static final int PAGE_SIZE = 10;
    /** Delivery costs SHIPPING_FEE when the goods come to less than FREE_SHIPPING. */
    private static final double SHIPPING_FEE = 10, FREE_SHIPPING = 99;

    static void install() {
        Backend.on("Goods", "index", ShopActions::goods);
        Backend.on("Goods", "detail", r -> {
            JsonObject goods = Store.find("goods", "goods_id", r.text("id"));
            return obj("desc", goods == null ? "" : text(goods, "desc"));
        });
        Backend.on("Goods", "comment_list", ShopActions::comments);
        Backend.on("User", "collect_add", ShopActions::collect);
        Backend.on("User", "collection_list", ShopActions::collections);
        Backend.on("User", "delete_collection", r -> drop(r, "collections", "rec_id", r.text("collection_id"),
                "已取消收藏", "取消收藏失败"));
        Backend.on("Flow", "add_to_cart", ShopActions::addToCart);
        Backend.on("Flow", "index", ShopActions::cart);
        Backend.on("Flow", "update_cart", ShopActions::updateCart);
        Backend.on("Flow", "drop_goods", r -> drop(r, "carts", "rec_id", r.text("id"), "删除成功", "删除失败"));
        Backend.on("Flow", "checkout", ShopActions::checkout);
        Backend.on("Flow", "consignee", ShopActions::consignee);
        Backend.on("Flow", "done", ShopActions::done);
        Backend.on("Flow", "alipay_done", r -> {
            JsonObject order = own(r, "orders", "order_id", r.text("order_id"));
            return obj("pay_state", order == null ? 0 : Integer.parseInt(text(paid(order), "pay_status")));
        });
        Backend.on("User", "order_list", ShopActions::orders);
        Backend.on("User", "order_detail", r -> {
            JsonObject order = own(r, "orders", "order_id", r.text("order_id"));
            return order == null ? list() : list(paid(order));
        });
        Backend.on("User", "cancel_order", ShopActions::cancel);
        Backend.on("User", "affirm_received", ShopActions::received);
        Backend.on("User", "delete_order", ShopActions::deleteOrder);
        Backend.on("User", "address_list", r -> {
            JsonArray reply = new JsonArray();
            mine(r, "addresses").forEach(reply::add);
            return reply;
        });
        Backend.on("User", "insert_address", ShopActions::insertAddress);
        Backend.on("User", "drop_consignee", r -> drop(r, "addresses", "address_id", r.text("address_id"),
                "删除成功", "删除失败"));
        Backend.on("Comment", "send", ShopActions::comment);
        Backend.on("Comment", "files", ShopActions::commentFile);
        Backend.on("Cookbook", "my_coupons", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement row : Store.table("coupons")) {
                JsonObject coupon = row.getAsJsonObject();
                if (text(coupon, "user_id").equals(r.text("user_id")) && text(coupon, "emailed").equals(r.text("emailed"))) {
                    rows.add(0, coupon);
                }
            }
            return page(rows, r);
        });
    }

    // 商品信息: the goods row without its description, with is_collect -1 (no session), 0 or 1
    private static Object goods(Request r) {
        JsonObject goods = Store.find("goods", "goods_id", r.text("id"));
        if (goods == null) {
            return list();
        }
        JsonObject reply = goods.deepCopy();
        reply.remove("desc");
        JsonObject user = Store.user(r);
        reply.addProperty("is_collect", user == null ? -1 : collection(user, r.text("id")) == null ? 0 : 1);
        return list(reply);
    }

    private static Object comments(Request r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement row : Store.table("comments")) {
            JsonObject comment = row.getAsJsonObject();
            if (text(comment, "goods_id").equals(r.text("id"))) {
                JsonObject reply = comment.deepCopy();
                reply.addProperty("add_time", time(text(comment, "add_time")));
                rows.add(0, reply);
            }
        }
        return page(rows, r);
    }

    private static JsonObject collection(JsonObject user, String goodsId) {
        for (JsonElement row : Store.table("collections")) {
            JsonObject c = row.getAsJsonObject();
            if (text(c, "user_id").equals(text(user, "user_id")) && text(c, "goods_id").equals(goodsId)) {
                return c;
            }
        }
        return null;
    }

    private static Object collect(Request r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return list(obj("flag", -1, "message", "请先登录"));
        }
        String goodsId = r.text("goods_id");
        if (Store.find("goods", "goods_id", goodsId) == null || collection(user, goodsId) != null) {
            return list(obj("flag", 0, "message", "该商品已在收藏夹中或不存在"));
        }
        Store.table("collections").add(obj("rec_id", Store.nextId("collections", "rec_id"),
                "user_id", text(user, "user_id"), "goods_id", goodsId));
        return list(obj("flag", 1, "message", "收藏成功"));
    }

    private static Object collections(Request r) {
        if (Store.user(r) == null) {
            return list(obj("flag", -1, "message", "您还没有登录,请先登录"));
        }
        JsonArray rows = new JsonArray();
        for (JsonObject c : mine(r, "collections")) {
            JsonObject goods = Store.find("goods", "goods_id", text(c, "goods_id"));
            int collects = 0, comments = 0;
            for (JsonElement row : Store.table("collections")) {
                collects += text(row.getAsJsonObject(), "goods_id").equals(text(c, "goods_id")) ? 1 : 0;
            }
            for (JsonElement row : Store.table("comments")) {
                comments += text(row.getAsJsonObject(), "goods_id").equals(text(c, "goods_id")) ? 1 : 0;
            }
            rows.add(obj("rec_id", text(c, "rec_id"), "goods_id", text(c, "goods_id"),
                    "goods_thumb", text(goods, "goods_thumb"), "goods_name", text(goods, "goods_name"),
                    "shop_price", text(goods, "shop_price"), "market_price", text(goods, "market_price"),
                    "collect_num", String.valueOf(collects), "comment_num", String.valueOf(comments)));
        }
        return list(obj("flag", 1, "goods_list", rows));
    }

    // 加入购物车: error 0 ok, 1 no such goods, 2 not enough stock, 6 a spec row unchosen
    private static Object addToCart(Request r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return list(obj("error", -1, "message", "请先登录"));
        }
        JsonObject goods = Store.find("goods", "goods_id", r.text("goods_id"));
        if (goods == null) {
            return list(obj("error", 1));
        }
        List<String> chosen = List.of(r.text("spec").split(","));
        double price = num(text(goods, "shop_price"));
        List<String> spec = new ArrayList<String>();
        for (JsonElement row : goods.getAsJsonArray("spe")) {
            JsonObject value = null;
            for (JsonElement v : row.getAsJsonObject().getAsJsonArray("values")) {
                if (chosen.contains(text(v.getAsJsonObject(), "id"))) {
                    value = v.getAsJsonObject();
                }
            }
            if (value == null) {
                return list(obj("error", 6));
            }
            // a value's format_price is the goods' price with that value
            price += num(text(value, "format_price")) - num(text(goods, "shop_price"));
            spec.add(text(value, "id"));
        }
        int number = Math.max(1, (int) num(r.text("number")));
        JsonObject row = null;
        for (JsonObject c : mine(r, "carts")) {
            if (text(c, "goods_id").equals(text(goods, "goods_id")) && text(c, "spec").equals(String.join(",", spec))) {
                row = c;
                number += Integer.parseInt(text(c, "goods_number"));
            }
        }
        if (number > num(text(goods, "goods_number"))) {
            return list(obj("error", 2));
        }
        if (row == null) {
            row = obj("rec_id", Store.nextId("carts", "rec_id"), "user_id", text(user, "user_id"),
                    "goods_id", text(goods, "goods_id"), "spec", String.join(",", spec), "goods_price", money(price));
            Store.table("carts").add(row);
        }
        row.addProperty("goods_number", String.valueOf(number));
        return list(obj("error", 0));
    }

    /** The user's cart rows as the cart and checkout show them. */
    private static JsonArray cartGoods(Request r) {
        JsonArray rows = new JsonArray();
        for (JsonObject c : mine(r, "carts")) {
            JsonObject goods = Store.find("goods", "goods_id", text(c, "goods_id"));
            rows.add(obj("rec_id", text(c, "rec_id"), "goods_id", text(c, "goods_id"),
                    "goods_name", text(goods, "goods_name"), "goods_thumb", text(goods, "goods_thumb"),
                    "goods_price", text(c, "goods_price"), "market_price", text(goods, "market_price"),
                    "goods_number", text(c, "goods_number"), "numcount", text(goods, "goods_number")));
        }
        return rows;
    }

    private static double amount(JsonArray goods) {
        double sum = 0;
        for (JsonElement row : goods) {
            sum += num(text(row.getAsJsonObject(), "goods_price")) * num(text(row.getAsJsonObject(), "goods_number"));
        }
        return sum;
    }

    private static Object cart(Request r) {
        if (Store.user(r) == null) {
            return list(obj("flag", -1, "message", "请先登录"));
        }
        JsonArray goods = cartGoods(r);
        return list(obj("flag", 1, "goods_list", goods, "total", obj("goods_price", money(amount(goods)))));
    }

    private static Object updateCart(Request r) {
        if (Store.user(r) == null) {
            return list(obj("flag", -1, "error", "请先登录"));
        }
        Map<JsonObject, String> numbers = new HashMap<JsonObject, String>();
        for (Map.Entry<String, String> param : r.params().entrySet()) {
            if (param.getKey().startsWith("goods_number[")) {
                String recId = param.getKey().substring(13, param.getKey().length() - 1);
                JsonObject row = own(r, "carts", "rec_id", recId);
                JsonObject goods = row == null ? null : Store.find("goods", "goods_id", text(row, "goods_id"));
                double n = num(param.getValue());
                if (goods == null || n < 1 || n > num(text(goods, "goods_number"))) {
                    return list(obj("flag", 0, "error", "商品数量有误或库存不足"));
                }
                numbers.put(row, String.valueOf((int) n));
            }
        }
        numbers.forEach((row, n) -> row.addProperty("goods_number", n));
        return list(obj("flag", 1, "message", "购物车已更新"));
    }

    private static double shippingFee(double goodsAmount) {
        return goodsAmount < FREE_SHIPPING ? SHIPPING_FEE : 0;
    }

    // 结算: flag 0 with the cart's goods and totals, -3 when the cart is empty
    private static Object checkout(Request r) {
        if (Store.user(r) == null) {
            return list(obj("flag", -1, "message", "请先登录"));
        }
        JsonArray goods = cartGoods(r);
        if (goods.size() == 0) {
            return list(obj("flag", -3, "message", "购物车中没有商品"));
        }
        double amount = amount(goods);
        return list(obj("flag", 0, "goods_list", goods, "goods_amount", money(amount),
                "shipping_fee", money(shippingFee(amount)), "total", money(amount + shippingFee(amount))));
    }

    private static Object consignee(Request r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return list(obj("flag", -1, "message", "请先登录"));
        }
        if (r.text("consignee").isEmpty() || r.text("address").isEmpty() || r.text("tel").isEmpty()) {
            return list(obj("flag", 0, "message", "收货人信息填写不完整"));
        }
        JsonObject row = Store.find("consignees", "user_id", text(user, "user_id"));
        if (row == null) {
            row = obj("user_id", text(user, "user_id"));
            Store.table("consignees").add(row);
        }
        for (String field : new String[] {"consignee", "province", "city", "district", "address", "tel"}) {
            row.addProperty(field, r.text(field));
        }
        return list(obj("flag", 1, "message", "收货地址已选择"));
    }

    // 提交订单: the cart becomes an order, with the consignee or pickup store, coupon and payment
    private static Object done(Request r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return list(obj("flag", -1, "message", "请先登录"));
        }
        JsonArray goods = cartGoods(r);
        if (goods.size() == 0) {
            return list(obj("flag", 0, "message", "购物车中没有商品"));
        }
        for (JsonElement row : goods) {
            if (num(text(row.getAsJsonObject(), "goods_number")) > num(text(row.getAsJsonObject(), "numcount"))) {
                return list(obj("flag", 0, "message", "库存不足"));
            }
        }
        boolean pickup = "4".equals(r.text("shipping"));
        JsonObject order = obj("order_id", Store.nextId("orders", "order_id"), "user_id", text(user, "user_id"),
                "shipping_id", pickup ? "4" : "1", "consignee", "", "tel", "", "address", "", "store_name", "",
                "store_address", "");
        if (pickup) {
            JsonObject store = Store.find("stores", "store_id", r.text("store_id"));
            if (store == null) {
                return list(obj("flag", 0, "message", "请选择自提店铺"));
            }
            order.addProperty("store_name", text(store, "store_name"));
            order.addProperty("store_address", text(store, "store_address"));
            order.addProperty("tel", text(store, "store_phone"));
        } else {
            JsonObject consignee = Store.find("consignees", "user_id", text(user, "user_id"));
            if (consignee == null) {
                return list(obj("flag", 0, "message", "请选择收货地址"));
            }
            order.addProperty("consignee", text(consignee, "consignee"));
            order.addProperty("tel", text(consignee, "tel"));
            order.addProperty("address", text(consignee, "province") + text(consignee, "city")
                    + text(consignee, "district") + text(consignee, "address"));
        }
        JsonObject coupon = null;
        if (!r.text("bonus_id").isEmpty() && !"null".equals(r.text("bonus_id"))) {
            coupon = own(r, "coupons", "bonus_id", r.text("bonus_id"));
            if (coupon == null || !"0".equals(text(coupon, "emailed"))) {
                return list(obj("flag", 0, "message", "优惠券不可用"));
            }
        }
        double amount = amount(goods), fee = pickup ? 0 : shippingFee(amount);
        double bonus = coupon == null ? 0 : num(text(coupon, "type_money"));
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        JsonArray lines = new JsonArray();
        for (JsonElement row : goods) {
            JsonObject line = row.getAsJsonObject().deepCopy();
            JsonObject stock = Store.find("goods", "goods_id", text(line, "goods_id"));
            stock.addProperty("goods_number", String.valueOf((int) (num(text(stock, "goods_number"))
                    - num(text(line, "goods_number")))));
            line.remove("rec_id");
            line.remove("numcount");
            line.addProperty("is_comment", "0");
            lines.add(line);
            Store.table("carts").remove(own(r, "carts", "rec_id", text(row.getAsJsonObject(), "rec_id")));
        }
        if (coupon != null) {
            coupon.addProperty("emailed", "1");
            coupon.addProperty("used_time", now);
        }
        String orderId = text(order, "order_id");
        order.addProperty("order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d",
                Integer.parseInt(orderId)));
        for (Object[] pair : new Object[][] {{"order_status", "1"}, {"pay_status", "0"}, {"shipping_status", "0"},
                {"pay_id", r.text("payment").isEmpty() ? "1" : r.text("payment")}, {"goods_amount", money(amount)},
                {"shipping_fee", money(fee)}, {"type_money", coupon == null ? "" : text(coupon, "type_money")},
                {"bonus_id", coupon == null ? "" : text(coupon, "bonus_id")},
                {"order_amount", money(Math.max(0, amount + fee - bonus))}, {"postscript", r.text("postscript")},
                {"add_time", now}}) {
            order.addProperty((String) pair[0], (String) pair[1]);
        }
        order.add("goods_list", lines);
        Store.table("orders").add(order);
        return list(obj("flag", 1, "message", "订单提交成功", "order_id", orderId));
    }

    /** The order, marked paid once the payment gateway notified its trade number and amount. */
    private static JsonObject paid(JsonObject order) {
        for (JsonElement row : Store.table("payments")) {
            JsonObject payment = row.getAsJsonObject();
            if (text(payment, "out_trade_no").equals(text(order, "order_sn"))
                    && Math.abs(num(text(payment, "total_fee")) - num(text(order, "order_amount"))) < 0.005) {
                order.addProperty("pay_status", "2");
            }
        }
        return order;
    }

    /** The order's state as the order list shows it (its tabs match these words). */
    private static String state(JsonObject order) {
        String status = text(order, "order_status"), ship = text(order, "shipping_status");
        if ("2".equals(status)) {
            return "已取消";
        }
        return ("0".equals(status) ? "未确认" : "已确认") + ","
                + ("2".equals(text(order, "pay_status")) ? "已付款" : "未付款") + ","
                + ("2".equals(ship) ? "收货确认" : "1".equals(ship) ? "已发货" : "未发货");
    }

    private static Object orders(Request r) {
        if (Store.user(r) == null) {
            return list(obj("flag", -1, "message", "请先登录"));
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject order : mine(r, "orders")) {
            paid(order);
            int evaluated = 1;
            for (JsonElement line : order.getAsJsonArray("goods_list")) {
                evaluated = "0".equals(text(line.getAsJsonObject(), "is_comment")) ? 0 : evaluated;
            }
            rows.add(0, obj("order_id", text(order, "order_id"), "order_sn", text(order, "order_sn"),
                    "total_fee", text(order, "order_amount"), "order_time", time(text(order, "add_time")),
                    "order_status", state(order), "order_evaluate", evaluated, "goods_img",
                    text(order.getAsJsonArray("goods_list").get(0).getAsJsonObject(), "goods_thumb")));
        }
        JsonArray page = page(rows, r);
        return page.size() == 0 ? page : list(obj("flag", 1, "orders", page));
    }

    // 取消订单: only an order not yet paid nor shipped; its coupon and stock come back
    private static Object cancel(Request r) {
        JsonObject order = own(r, "orders", "order_id", r.text("order_id"));
        if (order == null || !List.of("0", "1").contains(text(order, "order_status"))
                || !"0".equals(text(paid(order), "pay_status")) || !"0".equals(text(order, "shipping_status"))) {
            return list(obj("flag", 0, "message", "该订单不能取消"));
        }
        order.addProperty("order_status", "2");
        JsonObject coupon = Store.find("coupons", "bonus_id", text(order, "bonus_id"));
        if (coupon != null) {
            coupon.addProperty("emailed", "0");
            coupon.addProperty("used_time", "0");
        }
        for (JsonElement line : order.getAsJsonArray("goods_list")) {
            JsonObject goods = Store.find("goods", "goods_id", text(line.getAsJsonObject(), "goods_id"));
            goods.addProperty("goods_number", String.valueOf((int) (num(text(goods, "goods_number"))
                    + num(text(line.getAsJsonObject(), "goods_number")))));
        }
        return list(obj("flag", 1, "message", "订单已取消"));
    }

    private static Object received(Request r) {
        JsonObject order = own(r, "orders", "order_id", r.text("order_id"));
        if (order == null || !"5".equals(text(order, "order_status")) || !"1".equals(text(order, "shipping_status"))) {
            return list(obj("flag", 0, "message", "该订单不能确认收货"));
        }
        order.addProperty("shipping_status", "2");
        return list(obj("flag", 1, "message", "已确认收货"));
    }

    private static Object deleteOrder(Request r) {
        JsonObject user = Store.user(r);
        JsonObject order = Store.find("orders", "order_id", r.text("order_id"));
        if (user == null) {
            return list(obj("flag", 0));
        } else if (order == null) {
            return list(obj("flag", -3));
        } else if (!text(order, "user_id").equals(text(user, "user_id"))) {
            return list(obj("flag", -4));
        } else if ("0".equals(text(order, "order_status"))) {
            return list(obj("flag", -1));
        } else if (!List.of("2", "3", "4").contains(text(order, "order_status"))) {
            return list(obj("flag", -2));
        }
        Store.table("orders").remove(order);
        return list(obj("flag", 1));
    }

    private static Object insertAddress(Request r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return list(obj("flag", -1, "error", "请先登录"));
        }
        for (String field : new String[] {"consignee", "province", "city", "address", "tel"}) {
            if (r.text(field).isEmpty()) {
                return list(obj("flag", 0, "error", "收货地址信息不完整"));
            }
        }
        Store.table("addresses").add(obj("address_id", Store.nextId("addresses", "address_id"),
                "user_id", text(user, "user_id"), "consignee", r.text("consignee"),
                "province_mobile", r.text("province"), "city_mobile", r.text("city"),
                "district_mobile", r.text("district"), "address", r.text("address"), "tel", r.text("tel")));
        return list(obj("flag", 1, "message", "收货地址保存成功"));
    }

    // 评论: a received order's goods not yet reviewed; flag is text here, as the app reads it
    private static Object comment(Request r) {
        JsonObject user = Store.user(r);
        JsonObject order = own(r, "orders", "order_id", r.text("order_id"));
        JsonObject line = null;
        if (order != null && "2".equals(text(order, "shipping_status"))) {
            for (JsonElement row : order.getAsJsonArray("goods_list")) {
                if (text(row.getAsJsonObject(), "goods_id").equals(r.text("goods_id"))
                        && "0".equals(text(row.getAsJsonObject(), "is_comment"))) {
                    line = row.getAsJsonObject();
                }
            }
        }
        if (line == null || r.text("content").isEmpty()) {
            return list(obj("flag", "0"));
        }
        line.addProperty("is_comment", "1");
        String id = Store.nextId("comments", "comment_id");
        Store.table("comments").add(obj("comment_id", id, "goods_id", r.text("goods_id"),
                "order_id", r.text("order_id"), "user_id", text(user, "user_id"), "username", text(user, "user_name"),
                "content", r.text("content"), "add_time", String.valueOf(System.currentTimeMillis() / 1000),
                "images", new JsonArray()));
        return list(obj("flag", "1", "comment_id", id, "goods_id", r.text("goods_id")));
    }

    private static Object commentFile(Request r) {
        JsonObject comment = own(r, "comments", "comment_id", r.text("comment_id"));
        if (comment == null || r.file() == null) {
            return list(obj("flag", 0, "message", "上传失败"));
        }
        comment.getAsJsonArray("images").add(obj("picture_file", Store.saveFile("images/comment", r.file())));
        return list(obj("flag", 1, "message", "上传成功"));
    }

    /** Deletes the session user's row of a table by its id. */
    private static Object drop(Request r, String table, String field, String id, String ok, String failed) {
        JsonObject row = own(r, table, field, id);
        if (row == null) {
            return list(obj("flag", 0, "message", failed));
        }
        Store.table(table).remove(row);
        return list(obj("flag", 1, "message", ok));
    }

    /** The row with this id when it belongs to the request's session user, else null. */
    private static JsonObject own(Request r, String table, String field, String id) {
        JsonObject user = Store.user(r);
        JsonObject row = Store.find(table, field, id);
        return user == null || row == null || !text(row, "user_id").equals(text(user, "user_id")) ? null : row;
    }

    /** The session user's rows of a table, oldest first (none without a session). */
    private static List<JsonObject> mine(Request r, String table) {
        JsonObject user = Store.user(r);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement row : Store.table(table)) {
            if (user != null && text(row.getAsJsonObject(), "user_id").equals(text(user, "user_id"))) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The request's page (1-based, PAGE_SIZE rows) of the rows. */
    private static JsonArray page(List<JsonObject> rows, Request r) {
        int from = (Math.max(1, (int) num(r.text("page"))) - 1) * PAGE_SIZE;
        JsonArray page = new JsonArray();
        rows.stream().skip(from).limit(PAGE_SIZE).forEach(page::add);
        return page;
    }

    private static double num(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String time(String unixSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((long) num(unixSeconds) * 1000));
    }
}
