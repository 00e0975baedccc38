/*
 * Carries a group key through the chat encryption helpers. The key is RSA-encrypted with a user's
 * public key from SecureChatUtil and decrypted with the matching private key. It is then wrapped
 * for one room with encryptChatKey and unwrapped with decryptChatKey. The test also checks that
 * key pairs are kept per user id, that another room or another user cannot read the key, and that
 * the package's Base64 helper round-trips text.
 */
package com.dradenex.TV.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.dradenex.TV.util.secure.RSA;
import com.dradenex.TV.util.secure.chat.SecureChatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SecureCryptoTest {

    @Test
    public void groupKeyTravelsWithRsaAndIsStoredWithAes() {
        // UpdateCommunityActivity: the new group key is encrypted with the creator's public key
        String groupKey = UUID.randomUUID().toString().replace("-", "");
        // Keys come back as Base64 text and must be decoded before RSA uses them; the same id
        // returns the same pair on later calls.
        String pub = SecureChatUtil.getRSAPublicKey("10001");
        assertEquals(pub, SecureChatUtil.getRSAPublicKey("10001")); // kept, not remade
        assertNotEquals(pub, SecureChatUtil.getRSAPublicKey("10002"));
        String sent = RSA.encryptBase64(groupKey.getBytes(StandardCharsets.UTF_8), Base64.decode(pub));
        assertNotEquals(groupKey, sent);

        // RoomInfoActivity: decrypted with the private key, then kept AES-encrypted for the room
        String got = new String(RSA.decryptFromBase64(sent, Base64.decode(SecureChatUtil.getRSAPrivateKey("10001"))),
                StandardCharsets.UTF_8);
        assertEquals(groupKey, got);
        String stored = SecureChatUtil.encryptChatKey("room1@muc.local", got);
        assertNotEquals(groupKey, stored);
        // Two wraps of the same key differ, so stored values cannot be compared to tell whether
        // two rooms hold the same key.
        assertNotEquals(stored, SecureChatUtil.encryptChatKey("room1@muc.local", got)); // random IV
        assertEquals(groupKey, SecureChatUtil.decryptChatKey("room1@muc.local", stored));
        // A wrong room key usually makes decryptChatKey throw; the catch maps that to null, and a
        // wrap that decrypts by chance must still not yield the group key.
        String other;
        try {
            other = SecureChatUtil.decryptChatKey("other@muc.local", stored);
        } catch (IllegalArgumentException expected) {
            other = null; // the padding check fails (it passes by chance about once in 256 keys)
        }
        assertNotEquals("another room's key must not read it", groupKey, other);
        try {
            // RSA decryption with a different user's private key must throw instead of returning
            // bytes.
            RSA.decryptFromBase64(sent, Base64.decode(SecureChatUtil.getRSAPrivateKey("10002")));
            fail("another user's private key must not read it");
        } catch (IllegalArgumentException expected) {
            // bad padding
        }
        assertEquals("aGk=", Base64.encode("hi".getBytes(StandardCharsets.UTF_8)));
        // decode skips the embedded line break, so wrapped Base64 text still reads back as "hi".
        assertEquals("hi", new String(Base64.decode("aG\nk="), StandardCharsets.UTF_8));
    }
}
