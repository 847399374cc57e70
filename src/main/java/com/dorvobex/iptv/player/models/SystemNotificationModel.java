/*
 * Plain holder for two strings, tip_1 and tip_2, set and read through getters and setters with no
 * other logic.
 */
package com.dorvobex.iptv.player.models;

public class SystemNotificationModel {

    String tip_1;
    String tip_2;

    public  String getTip_1() {
        return tip_1;
    }

    public  String getTip_2() {
        return tip_2;
    }

    public  void setTip_1(String tip_1) {
        this.tip_1 = tip_1;
    }

    public  void setTip_2(String tip_2) {
        this.tip_2 = tip_2;
    }
}
