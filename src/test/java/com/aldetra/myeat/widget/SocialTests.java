package com.aldetra.myeat.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.aldetra.lib.net.HttpPostUtil;
import com.aldetra.lib.net.HttpUtil;
import com.aldetra.lib.utils.PreferencesUtils;
import com.aldetra.myeat.EatApp;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.frame.config.Config;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.robolectric.RuntimeEnvironment;

/** Test helper for the social screens: signing in over the backend, and reading lists. */
public final class SocialTests {

    /** Registers the user if new, signs in as the login screen does and returns the session. */
    public static String signIn(String name, String password) {
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("username", name);
        form.put("password", password);
        form.put("conform_password", password);
        HttpPostUtil.post(Config.getRegisterUrl(), form, null);
        JsonObject login = JsonParser.parseString(HttpPostUtil.post(Config.getLoginUrl(), Arrays.asList(
                new BasicNameValuePair("username", name), new BasicNameValuePair("password", password))))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(1, login.get("flag").getAsInt());
        EatApp app = (EatApp) RuntimeEnvironment.getApplication();
        app.SessionId = login.get("session_id").getAsString();
        PreferencesUtils.putString(app, "user_id", login.get("user_id").getAsString());
        return app.SessionId;
    }

    /** The signed-in user's profile, as profile_center serves it. */
    public static JsonObject profile(String session) {
        return JsonParser.parseString(HttpUtil.getHttp(Config.getPersonalCenterUrl(session)))
                .getAsJsonArray().get(0).getAsJsonObject();
    }

    /** Waits until the list shows at least this many rows, then returns row i's view. */
    public static View row(ListView list, int count, int i) {
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
        return list.getAdapter().getView(i, null, list);
    }
}
