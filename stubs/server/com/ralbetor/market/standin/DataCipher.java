// Stand-in for the app's backend, which can't be had here: opens the "data" field that the app's RequestEncryptor seals.
package com.ralbetor.market.standin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES/ECB/PKCS5Padding with the key the app holds, standard Base64 around it. */
final class DataCipher {
    private static final byte[] KEY = "mkt-data-aes-key".getBytes(StandardCharsets.UTF_8);

    private DataCipher() {
    }

    static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            byte[] sealed = Base64.getMimeDecoder().decode(base64.trim().replace(' ', '+'));
            return new String(cipher.doFinal(sealed), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Store.Refusal("1", "参数错误");
        }
    }
}
