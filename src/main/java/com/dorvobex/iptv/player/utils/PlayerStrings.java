package com.dorvobex.iptv.player.utils;

import com.dorvobex.iptv.player.MyApplication;

/**
 * Every field is filled once, when the class is first touched, through MyApplication.d(). Values
 * do not follow a later locale change. If any getString call throws, the class fails to initialise
 * and stays unusable.
 */
public abstract class PlayerStrings {
    public static String labelA = MyApplication.d().getString(2131886701);
    public static String labelB = MyApplication.d().getString(2131886712);
    public static String labelC = MyApplication.d().getString(2131886711);
    public static String labelD = MyApplication.d().getString(2131886690);
    public static String labelE = MyApplication.d().getString(2131886717);
    public static String labelF = MyApplication.d().getString(2131886713);
    public static String labelG = MyApplication.d().getString(2131886698);

    /**
     * These four names are literals, not resource lookups, so they read the same in every locale.
     * All fields are public and non-final, so any caller can reassign them.
     */
    public static String builtInPlayerName = "Built-in Player";
    public static String ijkPlayerName = "IJK Player";
    public static String exoPlayerName = "Exo Player";
    public static String nativePlayerName = "Native Player";

    public static String labelL = MyApplication.d().getString(2131886687);
    public static String labelM = MyApplication.d().getString(2131886686);
    public static String labelN = MyApplication.d().getString(2131886705);
    public static String labelO = MyApplication.d().getString(2131886704);
    public static String labelP = MyApplication.d().getString(2131886721);
    public static String labelQ = MyApplication.d().getString(2131886720);
    public static String labelR = MyApplication.d().getString(2131886695);
    public static String labelS = MyApplication.d().getString(2131886694);
    public static String labelT = MyApplication.d().getString(2131886696);
    public static String labelU = MyApplication.d().getString(2131886718);
    public static String labelV = MyApplication.d().getString(2131886722);
    public static String labelW = MyApplication.d().getString(2131886719);
    public static String labelX = MyApplication.d().getString(2131886706);
    public static String labelY = MyApplication.d().getString(2131886716);
    public static String labelZ = MyApplication.d().getString(2131886702);

    public static String labelAUpper = MyApplication.d().getString(2131886697);
    public static String labelBUpper = MyApplication.d().getString(2131886692);
    public static String labelCUpper = MyApplication.d().getString(2131886714);
    public static String labelDUpper = MyApplication.d().getString(2131886715);
    public static String labelEUpper = MyApplication.d().getString(2131886700);
    public static String labelFUpper = MyApplication.d().getString(2131886666);
    public static String labelGUpper = MyApplication.d().getString(2131886154);
    public static String labelHUpper = MyApplication.d().getString(2131886467);
    public static String labelIUpper = MyApplication.d().getString(2131886691);

}
