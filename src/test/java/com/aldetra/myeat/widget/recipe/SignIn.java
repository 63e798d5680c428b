/*
 * Parses the login reply as a JSON array whose first object carries user_id and session_id. The
 * username and user id go into preferences, and the session id goes into the application's
 * SessionId field. A reply that is not an array, or that lacks either field, throws and fails the
 * calling test.
 */
package com.aldetra.myeat.widget.recipe;

import com.aldetra.lib.net.HttpPostUtil;
import com.aldetra.lib.utils.PreferencesUtils;
import com.aldetra.myeat.EatApp;
import com.aldetra.myeat.frame.config.Config;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

import org.robolectric.RuntimeEnvironment;

/** Test helper: signs the seed user in over HTTP and keeps the session as the sign-in screen does. */
final class SignIn {

    static void demo() {
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("username", "demo");
        form.put("password", "123456");
        JsonObject reply = JsonParser.parseString(HttpPostUtil.post(Config.getLoginUrl(), form, null))
                .getAsJsonArray().get(0).getAsJsonObject();
        EatApp app = (EatApp) RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(app, "username", "demo");
        PreferencesUtils.putString(app, "user_id", reply.get("user_id").getAsString());
        app.SessionId = reply.get("session_id").getAsString();
    }
}
