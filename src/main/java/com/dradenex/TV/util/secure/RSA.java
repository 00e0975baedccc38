package com.dradenex.TV.util.secure;

import com.dradenex.TV.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with PKCS#1 v1.5 padding. Public keys are X.509 (SubjectPublicKeyInfo) encoded, private
 * keys PKCS#8 encoded; ciphertexts travel as Base64.
 */
public class RSA {
    private static final String CIPHER = "RSA/ECB/PKCS1Padding";

    /**
     * Encrypts data with the encoded public key; the result is Base64. A bad key or data throws
     * IllegalArgumentException.
     */
    public static String encryptBase64(byte[] data, byte[] publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encode(cipher.doFinal(data));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("RSA encrypt failed", e);
        }
    }

    /** Decrypts a Base64 ciphertext with the encoded private key; failures throw IllegalArgumentException. */
    public static byte[] decryptFromBase64(String base64, byte[] privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(privateKey));
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(Base64.decode(base64));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("RSA decrypt failed", e);
        }
    }
}
