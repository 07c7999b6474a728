/*
 * Holds shared static settings: trade configs by key, an initialization flag, customer-service
 * options and an app key.
 */
package com.ralbetor.market.globals;

import com.ralbetor.market.entity.TradeConfig;
import com.qiyukf.unicorn.api.YSFOptions;

import java.util.HashMap;

public class AppConfig {

    public static HashMap<String, TradeConfig> tradeConfigs = new HashMap<>();
    public static boolean initialized = false;

    public static YSFOptions ysfOptions;
    public static String appKey;

}
