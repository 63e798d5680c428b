package com.aldetra.myeat;

import com.aldetra.lib.net.HttpPostUtil;
import com.aldetra.lib.net.HttpUtil;
import com.aldetra.lib.utils.PreferencesUtils;
import com.aldetra.myeat.frame.config.Config;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

import org.robolectric.RuntimeEnvironment;

/** Test helper: a signed-in shopper, kept where the login screen keeps it, and the backend's replies. */
public final class Shopper {

    /** Signs the user up (if new) and in; returns the user id. */
    public static String signIn(String name, String password) {
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("username", name);
        form.put("password", password);
        form.put("conform_password", password);
        form.put("mobile", "13700000000");
        // The register reply is ignored, so a name that is already registered still signs in.
        HttpPostUtil.post(Config.getRegisterUrl(), form, null);
        // The login reply is a JSON array whose first object holds session_id and user_id.
        JsonObject login = JsonParser.parseString(HttpPostUtil.post(Config.getLoginUrl(), form, null))
                .getAsJsonArray().get(0).getAsJsonObject();
        EatApp app = (EatApp) RuntimeEnvironment.getApplication();
        // The session is set both in memory and under "code", which is where EatApp.onCreate reads
        // it back.
        app.SessionId = login.get("session_id").getAsString();
        PreferencesUtils.putString(app, "code", app.SessionId);
        PreferencesUtils.putString(app, "user_id", login.get("user_id").getAsString());
        PreferencesUtils.putString(app, "username", name);
        return login.get("user_id").getAsString();
    }

    public static String session() {
        return ((EatApp) RuntimeEnvironment.getApplication()).SessionId;
    }

    /** Puts the goods in the cart and orders them for delivery, paid by the given pay id, as the cart and checkout do; returns the order id. */
    public static String order(String goodsId, String spec, String number, String payment) {
        post(Config.getAddToCartUrl(session()), "goods_id", goodsId, "number", number, "quick", "1", "spec", spec);
        post(Config.getAddressSelectUrl(session()), "consignee", "吴十", "province", "浙江", "city", "杭州",
                "district", "西湖区", "address", "文三路5号", "tel", "13722223333");
        // bonus_id is sent as the literal text "null". The order id comes from the first element
        // of the reply.
        return post(Config.getSubmitOrderUrl(session()) + "&bonus_id=null&payment=" + payment, "shipping", "1", "postscript", "")
                .getAsJsonArray().get(0).getAsJsonObject().get("order_id").getAsString();
    }

    /** A backend reply to GET, parsed. */
    public static JsonElement get(String url) {
        return JsonParser.parseString(HttpUtil.getHttp(url));
    }

    /** A backend reply to a form POST, parsed. */
    public static JsonElement post(String url, String... pairs) {
        HashMap<String, String> form = new HashMap<String, String>();
        // Arguments alternate key and value. For example, ("a", "1", "b", "2") gives {a=1, b=2}. A
        // repeated key keeps its last value, and an odd count throws on the final key.
        for (int i = 0; i < pairs.length; i += 2) {
            form.put(pairs[i], pairs[i + 1]);
        }
        return JsonParser.parseString(HttpPostUtil.post(url, form, null));
    }
}
