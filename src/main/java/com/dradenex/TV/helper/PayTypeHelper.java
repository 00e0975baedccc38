package com.dradenex.TV.helper;

import android.content.Context;

/**
 * How a balance payment is confirmed. Only the pay password is available here (no fingerprint
 * hardware is used), so the choice is made at once.
 */
public class PayTypeHelper {

    public enum PayType {
        DEFAULT, FINGERPRINT
    }

    public interface Function<T> {
        void apply(T t);
    }

    public static void selectPayType(Context ctx, Function<PayType> callback) {
        callback.apply(PayType.DEFAULT);
    }
}
