/*
 * Singleton for startup initialisation, guarded by the static AppConfig.initialized flag so that
 * later calls return at once.
 */
package com.ralbetor.market.util.manager;

import android.content.Context;

import com.ralbetor.market.globals.AppConfig;

/**
 * 应用启动时的初始化，只执行一次
 */
public class InitManager {

    private static final InitManager instance = new InitManager();

    public static InitManager getInstance() {
        return instance;
    }

    private InitManager() {
    }

    public void init(Context context) {
        if (AppConfig.initialized) {
            return;
        }
        AppConfig.initialized = true;
    }
}
