package com.aldetra.backend;

import com.google.gson.JsonObject;

import static com.aldetra.backend.Backend.list;
import static com.aldetra.backend.Backend.obj;

/**
 * Backend stand-in: sign-in and shop browsing (shared/gaps/browse.md § 5).
 */
class BrowseActions {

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
            Store.table("users").add(obj("user_id", Store.nextId("users", "user_id"), "user_name", username,
                    "password", r.text("password"), "mobile_phone", r.text("mobile")));
            return list(obj("flag", 1, "message", "注册成功"));
        });
    }
}
