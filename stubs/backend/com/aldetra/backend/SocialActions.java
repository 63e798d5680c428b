package com.aldetra.backend;

/**
 * Backend stand-in: the social area's actions (shared/gaps/social.md § 5).
 */
class SocialActions {

    static void install() {
    }
}
