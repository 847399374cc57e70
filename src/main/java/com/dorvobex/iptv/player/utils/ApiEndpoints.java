/*
 * Collects the backend's base address and the URLs of its JSON endpoints as public static fields
 * that other code reads directly; the class has no methods. Every URL is built by joining baseUrl
 * and a path once, when the class is initialized. Assigning baseUrl later, or changing the
 * backend.url property after that point, leaves every URL pointing at the old address.
 */
package com.dorvobex.iptv.player.utils;

public abstract class ApiEndpoints {

    /**
     * Not final, so any code may change it; no URL in this class is built from it.
     */
    public static int apiVersion = 2;

    /**
     * Has no initializer, so it is false until some code sets it.
     */
    public static boolean enabled;
    /**
     * Likewise starts at zero.
     */
    public static int pendingCount ;

    // Base URLs
    // The setting "backend.url" points the app at another backend (a stand-in on this machine).
    public static String baseUrl = System.getProperty("backend.url", "https://www.backend.example");

    // Generic API endpoints
    public static String dvrUrl = baseUrl + "/api/dvr.json";
    public static String gammaUrl = baseUrl + "/api/gamma.json";
    /**
     * The version tag is fixed text inside these file names, so a new version needs new strings
     * here rather than a change to apiVersion.
     */
    public static String gammaNotificationUrl = baseUrl + "/api/gamma_notification_v47.json";
    public static String gammaPlayStoreNotificationUrl = baseUrl + "/api/gamma_notification_android_playstore.json";
    public static String sphereNotificationUrl = baseUrl + "/api/sphere_notification_v47.json";
    public static String gammaAutoUpdateUrl = baseUrl + "/api/gamma_autoupdate_v47.json";
    public static String sphereAutoUpdateUrl = baseUrl + "/api/sphere_autoupdate_v47.json";
    // The home's tips (HomeRepository.getSystemTips).
    public static String systemTipsUrl = baseUrl + "/api/system_tips.json";

    // App-specific folder routing

    // ===== First partner =====
    public static String firstPartnerPortalUrl = baseUrl + "/partner-one/portal.json";
    /**
     * Every partner block lists the same four endpoint kinds (portal, notification, autoupdate and
     * promo) and differs only in its folder under baseUrl; keep the four in step when adding or
     * renaming one.
     */
    public static String firstPartnerNotificationUrl = baseUrl + "/partner-one/notification.json";
    public static String firstPartnerAutoUpdateUrl = baseUrl + "/partner-one/autoupdate.json";
    public static String firstPartnerPromoUrl = baseUrl + "/partner-one/promo.json";

    // ===== Second partner =====
    public static String secondPartnerPortalUrl = baseUrl + "/partner-two/portal.json";
    public static String secondPartnerNotificationUrl = baseUrl + "/partner-two/notification.json";
    public static String secondPartnerAutoUpdateUrl = baseUrl + "/partner-two/autoupdate.json";
    public static String secondPartnerPromoUrl = baseUrl + "/partner-two/promo.json";

    // ===== Third partner =====
    public static String thirdPartnerPortalUrl = baseUrl + "/partner-three/portal.json";
    public static String thirdPartnerNotificationUrl = baseUrl + "/partner-three/notification.json";
    public static String thirdPartnerAutoUpdateUrl = baseUrl + "/partner-three/autoupdate.json";
    public static String thirdPartnerPromoUrl = baseUrl + "/partner-three/promo.json";

    // ===== Fourth partner =====
    public static String fourthPartnerPortalUrl = baseUrl + "/partner-four/portal.json";
    public static String fourthPartnerNotificationUrl = baseUrl + "/partner-four/notification.json";
    public static String fourthPartnerAutoUpdateUrl = baseUrl + "/partner-four/autoupdate.json";
    public static String fourthPartnerPromoUrl = baseUrl + "/partner-four/promo.json";

    // ===== Fifth partner =====
    public static String fifthPartnerPortalUrl = baseUrl + "/partner-five/portal.json";
    public static String fifthPartnerNotificationUrl = baseUrl + "/partner-five/notification.json";
    public static String fifthPartnerAutoUpdateUrl = baseUrl + "/partner-five/autoupdate.json";
    public static String fifthPartnerPromoUrl = baseUrl + "/partner-five/promo.json";
}
