package com.dorvobex.iptv.player.utils;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;

/**
 * Every field is filled once, when the class is first touched, through MyApplication.getAppContext(). Values
 * do not follow a later locale change. If any getString call throws, the class fails to initialise
 * and stays unusable.
 */
public abstract class PlayerStrings {
    public static String externalPlayersTag = MyApplication.getAppContext().getString(2131886701);
    public static String recentWatchTag = MyApplication.getAppContext().getString(2131886712);
    public static String playerSettingsTag = MyApplication.getAppContext().getString(2131886711);
    public static String parentalControlTag = MyApplication.getAppContext().getString(2131886690);
    public static String streamFormatTag = MyApplication.getAppContext().getString(2131886717);
    public static String labelF = MyApplication.getAppContext().getString(2131886713);
    public static String labelG = MyApplication.getAppContext().getString(2131886698);

    /**
     * These four names are literals, not resource lookups, so they read the same in every locale.
     * All fields are public and non-final, so any caller can reassign them.
     */
    public static String builtInPlayerName = "Built-in Player";
    public static String ijkPlayerName = "IJK Player";
    public static String exoPlayerName = "Exo Player";
    public static String nativePlayerName = "Native Player";
    /** The stream format setting's value for the portal's own URLs (ts for live). */
    public static String defaultStreamFormat = "Default";

    public static String labelL = MyApplication.getAppContext().getString(2131886687);
    public static String labelM = MyApplication.getAppContext().getString(2131886686);
    public static String labelN = MyApplication.getAppContext().getString(2131886705);
    public static String labelO = MyApplication.getAppContext().getString(2131886704);
    public static String labelP = MyApplication.getAppContext().getString(2131886721);
    public static String labelQ = MyApplication.getAppContext().getString(2131886720);
    public static String syncMenuTag = MyApplication.getAppContext().getString(2131886695);
    public static String labelS = MyApplication.getAppContext().getString(2131886694);
    public static String labelT = MyApplication.getAppContext().getString(2131886696);
    public static String labelU = MyApplication.getAppContext().getString(2131886718);
    public static String labelV = MyApplication.getAppContext().getString(2131886722);
    public static String labelW = MyApplication.getAppContext().getString(2131886719);
    public static String labelX = MyApplication.getAppContext().getString(2131886706);
    public static String labelY = MyApplication.getAppContext().getString(2131886716);
    public static String labelZ = MyApplication.getAppContext().getString(2131886702);

    public static String labelAUpper = MyApplication.getAppContext().getString(2131886697);
    public static String labelBUpper = MyApplication.getAppContext().getString(2131886692);
    public static String labelCUpper = MyApplication.getAppContext().getString(2131886714);
    public static String supportMenuTag = MyApplication.getAppContext().getString(2131886715);
    public static String changePinTag = MyApplication.getAppContext().getString(2131886700);
    public static String labelFUpper = MyApplication.getAppContext().getString(2131886666);
    public static String labelGUpper = MyApplication.getAppContext().getString(2131886154);
    public static String labelHUpper = MyApplication.getAppContext().getString(2131886467);
    public static String cloudStorageTag = MyApplication.getAppContext().getString(2131886691);

    // Request tags of the web pages that SettingsFragmentActivity opens. Support is the page
    // LoginPortalFragment opens with labelV and WebPageFragment.cachedUrl.
    public static String privacyPolicyTag = MyApplication.getAppContext().getString(R.string.privacy_policy);
    public static String supportTag = labelV;
    public static String vpnTag = MyApplication.getAppContext().getString(R.string.vpn);
    // SupportFragment's share row opens SettingsFragmentActivity with this tag, which shares the app.
    public static String shareAppTag = MyApplication.getAppContext().getString(R.string.share_app);
}
