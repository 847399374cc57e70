package com.dorvobex.iptv.player.models;

/** Addresses of the app's web pages; empty until configured. */
public class RemoteConfigModel {
    private String web_privacy_policy = "";
    private String support_web = "";
    private boolean sub_in_app_status;
    private boolean is_subscribed;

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
}
