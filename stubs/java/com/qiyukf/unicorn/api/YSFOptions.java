/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK, which no registry serves: holds the
 * chat options.
 */
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public OnBotEventListener onBotEventListener;
    public UICustomization uiCustomization;
}
