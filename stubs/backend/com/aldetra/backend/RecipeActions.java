/*
 * Registers the recipe-area handlers with Backend.on, keyed by controller and action, and answers
 * them from Store tables of JSON rows whose fields are all text. Reads pick rows with rows() and
 * is(), sort them (recipes by numeric cbk_id, newest first; steps by sort_order, then pro_id), and
 * cut out 10 per page with page(). Because page() deep-copies, withAuthor can overwrite user_name
 * on the copies without touching the stored rows. Writes first resolve the session user through
 * Store.user, then ownership through own(), and answer a one-element list holding a flag object.
 * Nearby stores are those within 10 km by the haversine formula on a 6371 km sphere, sorted
 * nearest first.
 */
package com.aldetra.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import static com.aldetra.backend.Backend.list;
import static com.aldetra.backend.Backend.obj;
import static com.aldetra.backend.Store.text;

/**
 * Backend stand-in: the recipe area's actions: recipes with their
 * steps (table {@code recipes}, status "0" new, "2" released and waiting for review, "1"
 * published; table {@code recipe_steps}), favourite recipes ({@code recipe_collects}), articles
 * ({@code article_cates} with type "recommend" or "cook_article", {@code articles}) and stores
 * ({@code stores}, with bd09ll coordinates).
 */
class RecipeActions {

    private static final int PAGE_SIZE = 10;
    /** Stores farther than this from the given point are not near it. */
    private static final double STORE_RADIUS_KM = 10;
    private static final String RELOGIN = "长时间未在线,请重新登录";

    static void install() {
        Backend.on("Cookbook", "cookbooks", r -> recipes(r, row -> published(row)));
        Backend.on("Cookbook", "darencookbooks", r -> recipes(r, row -> published(row) && is(row, "user_id", r.text("userid"))));
        Backend.on("Cookbook", "mycookbooks", r -> {
            JsonObject user = Store.user(r);
            return user == null ? new JsonArray() : recipes(r, row -> is(row, "user_id", id(user)));
        });
        Backend.on("Cookbook", "cook_search", r -> recipes(r, row -> published(row)
                && !r.text("keywords").isEmpty() && text(row, "cbk_name").contains(r.text("keywords"))));
        Backend.on("Cookbook", "collects", RecipeActions::collects);
        Backend.on("Cookbook", "cbk_content", RecipeActions::content);
        Backend.on("Cookbook", "cbk_upload", RecipeActions::upload);
        Backend.on("Cookbook", "add_pro", RecipeActions::saveStep);
        Backend.on("Cookbook", "delete_pro", RecipeActions::deleteStep);
        Backend.on("Cookbook", "drop_book", RecipeActions::dropRecipe);
        Backend.on("Cookbook", "collect_add", RecipeActions::collect);
        Backend.on("Cookbook", "drop_collectbook", RecipeActions::dropCollect);
        for (String type : new String[] {"recommend", "cook_article"}) {
            Backend.on("Cookbook", type + "_id", r -> page(r, rows("article_cates", row -> is(row, "type", type))));
            Backend.on("Cookbook", type + "_list", r -> articles(r, type));
            Backend.on("Cookbook", type, r -> article(r, type));
        }
        Backend.on("User", "store_location", RecipeActions::stores);
    }

    // 菜谱列表: newest first, each with its author's name
    private static JsonArray recipes(Request r, Predicate<JsonObject> filter) {
        List<JsonObject> rows = rows("recipes", filter);
        rows.sort(Comparator.comparing((JsonObject row) -> Long.parseLong(text(row, "cbk_id"))).reversed());
        JsonArray page = page(r, rows);
        for (JsonElement row : page) {
            withAuthor(row.getAsJsonObject());
        }
        return page;
    }

