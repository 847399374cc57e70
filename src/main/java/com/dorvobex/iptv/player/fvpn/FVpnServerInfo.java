/*
 * Holds the VPN server list parsed from the service's JSON. fromJson fills the two public lists
 * from a response that either wraps them in a data object or has them at the top level. toJson
 * writes them back under the same top-level keys that fromJson reads, so a saved copy parses again
 * the same way.
 */
package com.dorvobex.iptv.player.fvpn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The VPN service's server list: each server with its country and city, and the country names.
 */
public class FVpnServerInfo {

    /**
     * Both lists start empty, so a response without servers or countries gives empty lists, never
     * null.
     */
    public List<ServerEntry> servers = new ArrayList<>();
    public List<String> countries = new ArrayList<>();

    public static class ServerEntry {
        public String name;
        public String host;
        public String city;
        public String countryName;
        public int vpnServerId;
        public int ipId;
    }

    /** Reads a response that wraps the lists in a data object, or one with them at the top level. */
    public static FVpnServerInfo fromJson(JSONObject json) {
        FVpnServerInfo info = new FVpnServerInfo();
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            data = json;
        }
        JSONArray servers = data.optJSONArray("servers");
        // The null check in the loop condition makes a missing or non-array servers key run zero
        // times.
        for (int i = 0; servers != null && i < servers.length(); i++) {
            JSONObject item = servers.optJSONObject(i);
            ServerEntry server = new ServerEntry();
            // Missing text fields become empty strings rather than null.
            server.name = item.optString("name", "");
            server.host = item.optString("host", "");
            server.city = item.optString("city", "");
            server.countryName = item.optString("country_name", "");
            // optInt gives 0 when an id is missing or not numeric.
            server.vpnServerId = item.optInt("vpn_server_id");
            server.ipId = item.optInt("ip_id");
            info.servers.add(server);
        }
        JSONArray countries = data.optJSONArray("countries");
        for (int i = 0; countries != null && i < countries.length(); i++) {
            info.countries.add(countries.optString(i));
        }
        return info;
    }

    public JSONObject toJson() throws JSONException {
        JSONArray serverArray = new JSONArray();
        for (ServerEntry server : servers) {
            serverArray.put(new JSONObject()
                    .put("name", server.name)
                    .put("host", server.host)
                    .put("city", server.city)
                    .put("country_name", server.countryName)
                    .put("vpn_server_id", server.vpnServerId)
                    .put("ip_id", server.ipId));
        }
        // Countries are copied into a new array. No data wrapper is written, and fromJson reads
        // that form through its fallback to the top level.
        return new JSONObject().put("servers", serverArray).put("countries", new JSONArray(countries));
    }
}
