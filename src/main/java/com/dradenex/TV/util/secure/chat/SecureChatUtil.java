package com.dradenex.TV.util.secure.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradenex.TV.MyApplication;
import com.dradenex.TV.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keys of secret ("encrypted") groups.
 * Each user has an RSA key pair (2048 bit), made on first use and kept on this device; the group
 * chat key is sent to a member encrypted with their public key (see RSA). Locally the group chat
 * key is stored AES-encrypted (AES/CBC/PKCS5Padding, random IV in front, key = SHA-256 of the room
 * jid, first 16 bytes).
 */
public class SecureChatUtil {
    private static final String SP = "secure_chat";

    private static SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
    }

    /** Base64 of the user's X.509-encoded RSA public key. */
    public static String getRSAPublicKey(String userId) {
        return ensureKeys(userId)[0];
    }

    /** Base64 of the user's PKCS#8-encoded RSA private key. */
    public static String getRSAPrivateKey(String userId) {
        return ensureKeys(userId)[1];
    }

    private static synchronized String[] ensureKeys(String userId) {
        SharedPreferences sp = sp();
        String pub = sp.getString("rsa_public_" + userId, null);
        String pri = sp.getString("rsa_private_" + userId, null);
        if (pub == null || pri == null) {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048, new SecureRandom());
                KeyPair kp = g.generateKeyPair();
                pub = Base64.encode(kp.getPublic().getEncoded());
                pri = Base64.encode(kp.getPrivate().getEncoded());
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            sp.edit().putString("rsa_public_" + userId, pub).putString("rsa_private_" + userId, pri).apply();
        }
        return new String[]{pub, pri};
    }

    /** The group chat key in the form kept in the local database. */
    public static String encryptChatKey(String roomJid, String chatKey) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, localKey(roomJid), new IvParameterSpec(iv));
            byte[] enc = c.doFinal(chatKey.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, iv.length + enc.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return Base64.encode(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads back a key stored by encryptChatKey; a wrong jid or damaged text throws IllegalArgumentException. */
    public static String decryptChatKey(String roomJid, String stored) {
        try {
            byte[] all = Base64.decode(stored);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, localKey(roomJid), new IvParameterSpec(all, 0, 16));
            return new String(c.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new IllegalArgumentException("chat key cannot be read", e);
        }
    }

    private static SecretKeySpec localKey(String roomJid) throws GeneralSecurityException {
        byte[] h = MessageDigest.getInstance("SHA-256").digest(String.valueOf(roomJid).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(h, 16), "AES");
    }

    /** Whether the user (by phone number) still has to recover the private key with the password. */
    public static void setFindPasswordStatus(String telephone, boolean status) {
        sp().edit().putBoolean("find_password_" + telephone, status).apply();
    }
}
