/*
 * Keeps app-wide trading flags and the selected and last product prices in static fields that any
 * screen can read or change, with no synchronization. It also provides helpers that sort product
 * type codes and choose labels from a contained code string. Each helper calls methods on its
 * argument, so passing null throws a NullPointerException.
 */
package com.ralbetor.market.globals;

import com.ralbetor.market.entity.ETListResultEntity;
import com.ralbetor.market.entity.ProductPrice;

import java.util.Calendar;

public class GlobalState {
    public static boolean isTradeOpen = false;
    public static boolean isTradeClosed = false;
    public static boolean isPaused = false;
    public static boolean isLocked = false;
    public static boolean isVerified = false;
    public static boolean isNotified = false;
    public static boolean isSynced = false;
    public static boolean hasPendingOrder = false;
    public static String selectedProductCode;
    public static ProductPrice selectedProductPrice;
    public static ProductPrice lastProductPrice;
    public static ETListResultEntity etListResult;
    public static String pendingPayUrl;
    public static String ALREADY_RECHARGE = "already_rechage";
    public static String NO_RECHARGE = "no_rechage";

    /**
     * Matches only the exact strings "9" through "14"; values like "09" or " 9" do not match.
     */
    public static boolean isTradableType(String type) {
        return type.equals("9") ||
                type.equals("10") ||
                type.equals("11") ||
                type.equals("12") ||
                type.equals("13") ||
                type.equals("14");
    }

    /**
     * Accepts "12", "13" and "14", which are the top three of the tradable codes, so every type
     * that passes this check also passes isTradableType.
     */
    public static boolean isDelayedType(String type) {
        return type.equals("12") ||
                type.equals("13") ||
                type.equals("14");
    }

    public static boolean hasSymbol(String containCode) {
        return containCode.contains("") || containCode.contains("") ||
                containCode.contains("") || containCode.contains("") || containCode.contains("") ||
                containCode.contains("");
    }

    /**
     * Checks run in order and the first substring that matches decides the result, so reordering
     * the checks can change the label for codes that contain more than one of the substrings.
     */
    public static String mapTypeLabel(String containCode) {
        if (containCode.contains("")) {
            return "";
        }
        if (containCode.contains("")) {
            return "";
        }
        if (containCode.contains("")) {
            return "";
        }
        if (containCode.contains("")) {
            return "";
        }
        if (containCode.contains("")) {
            return "";
        }
        if (containCode.contains("")) {
            return "";
        }
        if (containCode.contains("")) {
            return "";
        }
        if (containCode.contains("")) {
            return "";
        }
        if (containCode.contains("")) {
            return "";
        }
        return "";
    }

    /**
     * Works like mapTypeLabel, checking in order with the first match winning, but the last three
     * checks also depend on the device's local hour.
     */
    public static String getTimeLabel(String containCode) {
        if (containCode.contains("")) {
            return "";
        }
        if (containCode.contains("")) {
            return "";
        }
        if (containCode.contains("")) {
            return "";
        }
        if (containCode.contains("")) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // Hours 20 and 21 count as the window, so 21:59 gives the first label and 22:00 gives
            // the second.
            if (hour >= 20 && hour < 22) {
                return "";
            }
            return "";

        }
        if (containCode.contains("")) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (hour >= 20 && hour < 22) {
                return "";
            }
            return "";
        }
        if (containCode.contains("")) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (hour >= 20 && hour < 22) {
                return "";
            }
            return "";
        }
        return "";
    }
}
