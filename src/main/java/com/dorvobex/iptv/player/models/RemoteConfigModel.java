/*
 * Holds remote settings as plain fields read through getters. The six address fields start as
 * empty strings, so their getters return "" rather than null until something assigns them, while
 * the two flags default to false and the header value to null.
 */
package com.dorvobex.iptv.player.models;

/** Addresses of the app's web pages; empty until configured. */
public class RemoteConfigModel {
    /**
     * It has a getter but no setter, so nothing in this class assigns it beyond its initializer.
     */
    private String web_privacy_policy = "";
    private String support_web = "";
    private String support_email = "";
    private String support_skype = "";
    private String support_telegram = "";
    private String support_whatsapp = "";
    /**
     * Only getters read these two flags, and nothing in this class sets them, so both stay false
     * unless assigned from outside its methods.
     */
    private boolean sub_in_app_status;
    private boolean is_subscribed;
    private String online_header_value;

    public String getWeb_privacy_policy() {
        return web_privacy_policy;
    }

    public String getSupport_web() {
        return support_web;
    }

    public boolean getSub_in_app_status() {
        return sub_in_app_status;
    }

    public boolean isIs_subscribed() {
        return is_subscribed;
    }

    public void setSupport_web(String support_web) {
        this.support_web = support_web;
    }

    public String getSupport_email() {
        return support_email;
    }

    public void setSupport_email(String support_email) {
        this.support_email = support_email;
    }

    public String getSupport_skype() {
        return support_skype;
    }

    public void setSupport_skype(String support_skype) {
        this.support_skype = support_skype;
    }

    public String getSupport_telegram() {
        return support_telegram;
    }

    public void setSupport_telegram(String support_telegram) {
        this.support_telegram = support_telegram;
    }

    public String getSupport_whatsapp() {
        return support_whatsapp;
    }

    /** The User-Agent that live streams are asked for with; none unless configured. */
    public String getOnlineHeaderValue() {
        return online_header_value;
    }
}
