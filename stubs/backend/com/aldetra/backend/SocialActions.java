/*
 * Registers handlers with Backend.on for the profile, points, coupon, balance, top-up, follow,
 * master and cook actions, and each handler reads request fields, reads or changes rows in Store's
 * tables, and returns a flag and message or a list of rows. A top-up first adds an unpaid recharge
 * row; amount_states marks it paid and credits the balance only once a payment row with the
 * matching trade number and an equal total exists. List actions are cut into pages of ten rows,
 * and the master list is sorted by fan count, highest first.
 */
package com.aldetra.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import static com.aldetra.backend.Backend.list;
import static com.aldetra.backend.Backend.obj;
import static com.aldetra.backend.Store.text;

/**
 * Backend stand-in: the social area's actions: the profile, points
 * and balance with their logs, coupons bought with points, top-ups, masters and follows, cooks
 * and their set menus.
 */
class SocialActions {

    private static final int PAGE_SIZE = 10;
    /** The recipe area's tables, read for a master's recipe and favourite counts. */
    private static final String RECIPES = "recipes";
    private static final String RECIPE_COLLECTS = "recipe_collects";
    /** A recipe's status once published. */
    private static final String PUBLISHED = "1";

    static void install() {
        Backend.on("User", "profile_center", r -> {
            JsonObject user = Store.user(r);
            if (user == null) {
                return list(obj("flag", -1, "message", "请先登录"));
            }
            JsonObject person = obj("flag", 1, "pay_points", "0", "user_money", "0.00", "user_rank", "1");
            for (String field : new String[] {"user_id", "user_name", "mobile_phone", "avatar", "pay_points",
                    "user_money", "user_rank"}) {
                if (!text(user, field).isEmpty() || !person.has(field)) {
                    person.addProperty(field, text(user, field));
                }
            }
            return list(person);
        });
        Backend.on("User", "updateuserinfo", r -> {
            JsonObject user = Store.user(r);
            if (user == null) {
                return list(obj("flag", -1, "message", "您不是会员"));
            }
            String mobile = r.text("mobile");
            if (!mobile.matches("1\\d{10}")) {
                return list(obj("flag", -2, "message", "手机号码不正确"));
            }
            JsonObject owner = Store.find("users", "mobile_phone", mobile);
            if (owner != null && owner != user) {
                return list(obj("flag", -3, "message", "手机号码已存在"));
            }
            owner = Store.find("users", "user_name", r.text("username"));
            if (owner != null && owner != user) {
                return list(obj("flag", 0, "message", "用户名已存在"));
            }
            user.addProperty("user_name", r.text("username"));
            user.addProperty("mobile_phone", mobile);
            if (!r.text("avatar").isEmpty()) {
                user.addProperty("avatar", r.text("avatar"));
            }
            return list(obj("flag", 1, "message", "保存成功"));
        });
        // the image is kept and served at the returned path; updateuserinfo makes it the avatar
        Backend.on("User", "updateAvatar", r -> {
            if (Store.user(r) == null) {
                return list(obj("flag", -1, "message", "请先登录"));
            }
            if (r.file() == null || r.file().length == 0) {
                return list(obj("flag", 0, "message", "没有图片"));
            }
            return list(obj("flag", 1, "message", "上传成功", "url", Store.saveFile("images/avatar", r.file())));
        });
        Backend.on("Home", "partner", r -> list(obj("service_phone", Store.seed("service_phone").getAsString(),
                "adv", Store.table("partners"))));

        // points, coupons and balance
        Backend.on("Cookbook", "coupons", r -> page(Store.table("coupon_types"), r));
        Backend.on("Cookbook", "exchange", r -> list(exchange(r.text("user_id"), r.text("type_id"))));
        Backend.on("Cookbook", "int_detail", r -> page(newestOf("points_log", r.text("user_id")), r));
        Backend.on("Cookbook", "balance_detail", r -> {
            JsonObject user = Store.user(r);
            return user == null ? new JsonArray() : page(newestOf("balance_log", text(user, "user_id")), r);
        });
        Backend.on("Cookbook", "topup", r -> {
            JsonObject user = Store.user(r);
            BigDecimal amount = money(r.text("amount"));
            if (user == null || amount == null || amount.signum() <= 0) {
                return "null";
            }
            JsonObject recharge = obj("id", Store.nextId("recharges", "id"), "user_id", text(user, "user_id"),
                    "amount", amount.toPlainString(), "add_time", now(), "paid", "0");
            Store.table("recharges").add(recharge);
            return obj("id", text(recharge, "id"), "add_time", text(recharge, "add_time"));
        });
        Backend.on("Cookbook", "amount_states", r -> {
            JsonObject user = Store.user(r);
            JsonObject recharge = Store.find("recharges", "id", r.text("recharge_id"));
            if (user == null || recharge == null || !text(recharge, "user_id").equals(text(user, "user_id"))) {
                return obj("amount_state", 0, "amount_count", 0);
            }
            BigDecimal amount = new BigDecimal(text(recharge, "amount"));
            if (!"1".equals(text(recharge, "paid"))) {
                JsonObject payment = Store.find("payments", "out_trade_no", "chongzhi" + text(recharge, "id"));
                BigDecimal paid = payment == null ? null : money(text(payment, "total_fee"));
                if (paid == null || paid.compareTo(amount) != 0) {
                    return obj("amount_state", 0, "amount_count", 0);
                }
                recharge.addProperty("paid", "1");
                BigDecimal balance = money(text(user, "user_money"));
                user.addProperty("user_money", (balance == null ? amount : balance.add(amount)).toPlainString());
                Store.table("balance_log").add(obj("user_id", text(user, "user_id"), "thumb",
                        "images/balance/recharge.png", "admin_user", "在线充值", "add_time", now(),
                        "amount", "+" + amount.toPlainString()));
            }
            return obj("amount_state", 1, "amount_count", amount.doubleValue());
        });

        // masters and follows
        Backend.on("Cookbook", "ept_list", r -> {
            List<JsonObject> masters = new ArrayList<JsonObject>();
            JsonArray people = Store.table("masters").deepCopy();
            // a user who has published a recipe is a master too (the app marks the user's own row)
            for (JsonElement user : Store.table("users")) {
                if (recipes(text(user.getAsJsonObject(), "user_id"), false) > 0) {
                    people.add(user);
                }
            }
            for (JsonElement row : people) {
                String id = text(row.getAsJsonObject(), "user_id");
                masters.add(obj("user_id", id, "user_name", text(row.getAsJsonObject(), "user_name"),
                        "avatar", text(row.getAsJsonObject(), "avatar"), "funs_num", String.valueOf(fans(id))));
            }
            masters.sort((a, b) -> Integer.parseInt(text(b, "funs_num")) - Integer.parseInt(text(a, "funs_num")));
            JsonArray rows = new JsonArray();
            masters.forEach(rows::add);
            return page(rows, r);
        });
        Backend.on("Cookbook", "expert", r -> {
            JsonObject user = Store.user(r);
            return user == null ? new JsonArray() : list(master(text(user, "user_id"), text(user, "user_id")));
        });
        Backend.on("Cookbook", "darenexpert", r -> {
            JsonObject master = master(r.text("userid"), r.text("id"));
            return master == null ? new JsonArray() : list(master);
        });
        Backend.on("Cookbook", "add_attention", r -> {
            JsonObject user = Store.user(r);
            if (user == null) {
                return list(obj("flag", -1, "message", "请先登录"));
            }
            String me = text(user, "user_id");
            String id = r.text("id");
            if (person(id) == null || id.equals(me)) {
                return list(obj("flag", 0, "message", "关注失败", "error", id.equals(me) ? ",不能关注自己" : ",用户不存在"));
            }
            if (follows(me, id)) {
                return list(obj("flag", 1, "message", "已经关注过了"));
            }
            Store.table("follows").add(obj("user_id", me, "follow_id", id));
            return list(obj("flag", 1, "message", "关注成功"));
        });
        Backend.on("Cookbook", "fan_list", r -> page(people(r.text("user_id"), "follow_id", "user_id"), r));
        Backend.on("Cookbook", "att_list", r -> page(people(r.text("user_id"), "user_id", "follow_id"), r));

        // cooks and their set menus
        Backend.on("Cookbook", "cook_level", r -> Store.table("cook_levels"));
        Backend.on("Cookbook", "cook", r -> page(rows("cooks", "level_id", r.text("level_id")), r));
        Backend.on("Cookbook", "orders", r -> {
            JsonArray menus = new JsonArray();
            for (JsonElement row : rows("cook_menus", "cook_id", r.text("cook_id"))) {
                JsonObject menu = row.getAsJsonObject().deepCopy();
                menu.remove("cook_order_content");
                menus.add(menu);
            }
            return page(menus, r);
        });
        Backend.on("Cookbook", "order_detail", r -> {
            JsonObject menu = Store.find("cook_menus", "order_id", r.text("order_id"));
            return obj("cook_order_content", menu == null ? "" : text(menu, "cook_order_content"));
        });
    }