    private static JsonArray collects(Request r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject collect : rows("recipe_collects", row -> is(row, "user_id", r.text("user_id")))) {
            JsonObject recipe = Store.find("recipes", "cbk_id", text(collect, "cbk_id"));
            if (recipe != null) {
                JsonObject row = recipe.deepCopy();
                row.addProperty("collbook_id", text(collect, "collbook_id"));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> Long.parseLong(text(row, "collbook_id"))).reversed());
        JsonArray page = page(r, rows);
        for (JsonElement row : page) {
            withAuthor(row.getAsJsonObject());
        }
        return page;
    }

    // 菜谱详情, with its steps in order; unpublished recipes too (their drafts are edited)
    private static Object content(Request r) {
        JsonObject recipe = Store.find("recipes", "cbk_id", r.text("cbk_id"));
        if (recipe == null) {
            return "null";
        }
        JsonObject entity = withAuthor(recipe.deepCopy());
        JsonObject user = Store.find("users", "user_id", text(recipe, "user_id"));
        entity.addProperty("avatar", user == null ? "" : text(user, "avatar"));
        if (text(entity, "expert_name").isEmpty()) {
            entity.addProperty("expert_name", text(entity, "user_name"));
        }
        List<JsonObject> steps = steps(text(recipe, "cbk_id"));
        JsonArray procedure = new JsonArray();
        steps.forEach(procedure::add);
        entity.add("procedure", procedure);
        return entity;
    }

    // 新建菜谱 (no id) or 发布菜谱 (id, the fields and an optional cover)
    private static Object upload(Request r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return list(obj("flag", -1, "error", RELOGIN, "message", ""));
        }
        if (r.param("id") == null) {
            String cbkId = Store.nextId("recipes", "cbk_id");
            Store.table("recipes").add(obj("cbk_id", cbkId, "user_id", id(user), "user_name", text(user, "user_name"),
                    "cbk_name", r.text("name"), "cbk_desc", "", "cbk_img", "", "cbk_time", "", "cbk_tech", "",
                    "cbk_taste", "", "cbk_procedure", "", "raw_material", "", "alg_material", "", "flavouring", "",
                    "skill", "", "add_time", now(), "is_expert", "0", "expert_name", "", "status", "0"));
            return list(obj("flag", 2, "cbk_id", cbkId, "message", "创建成功"));
        }
        JsonObject recipe = own(r.text("id"), user);
        if (recipe == null) {
            return list(obj("flag", 0, "message", "菜谱不存在"));
        }
        String[][] fields = {{"name", "cbk_name"}, {"desc", "cbk_desc"}, {"tech", "cbk_tech"}, {"taste", "cbk_taste"},
                {"proce", "cbk_procedure"}, {"time", "cbk_time"}, {"skill", "skill"}, {"raw_mate", "raw_material"},
                {"alg_mate", "alg_material"}, {"flavouring", "flavouring"}};
        for (String[] field : fields) {
            recipe.addProperty(field[1], r.text(field[0]));
        }
        if (r.file() != null) {
            recipe.addProperty("cbk_img", Store.saveFile("user_img/shipu", r.file()));
        }
        recipe.addProperty("add_time", now());
        recipe.addProperty("status", "2");
        return list(obj("flag", 1, "message", "发布成功"));
    }

    // 保存步骤: a new step without pro_id, else the step's text, order and photo
    private static Object saveStep(Request r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return list(obj("flag", -1, "message", RELOGIN));
        }
        JsonObject recipe = own(r.text("cbk_id"), user);
        if (recipe == null) {
            return list(obj("flag", -10, "message", "菜谱不存在"));
        }
        JsonObject step;
        if (r.param("pro_id") == null) {
            step = obj("pro_id", Store.nextId("recipe_steps", "pro_id"), "cbk_id", text(recipe, "cbk_id"),
                    "pro_desc", "", "pro_img", "", "sort_order", "");
            Store.table("recipe_steps").add(step);
        } else {
            step = Store.find("recipe_steps", "pro_id", r.text("pro_id"));
            if (step == null || !is(step, "cbk_id", text(recipe, "cbk_id"))) {
                return list(obj("flag", -10, "message", "步骤不存在"));
            }
        }
        if (r.param("desc") != null) {
            step.addProperty("pro_desc", r.text("desc"));
        }
        if (r.param("order") != null) {
            step.addProperty("sort_order", r.text("order"));
        }
        if (r.file() != null) {
            step.addProperty("pro_img", Store.saveFile("user_img/shipu", r.file()));
        }
        return list(obj("flag", 2, "return_id", text(step, "pro_id"), "message", "保存成功"));
    }

    // 删除步骤; a step that was never saved (no such pro_id) is already gone
    private static Object deleteStep(Request r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return list(obj("flag", -1, "message", RELOGIN));
        }
        JsonObject step = Store.find("recipe_steps", "pro_id", r.text("pro_id"));
        if (step == null) {
            return list(obj("flag", 1, "message", "删除成功"));
        }
        if (own(text(step, "cbk_id"), user) == null) {
            return list(obj("flag", 0, "message", "删除失败"));
        }
        Store.table("recipe_steps").remove(step);
        return list(obj("flag", 1, "message", "删除成功"));
    }

    // 删除菜谱, with its steps and the favourites that name it
    private static Object dropRecipe(Request r) {
        JsonObject recipe = Store.find("recipes", "cbk_id", r.text("cbk_id"));
        if (recipe == null) {
            return list(obj("flag", 0, "message", "菜谱不存在"));
        }
        Store.table("recipes").remove(recipe);
        removeAll("recipe_steps", row -> is(row, "cbk_id", r.text("cbk_id")));
        removeAll("recipe_collects", row -> is(row, "cbk_id", r.text("cbk_id")));
        return list(obj("flag", 1, "message", "删除成功"));
    }

    private static Object collect(Request r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return list(obj("flag", -1, "error", RELOGIN, "message", ""));
        }
        if (Store.find("recipes", "cbk_id", r.text("cbk_id")) == null) {
            return list(obj("flag", 0, "error", "菜谱不存在", "message", ""));
        }
        if (!rows("recipe_collects", row -> is(row, "user_id", id(user)) && is(row, "cbk_id", r.text("cbk_id"))).isEmpty()) {
            return list(obj("flag", 0, "error", "", "message", "您已经收藏过该菜谱"));
        }
        Store.table("recipe_collects").add(obj("collbook_id", Store.nextId("recipe_collects", "collbook_id"),
                "user_id", id(user), "cbk_id", r.text("cbk_id")));
        return list(obj("flag", 1, "error", "", "message", "收藏成功"));
    }

    private static Object dropCollect(Request r) {
        JsonObject user = Store.user(r);
        if (user == null) {
            return list(obj("flag", -1, "error", RELOGIN, "message", ""));
        }
        JsonObject collect = Store.find("recipe_collects", "collbook_id", r.text("collbook_id"));
        if (collect == null || !is(collect, "user_id", id(user))) {
            return list(obj("flag", 0, "error", "收藏不存在", "message", ""));
        }
        Store.table("recipe_collects").remove(collect);
        return list(obj("flag", 1, "error", "", "message", "已取消收藏"));
    }

    // 文章列表 of one category of the family, newest first
    private static JsonArray articles(Request r, String type) {
        JsonObject cate = Store.find("article_cates", "cat_id", r.text("cat_id"));
        if (cate == null || !is(cate, "type", type)) {
            return new JsonArray();
        }
        List<JsonObject> rows = rows("articles", row -> is(row, "cat_id", r.text("cat_id")));
        rows.sort(Comparator.comparing((JsonObject row) -> Long.parseLong(text(row, "add_time"))).reversed());
        JsonArray page = new JsonArray();
        for (JsonElement row : page(r, rows)) {
            JsonObject article = row.getAsJsonObject().deepCopy();
            article.remove("content");
            page.add(article);
        }
        return page;
    }

    private static Object article(Request r, String type) {
        JsonObject article = Store.find("articles", "article_id", r.text("article_id"));
        JsonObject cate = article == null ? null : Store.find("article_cates", "cat_id", text(article, "cat_id"));
        if (cate == null || !is(cate, "type", type)) {
            return "null";
        }
        return obj("title", text(article, "title"), "content", text(article, "content"), "add_time", text(article, "add_time"));
    }

    // 附近店铺: the stores within the radius of the point, nearest first
    private static Object stores(Request r) {
        double lng;
        double lat;
        try {
            lng = Double.parseDouble(r.text("lng"));
            lat = Double.parseDouble(r.text("lat"));
        } catch (NumberFormatException e) {
            return new JsonArray();
        }
        List<JsonObject> near = rows("stores", row -> distance(row, lng, lat) <= STORE_RADIUS_KM);
        near.sort(Comparator.comparingDouble(row -> distance(row, lng, lat)));
        JsonArray reply = new JsonArray();
        for (JsonObject store : near) {
            reply.add(obj("store_id", text(store, "store_id"), "store_name", text(store, "store_name"),
                    "store_address", text(store, "store_address"), "store_phone", text(store, "store_phone")));
        }
        return reply;
    }

    /** Great-circle distance in km from the store to the point. */
    private static double distance(JsonObject store, double lng, double lat) {
        double lat1 = Math.toRadians(Double.parseDouble(text(store, "lat")));
        double lat2 = Math.toRadians(lat);
        double dLng = Math.toRadians(lng - Double.parseDouble(text(store, "lng")));
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static List<JsonObject> steps(String cbkId) {
        List<JsonObject> steps = rows("recipe_steps", row -> is(row, "cbk_id", cbkId));
        steps.sort(Comparator.comparingInt((JsonObject row) -> number(text(row, "sort_order")))
                .thenComparingLong(row -> Long.parseLong(text(row, "pro_id"))));
        List<JsonObject> reply = new ArrayList<JsonObject>();
        for (JsonObject step : steps) {
            reply.add(obj("pro_id", text(step, "pro_id"), "pro_desc", text(step, "pro_desc"),
                    "pro_img", text(step, "pro_img"), "sort_order", text(step, "sort_order")));
        }
        return reply;
    }

    /** The user's own recipe of that id, or null. */
    private static JsonObject own(String cbkId, JsonObject user) {
        JsonObject recipe = Store.find("recipes", "cbk_id", cbkId);
        return recipe != null && is(recipe, "user_id", id(user)) ? recipe : null;
    }

    /** The row with its author's current name, when the author is a user. */
    private static JsonObject withAuthor(JsonObject row) {
        JsonObject user = Store.find("users", "user_id", text(row, "user_id"));
        if (user != null) {
            row.addProperty("user_name", text(user, "user_name"));
        }
        return row;
    }

    private static boolean published(JsonObject row) {
        return is(row, "status", "1");
    }

    /** Page {@code page} (from 1) of the rows, as copies. */
    private static JsonArray page(Request r, List<JsonObject> rows) {
        int page = Math.max(1, number(r.text("page")));
        JsonArray reply = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            reply.add(rows.get(i).deepCopy());
        }
        return reply;
    }

    private static List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement row : Store.table(table)) {
            if (filter.test(row.getAsJsonObject())) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    private static void removeAll(String table, Predicate<JsonObject> filter) {
        for (JsonObject row : rows(table, filter)) {
            Store.table(table).remove(row);
        }
    }

    private static boolean is(JsonObject row, String field, String value) {
        return text(row, field).equals(value);
    }

    private static String id(JsonObject user) {
        return text(user, "user_id");
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
