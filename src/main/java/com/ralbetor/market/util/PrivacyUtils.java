/*
 * Masks phone, ID and bank card numbers by keeping a few leading and trailing characters and
 * replacing the middle with stars.
 */
package com.ralbetor.market.util;

/**
 * 隐私信息打码显示
 */
public class PrivacyUtils {

    public static String maskPhone(String phone) {
        return mask(phone, 3, 4);
    }

    public static String maskIdCard(String idCard) {
        return mask(idCard, 4, 4);
    }

    public static String maskBankCard(String bankCard) {
        return mask(bankCard, 4, 4);
    }

    private static String mask(String text, int head, int tail) {
        // Text no longer than head plus tail comes back unmasked; "12345678901" with 3 and 4
        // becomes "123****8901". A null text throws.
        if (text.length() <= head + tail) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - tail)).toString();
    }
}