    /** Buys a coupon with points: the points go down, the coupon goes to the user's coupons. */
    private static JsonObject exchange(String userId, String typeId) {
        JsonObject user = Store.find("users", "user_id", userId);
        JsonObject type = Store.find("coupon_types", "type_id", typeId);
        if (user == null) {
            return obj("flag", -1, "message", "请先登录");
        }
        if (type == null) {
            return obj("flag", 0, "message", "优惠券不存在");
        }
        int points = Integer.parseInt(text(user, "pay_points").isEmpty() ? "0" : text(user, "pay_points"));
        int cost = Integer.parseInt(text(type, "exchange_integral"));
        if (points < cost) {
            return obj("flag", 0, "message", "积分不足");
        }
        user.addProperty("pay_points", String.valueOf(points - cost));
        Store.table("coupons").add(obj("bonus_id", Store.nextId("coupons", "bonus_id"), "user_id", userId,
                "type_name", text(type, "type_name"), "type_money", text(type, "type_money"), "add_time", now(),
                "used_time", "0", "emailed", "0"));
        Store.table("points_log").add(obj("user_id", userId, "thumb", "", "int_name", "兑换" + text(type, "type_name"),
                "interial", "-" + cost, "add_time", now()));
        return obj("flag", 1, "message", "兑换成功");
    }

