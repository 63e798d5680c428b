package com.aldetra.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.aldetra.backend.Backend.list;
import static com.aldetra.backend.Backend.obj;
import static com.aldetra.backend.Store.text;

/**
 * Backend stand-in: sign-in and shop browsing.
 */
class BrowseActions {

    private static final int PAGE_SIZE = 10;
    /** The fields of a goods row that the app's lists read. */
    private static final String[] GOODS = {"goods_id", "goods_name", "goods_thumb", "shop_price", "market_price",
            "promote_price", "promote_end_date", "selled_count", "goods_number"};
    private static final SecureRandom RANDOM = new SecureRandom();

    static void install() {
        Backend.on("User", "dologin", r -> {
            JsonObject user = Store.find("users", "user_name", r.text("username"));
            if (user == null || !user.get("password").getAsString().equals(r.text("password"))) {
                return list(obj("flag", 0, "message", "用户名或密码错误"));
            }
            return list(obj("flag", 1, "message", "登录成功", "user_id", user.get("user_id").getAsString(),
                    "session_id", Store.login(user)));
        });
        Backend.on("User", "act_register", r -> {
            String username = r.text("username");
            if (username.isEmpty() || r.text("password").isEmpty()) {
                return list(obj("flag", 0, "message", "用户名和密码不能为空"));
            }
            if (Store.find("users", "user_name", username) != null) {
                return list(obj("flag", 0, "message", "用户名已存在"));
            }
            if (!r.text("password").equals(r.text("conform_password"))) {
                return list(obj("flag", 0, "message", "两次输入的密码不一致"));
            }
            addUser(username, r.text("password"), r.text("mobile"), "");
            return list(obj("flag", 1, "message", "注册成功"));
        });
        // 第三方登录: the platform's user id (open_id) names a bound user, or none yet
        Backend.on("Cookbook", "sina", r -> {
            JsonObject user = openId(r) == null ? null : Store.find("users", "open_id", openId(r));
            if (user == null) {
                return list(obj("flag", 0, "message", "该账号未绑定"));
            }
            return list(obj("flag", 1, "user_name", user.get("user_name").getAsString(),
                    "user_id", user.get("user_id").getAsString(), "session_id", Store.login(user)));
        });
        // 完善资料: a new user bound to the platform account
        Backend.on("Cookbook", "sina_prefect", r -> {
            String username = r.text("username");
            if (openId(r) == null || username.isEmpty()) {
                return list(obj("flag", 0, "message", "资料不完整"));
            }
            if (Store.find("users", "open_id", openId(r)) != null) {
                return list(obj("flag", 2, "message", "该账号已绑定"));
            }
            if (Store.find("users", "user_name", username) != null) {
                return list(obj("flag", 2, "message", "用户名已存在"));
            }
            String avatar = "null".equals(r.text("avatar")) ? "" : r.text("avatar");
            addUser(username, "", r.text("mobile"), avatar).addProperty("open_id", openId(r));
            return list(obj("flag", 1, "message", "完善资料成功"));
        });
        // 短信验证码: issued to a registered mobile number
        Backend.on("Pms", "send", r -> {
            if (r.text("mobile").isEmpty() || Store.find("users", "mobile_phone", r.text("mobile")) == null) {
                return list(obj("flag", 0, "message", "该手机号码未注册"));
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            Store.table("sms").add(obj("mobile", r.text("mobile"), "code", code));
            return list(obj("flag", 1, "message", "验证码已发送"));
        });
        // Stands in for the handset: the last code sent to a number (tests read it here; the app never calls it)
        Backend.on("Pms", "inbox", r -> {
            String code = "";
            for (JsonElement row : Store.table("sms")) {
                if (row.getAsJsonObject().get("mobile").getAsString().equals(r.text("mobile"))) {
                    code = row.getAsJsonObject().get("code").getAsString();
                }
            }
            return obj("mobile", r.text("mobile"), "code", code);
        });
        Backend.on("User", "reset_password", r -> {
            JsonObject sent = null;
            for (JsonElement row : Store.table("sms")) {
                JsonObject sms = row.getAsJsonObject();
                if (sms.get("mobile").getAsString().equals(r.text("mobile"))) {
                    sent = sms;
                }
            }
            JsonObject user = Store.find("users", "mobile_phone", r.text("mobile"));
            if (sent == null || user == null || !sent.get("code").getAsString().equals(r.text("code"))
                    || r.text("password").isEmpty()) {
                return list(obj("flag", 0, "message", "验证码错误"));
            }
            Store.table("sms").remove(sent);
            user.addProperty("password", r.text("password"));
            return list(obj("flag", 1, "message", "修改成功"));
        });
        Backend.on("User", "act_edit_password", r -> {
            JsonObject user = Store.user(r);
            if (user == null) {
                return list(obj("flag", -1, "error", "请先登录"));
            }
            if (!user.get("password").getAsString().equals(r.text("old_password"))) {
                return list(obj("flag", 0, "error", "原密码错误"));
            }
            if (r.text("new_password").isEmpty() || !r.text("new_password").equals(r.text("comfirm_password"))) {
                return list(obj("flag", 0, "error", "两次输入的新密码不一致"));
            }
            user.addProperty("password", r.text("new_password"));
            return list(obj("flag", 1, "message", "修改成功"));
        });
        Backend.on("Home", "index", r -> {
            JsonArray categories = new JsonArray();
            for (JsonElement row : Store.table("categories")) {
                JsonObject category = row.getAsJsonObject().deepCopy();
                category.add("cat_goods", goods(inCategory(category.get("cat_id").getAsString()), 0, Integer.MAX_VALUE));
                categories.add(category);
            }
            return list(obj("adv", ads("home"), "promotion_adv", ads("promotion"), "special", ads("special"),
                    "hot", goods(ranked("click_count"), 0, 6), "push", goods(ranked("last_update"), 0, 2),
                    "category", categories));
        });
        // 限时抢购: goods on promotion that has not ended, the soonest ending first
        Backend.on("Index", "time", r -> {
            long now = System.currentTimeMillis() / 1000;
            List<JsonObject> promoted = new ArrayList<JsonObject>();
            for (JsonObject g : all()) {
                if (!text(g, "promote_price").isEmpty() && number(g, "promote_end_date") > now) {
                    promoted.add(g);
                }
            }
            promoted.sort(Comparator.comparingDouble(g -> number(g, "promote_end_date")));
            return obj("time", goods(promoted, 0, Integer.MAX_VALUE));
        });
        Backend.on("Index", "mama", r -> goods(ranked("selled_count"), 0, 6));
        // 新品 and 热卖 lists (the app sends an empty cat_id), then sorted and paged like a category
        Backend.on("Index", "new", r -> page(r, ranked("last_update").subList(0, Math.min(6, all().size()))));
        Backend.on("Index", "hot", r -> page(r, ranked("click_count").subList(0, Math.min(6, all().size()))));
        Backend.on("Category", "index", r -> {
            String catId = r.text("cat_id");
            return page(r, catId.isEmpty() || "null".equals(catId) ? all() : inCategory(catId));
        });
        // 搜索: goods whose name holds every word of the keywords
        Backend.on("Search", "index", r -> {
            String[] words = r.text("keywords").trim().split("\\s+");
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject g : all()) {
                boolean all = !words[0].isEmpty();
                for (String word : words) {
                    all &= text(g, "goods_name").contains(word);
                }
                if (all) {
                    found.add(g);
                }
            }
            return page(r, found);
        });
    }

