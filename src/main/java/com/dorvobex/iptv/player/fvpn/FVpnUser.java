/*
 * Turns an account JSON response into public fields, reading them from a nested "data" object when
 * one is present and otherwise from the top level. Missing strings become "", and serverInfo is
 * filled only when server data is present.
 */
package com.dorvobex.iptv.player.fvpn;

import org.json.JSONObject;

public class FVpnUser {

    public String username;
    public String email;
    public String expirationDate;
    public String loginType;
    public String message;
    public FVpnServerInfo serverInfo;

    public static FVpnUser fromJson(JSONObject json) {
        FVpnUser user = new FVpnUser();
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            data = json;
        }
        // The nested optString prefers "vpn_username", then "username", then "". Example:
        // {"username":"a"} gives "a".
        user.username = data.optString("vpn_username", data.optString("username", ""));
        user.email = data.optString("email", "");
        user.expirationDate = data.optString("expiration_date",
                data.optString("expiration", ""));
        user.loginType = data.optString("login_type", "");
        // "message" is looked up in data first, then in the outer response.
        user.message = data.optString("message", json.optString("message", ""));

        // Check if servers are in the user data object
        if (data.has("servers") || data.has("countries")) {
            user.serverInfo = FVpnServerInfo.fromJson(json);
        }

        return user;
    }
}
