package com.aldetra.backend;

/**
 * Backend stand-in: the core's actions (shared/gaps/core.md § 5).
 */
class CoreActions {

    static void install() {
        // 版本检测: the version the seed holds
        Backend.on("Home", "checkdate", r -> Store.seed("version"));
    }
}
