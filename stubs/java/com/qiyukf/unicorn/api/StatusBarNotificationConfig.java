/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK, which no registry serves: holds the
 * chat notification settings.
 */
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
    public int notificationSmallIconId;
}
