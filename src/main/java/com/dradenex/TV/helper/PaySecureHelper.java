package com.dradenex.TV.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.ui.base.CoreManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Pay password entry and the signed parameters of a payment. The password never travels as text:
 * the server gets MD5(password) and a secret = MD5(MD5(password) + userId + access_token + salt +
 * extra), where extra is what the payment is about (e.g. the amount).
 */
public class PaySecureHelper {

    public interface Function<T> {
        void apply(T t);
    }

    public interface Function2<A, B> {
        void apply(A a, B b);
    }

    /** Asks for the 6-digit pay password; the dialog is already shown. */
    public static Dialog inputPayPassword(Context ctx, String action, String money, Function<String> onPassword) {
        EditText input = new EditText(ctx);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(action)) message.append(action);
        if (!TextUtils.isEmpty(money)) message.append(message.length() > 0 ? "  " : "").append(money);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
                .setTitle(R.string.core_pay_password_title)
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, (d, which) -> {
                    String password = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(password)) {
                        onPassword.apply(password);
                    }
                });
        if (message.length() > 0) builder.setMessage(message);
        return builder.show();
    }

    /**
     * The password part of a payment: MD5(password) and the 16-byte key derived from it for this
     * user (used e.g. for the payment code).
     */
    public static void generatePwdParam(Context ctx, String payPassword, Map<String, String> params, String extra,
                                        Function<Throwable> onError, Function2<String, byte[]> onSuccess) {
        try {
            User self = CoreManager.requireSelf(ctx);
            if (TextUtils.isEmpty(payPassword)) {
                throw new IllegalArgumentException("支付密码为空");
            }
            String passwordMd5 = md5Hex(payPassword);
            if (params != null) {
                params.put("payPassword", passwordMd5);
            }
            onSuccess.apply(passwordMd5, md5(passwordMd5 + self.getUserId()));
        } catch (Exception e) {
            onError.apply(e);
        }
    }

    /** Adds access_token, payPassword (MD5), salt and secret to params, then hands them on. */
    public static void generateParam(Context ctx, String payPassword, Map<String, String> params, String extra,
                                     Function<Throwable> onError, Function2<Map<String, String>, byte[]> onSuccess) {
        try {
            CoreManager core = CoreManager.getInstance(ctx);
            User self = CoreManager.requireSelf(ctx);
            String token = core.getSelfStatus().accessToken;
            if (TextUtils.isEmpty(payPassword)) {
                throw new IllegalArgumentException("支付密码为空");
            }
            String passwordMd5 = md5Hex(payPassword);
            String salt = String.valueOf(System.currentTimeMillis());
            params.put("access_token", token);
            params.put("payPassword", passwordMd5);
            params.put("salt", salt);
            params.put("secret", md5Hex(passwordMd5 + self.getUserId() + token + salt + (extra == null ? "" : extra)));
            onSuccess.apply(params, md5(passwordMd5 + self.getUserId()));
        } catch (Exception e) {
            onError.apply(e);
        }
    }

    private static byte[] md5(String text) throws Exception {
        return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5Hex(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5(text)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
