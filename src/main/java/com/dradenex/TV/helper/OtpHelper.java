package com.dradenex.TV.helper;

import java.nio.ByteBuffer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * One-time payment code: a 6-digit TOTP (HMAC-SHA1 over 30-second steps) of the user's key,
 * shown as a QR code together with the user id.
 */
public class OtpHelper {
    private static final int STEP_SECONDS = 30;

    public static class Otp {
        private final int userId;
        private final int code;

        Otp(int userId, int code) {
            this.userId = userId;
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /** What the payment QR code holds: the user id followed by the 6-digit code. */
        public String getQrCodeString() {
            return userId + String.format("%06d", code);
        }
    }

    public static Otp generate(int userId, byte[] key) {
        return new Otp(userId, totp(key, System.currentTimeMillis() / 1000 / STEP_SECONDS));
    }

    static int totp(byte[] key, long counter) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
            int offset = hash[hash.length - 1] & 0x0f;
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            return binary % 1_000_000;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
