package com.aldetra.backend;

import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Backend stand-in: the core's actions.
 */
class CoreActions {

    static void install() {
        // 版本检测: the version the seed holds, {version_code, version_name, url, log}; the package
        // it names is served (a placeholder file standing in for the app's package)
        JsonObject version = Store.seed("version").getAsJsonObject();
        String path = URI.create(version.get("url").getAsString()).getPath().substring(1);
        Store.putFile(path, ("stand-in package, version " + version.get("version_name").getAsString())
                .getBytes(StandardCharsets.UTF_8));
        Backend.on("Home", "checkdate", r -> version);
    }
}