    /** A user or a master, by id. */
    private static JsonObject person(String id) {
        JsonObject person = Store.find("users", "user_id", id);
        return person != null ? person : Store.find("masters", "user_id", id);
    }

    /**
     * A master page's counts as the viewer sees them (others see only published recipes), or null
     * when nobody has that id.
     */
    private static JsonObject master(String id, String viewer) {
        JsonObject person = person(id);
        if (person == null) {
            return null;
        }
        return obj("flag", 1, "user_id", id, "user_name", text(person, "user_name"), "avatar", text(person, "avatar"),
                "fans", String.valueOf(fans(id)), "att", rows("follows", "user_id", id).size(),
                "cbk_num", String.valueOf(recipes(id, id.equals(viewer))),
                "collects", rows(RECIPE_COLLECTS, "user_id", id).size(), "tishi", follows(viewer, id) ? 1 : 0);
    }

    private static int recipes(String id, boolean all) {
        int count = 0;
        for (JsonElement row : rows(RECIPES, "user_id", id)) {
            if (all || text(row.getAsJsonObject(), "status").equals(PUBLISHED)) {
                count++;
            }
        }
        return count;
    }

    private static int fans(String id) {
        return rows("follows", "follow_id", id).size();
    }

    private static boolean follows(String userId, String followId) {
        for (JsonElement row : rows("follows", "user_id", userId)) {
            if (text(row.getAsJsonObject(), "follow_id").equals(followId)) {
                return true;
            }
        }
        return false;
    }

    /** The people on the other end of the follows whose {@code field} is the user. */
    private static JsonArray people(String userId, String field, String other) {
        JsonArray people = new JsonArray();
        for (JsonElement row : rows("follows", field, userId)) {
            String id = text(row.getAsJsonObject(), other);
            JsonObject person = person(id);
            if (person != null) {
                people.add(obj("user_id", id, "user_name", text(person, "user_name"), "avatar", text(person, "avatar"),
                        "fans", String.valueOf(fans(id))));
            }
        }
        return people;
    }

    private static JsonArray rows(String table, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : Store.table(table)) {
            if (text(row.getAsJsonObject(), field).equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A log's rows of the user, newest first. */
    private static JsonArray newestOf(String table, String userId) {
        JsonArray rows = rows(table, "user_id", userId);
        JsonArray newest = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            newest.add(rows.get(i));
        }
        return newest;
    }

    /** The request's page (from 1) of the rows. */
    private static JsonArray page(JsonArray rows, Request r) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(r.text("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            slice.add(rows.get(i));
        }
        return slice;
    }

    /** An amount of money with two decimals, or null when the text is no number. */
    private static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