    private static JsonObject addUser(String username, String password, String mobile, String avatar) {
        JsonObject user = obj("user_id", Store.nextId("users", "user_id"), "user_name", username, "password", password,
                "mobile_phone", mobile, "avatar", avatar, "pay_points", "0", "user_money", "0.00", "user_rank", "1");
        Store.table("users").add(user);
        return user;
    }

    /** The platform's user id, or null when the app had none (it then sends the text "null"). */
    private static String openId(Request r) {
        String id = r.text("open_id");
        return id.isEmpty() || "null".equals(id) ? null : id;
    }

    private static JsonArray ads(String position) {
        JsonArray ads = new JsonArray();
        for (JsonElement row : Store.table("ads")) {
            JsonObject ad = row.getAsJsonObject();
            if (position.equals(text(ad, "position"))) {
                ads.add(obj("ad_code", text(ad, "ad_code"), "ad_name", text(ad, "ad_name")));
            }
        }
        return ads;
    }

    private static List<JsonObject> all() {
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonElement row : Store.table("goods")) {
            goods.add(row.getAsJsonObject());
        }
        return goods;
    }

    /** All goods, the largest value of the field first. */
    private static List<JsonObject> ranked(String field) {
        List<JsonObject> goods = all();
        goods.sort(Comparator.comparingDouble((JsonObject g) -> number(g, field)).reversed());
        return goods;
    }

    /** The goods of a category and of its sub-categories. */
    private static List<JsonObject> inCategory(String catId) {
        List<String> ids = new ArrayList<String>();
        ids.add(catId);
        for (JsonElement row : Store.table("categories")) {
            JsonObject category = row.getAsJsonObject();
            if (catId.equals(text(category, "cat_id")) && category.has("sub_cate")) {
                for (JsonElement sub : category.getAsJsonArray("sub_cate")) {
                    ids.add(text(sub.getAsJsonObject(), "cat_id"));
                }
            }
        }
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonObject g : all()) {
            if (ids.contains(text(g, "cat_id"))) {
                goods.add(g);
            }
        }
        return goods;
    }

    /** One page of goods, sorted by {@code sort} when {@code order} is asc or desc. */
    private static JsonArray page(Request r, List<JsonObject> goods) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(goods);
        String sort = r.text("sort");
        if (!sort.isEmpty() && ("asc".equals(r.text("order")) || "desc".equals(r.text("order")))) {
            Comparator<JsonObject> by = Comparator.comparingDouble(g -> number(g, sort));
            sorted.sort("desc".equals(r.text("order")) ? by.reversed() : by);
        }
        int size = r.text("page_size").isEmpty() ? PAGE_SIZE : Integer.parseInt(r.text("page_size"));
        int page = r.text("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.text("page")));
        return goods(sorted, (page - 1) * size, size);
    }

    private static JsonArray goods(List<JsonObject> goods, int from, int count) {
        JsonArray rows = new JsonArray();
        for (int i = from; i < goods.size() && i - from < count; i++) {
            JsonObject row = new JsonObject();
            for (String field : GOODS) {
                row.addProperty(field, text(goods.get(i), field));
            }
            rows.add(row);
        }
        return rows;
    }

    private static double number(JsonObject row, String field) {
        try {
            return Double.parseDouble(text(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
