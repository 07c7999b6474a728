/*
 * Signs request parameters for the server. signRequest reads the stored access secret, turns each
 * parameter value into a string and calls signParams. signParams adds a nonce, a timestamp and the
 * access key, sorts the parameters by key, and percent-encodes them into a canonical query. It
 * then joins the upper-cased HTTP method and that query into a string to sign, computes an
 * HMAC-SHA1 over it and stores the Base64 result under "signature".
 */
package com.ralbetor.market.globals;

import com.ralbetor.market.ApplicationEntrance;
import com.ralbetor.market.util.tools.SpUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import sun.misc.BASE64Encoder;

public class RequestSigner {

    /**
     * Returns the signed map, or null if signing throws; each parameter value must be non-null,
     * because toString is called on it.
     */
    public static Map<String, String> signRequest(Map<String, Object> orderParams, String method) {

        String accessSecret = SpUtils.getString(ApplicationEntrance.getInstance(), "app_secret_access_key", "");
        Map<String, String> orderMap = new HashMap<>();
        for (String key : orderParams.keySet()) {
            orderMap.put(key, orderParams.get(key).toString());
        }
        Map<String, String> resultMap = null;
        try {
            resultMap = RequestSigner.signParams("", accessSecret, orderMap, method);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultMap;
    }

    /**
     * Changes customParams and returns that same map with the signature added; calling it again
     * makes a new nonce and timestamp, and so a new signature.
     */
    public static Map<String, String> signParams(String accessKey, String accessSecret, Map<String, String> customParams, String httpMethod) throws Exception {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(new SimpleTimeZone(0, "GMT"));
        customParams.put("signature_nonce", UUID.randomUUID().toString());
        customParams.put("", System.currentTimeMillis() + "");
        customParams.put("access_key", accessKey);
        // An old signature is removed so that it never becomes part of the signed text.
        if (customParams.containsKey("signature")) {
            customParams.remove("signature");
        }
        // The TreeMap sorts the keys in natural String order, so the server can rebuild the same
        // string no matter the order the caller put the parameters in.
        TreeMap<String, String> paramMap = new TreeMap<String, String>();
        paramMap.putAll(customParams);
        Iterator<String> it = paramMap.keySet().iterator();
        StringBuilder sortedParams = new StringBuilder();
        while (it.hasNext()) {
            String key = it.next();
            sortedParams.append("&").append(percentEncode(key)).append("=").append(percentEncode(customParams.get(key)));
        }
        // Drops the leading "&"; this assumes at least one parameter, which always holds because
        // three were just added.
        String sortedQueryString = sortedParams.substring(1);
        StringBuilder stringToSign = new StringBuilder();
        stringToSign.append(httpMethod.toUpperCase()).append("&");
        stringToSign.append(percentEncode("")).append("&");
        stringToSign.append(percentEncode(sortedQueryString));
        customParams.put("signature", hmacSha1(accessSecret + "", stringToSign.toString()));

        return customParams;
    }

    public static String percentEncode(String value) throws Exception {
        // URLEncoder writes spaces as "+", so they are changed to "%20" to match standard
        // percent-encoding.
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "").replace("", "~");
    }


    /**
     * Computes HMAC-SHA1 with the key as UTF-8 bytes over the UTF-8 bytes of the value, and
     * returns the raw 20-byte digest as Base64.
     */
    public static String hmacSha1(String key, String value) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1");
        mac.init(keySpec);
        byte[] rawHmac = mac.doFinal(value.getBytes("UTF-8"));
        // 签名
        BASE64Encoder encoder = new BASE64Encoder();
        return encoder.encode(rawHmac);
    }

}
