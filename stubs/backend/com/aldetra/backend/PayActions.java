package com.aldetra.backend;

/**
 * Backend stand-in: the payment gateway's notification that a payment was made (the payment
 * stand-ins in stubs/sdk call it when a test made the payment succeed). It records the trade
 * number and amount in the table {@code payments}, which the order and recharge actions read.
 */
class PayActions {

    static void install() {
        Backend.on("Pay", "notify", request -> {
            Store.table("payments").add(Backend.obj("out_trade_no", request.text("out_trade_no"),
                    "total_fee", request.text("total_fee")));
            return "success";
        });
    }
}
