/*
 * Keeps the signed-in user's session in static fields of UserSession and mirrors them to
 * preferences through SpUtils. saveUserInfo and saveSecondaryToken write to both memory and
 * storage, clearUserInfo wipes both, and loadUserInfo fills memory back from storage and sets
 * loaded. The preference keys written must match the ones loadUserInfo reads.
 */
package com.ralbetor.market.util;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetor.market.ApplicationEntrance;
import com.ralbetor.market.entity.LocalUserInfo;
import com.ralbetor.market.util.tools.SpUtils;

public class UserInfoStore {

    /**
     * Static fields hold one session per process, and other classes read them directly.
     */
    public static class UserSession {
        public static String phoneNum;
        public static String token;
        public static String accountId;
        public static String nickname;
        public static String headIcon;
        public static String secondaryToken;
        public static String password;
        /**
         * Set true by saveUserInfo; on load it is derived from the token alone.
         */
        public static boolean loggedIn = false;

        /**
         * 保存用户信息到sp里
         */
        public static void saveUserInfo(LocalUserInfo userInfo) {
            // Any non-null userInfo marks the user as logged in, even if its token is empty.
            if (userInfo != null) {
                loggedIn = true;
                // Only non-empty fields overwrite, so a partial update keeps earlier values in
                // both memory and storage.
                if (!TextUtils.isEmpty(userInfo.getToken())) {
                    token = userInfo.getToken();
                    SpUtils.put(ApplicationEntrance.getInstance(), "token", userInfo.getToken());
                }
                if (!TextUtils.isEmpty(userInfo.getMobile())) {
                    phoneNum = userInfo.getMobile();
                    SpUtils.put(ApplicationEntrance.getInstance(), "phoneNum", userInfo.getMobile());
                }
                if (!TextUtils.isEmpty(userInfo.getId())) {
                    accountId = userInfo.getId();
                    SpUtils.put(ApplicationEntrance.getInstance(), "accountId", userInfo.getId());
                }
                if (!TextUtils.isEmpty(userInfo.getNickname())) {
                    nickname = userInfo.getNickname();
                    SpUtils.put(ApplicationEntrance.getInstance(), "nickname", userInfo.getNickname());
                }
                if (!TextUtils.isEmpty(userInfo.getHeadImg())) {
                    headIcon = userInfo.getHeadImg();
                    SpUtils.put(ApplicationEntrance.getInstance(), "head_icon", userInfo.getHeadImg());
                }
            }
        }

        public static void saveSecondaryToken(String s) {
            if (!TextUtils.isEmpty(s)) {
                // Stored under the key "token_", which loadUserInfo reads back.
                secondaryToken = s;
                SpUtils.put(ApplicationEntrance.getInstance(), "token_", s);
            }
        }

        public static void savePassword(String pwd) {
            if (!TextUtils.isEmpty(pwd)) {
                // Kept in memory only: the password is never written to the preferences.
                password = pwd;
            }
        }

        /**
         * 清空用户缓存
         */
        public static boolean clearUserInfo() {
            // Always returns true. Fields become null here, while loadUserInfo sets missing ones
            // to "", so TextUtils.isEmpty is the check that covers both.
            loggedIn = false;
            accountId = null;
            phoneNum = null;
            UserInfoStore.UserSession.token = null;
            nickname = null;
            headIcon = null;
            secondaryToken = null;
            password = null;
            // Removes every key that loadUserInfo reads, so a later load yields empty values and
            // loggedIn false.
            SpUtils.remove(ApplicationEntrance.getInstance(), "phoneNum");
            SpUtils.remove(ApplicationEntrance.getInstance(), "token");
            SpUtils.remove(ApplicationEntrance.getInstance(), "token_");
            SpUtils.remove(ApplicationEntrance.getInstance(), "accountId");
            SpUtils.remove(ApplicationEntrance.getInstance(), "nickname");
            SpUtils.remove(ApplicationEntrance.getInstance(), "head_icon");
            SpUtils.remove(ApplicationEntrance.getInstance(), "user_pwd");
            return true;
        }

    }

    public static boolean loaded = false;

    /**
     * 从sp里读取、初始化用户信息
     */
    public static void loadUserInfo(Context context) {
        // Missing keys default to "", never null.
        UserSession.phoneNum = SpUtils.getString(context, "phoneNum", "");
        UserSession.token = SpUtils.getString(context, "token", "");
        UserSession.accountId = SpUtils.getString(context, "accountId", "");
        UserSession.nickname = SpUtils.getString(context, "nickname", "");
        UserSession.headIcon = SpUtils.getString(context, "head_icon", "");
        UserSession.secondaryToken = SpUtils.getString(context, "token_", "");
        UserSession.password = SpUtils.getString(context, "user_pwd", "");
        // Logged-in state follows only whether a token is present.
        UserSession.loggedIn = !TextUtils.isEmpty(UserSession.token);
        // Marks that loading has run; nothing shown here resets it.
        loaded = true;
    }
}
