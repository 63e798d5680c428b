package com.aldetra.backend;

/**
 * Backend stand-in: the recipe area's actions (shared/gaps/recipe.md § 5).
 */
class RecipeActions {

    static void install() {
    }
}
