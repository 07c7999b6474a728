/*
 * Encrypts a JSON string with AES in ECB mode with PKCS5 padding under the fixed key below, and
 * returns the ciphertext as single-line Base64.
 */
package com.ralbetor.market.crypto;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加密：JSON 经 AES/ECB/PKCS5Padding 加密后 Base64 编码，作为 data 字段发送；服务端持有同一密钥
 */
public class RequestEncryptor {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Encoded as UTF-8, so the key bytes do not depend on the platform's default charset.
     */
    private static final byte[] KEY = "mkt-data-aes-key".getBytes(UTF_8);

    public static String encrypt(String json) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // NO_WRAP keeps the Base64 output on one line with no line breaks.
            return Base64.encodeToString(cipher.doFinal(json.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure becomes an unchecked exception that keeps the cause, so callers need no
            // try block.
            throw new IllegalStateException(e);
        }
    }
}
