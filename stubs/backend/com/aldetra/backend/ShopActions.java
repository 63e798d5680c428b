package com.aldetra.backend;

/**
 * Backend stand-in: the shop area's actions (shared/gaps/shop.md § 5).
 */
class ShopActions {

    static void install() {
    }
}
