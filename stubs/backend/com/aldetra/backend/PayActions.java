package com.aldetra.backend;

/**
 * Backend stand-in: the payment gateway's notification that a payment was made (the payment
 * stand-ins in stubs/sdk call it when a test made the payment succeed).
 */
class PayActions {

    static void install() {
    }
}
