package com.dorvobex.iptv.player.fvpn;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the VPN service's API: login, the server list, connect (a WireGuard config for one
 * server) and the address of a server to ping. Each call posts the account's credentials as a
 * form. The answers are JSON; one with "success": false or an error status carries the service's
 * text in "message". The setting "vpn.url" points it at another address (a stand-in on this
 * machine). Callbacks arrive on the main thread.
 */
public final class FVpnApiHelper {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface LoginCallback {
        void onSuccess(FVpnUser user);
        void onError(String error);
    }

    public interface ServerInfoCallback {
        void onSuccess(FVpnServerInfo serverInfo);
        void onError(String error);
    }

    public interface VpnConnectCallback {
        void onSuccess(String config, String serverIp, String clientVpnIp);
        void onError(String error);
    }

    private FVpnApiHelper() {
    }

    public static void login(String username, String password, LoginCallback callback) {
        post("/login", credentials(username, password),
                json -> callback.onSuccess(FVpnUser.fromJson(json)), callback::onError);
    }

    public static void getServers(String username, String password, ServerInfoCallback callback) {
        post("/servers", credentials(username, password),
                json -> callback.onSuccess(FVpnServerInfo.fromJson(json)), callback::onError);
    }

    public static void vpnConnect(String username, String password, int vpnServerId, int ipId,
                                  VpnConnectCallback callback) {
        post("/connect", server(username, password, vpnServerId, ipId), json -> {
            JSONObject data = data(json);
            callback.onSuccess(data.optString("config"), data.optString("server_ip"), data.optString("client_ip"));
        }, callback::onError);
    }

    /** Blocks, so it runs off the main thread. Gives an empty string when the address can't be had. */
    public static String fetchEndpointForPing(String username, String password, int vpnServerId, int ipId) {
        try {
            return data(execute("/endpoint", server(username, password, vpnServerId, ipId))).optString("host", "");
        } catch (Exception e) {
            return "";
        }
    }

    private static FormBody.Builder credentials(String username, String password) {
        return new FormBody.Builder().add("username", username).add("password", password);
    }

    private static FormBody.Builder server(String username, String password, int vpnServerId, int ipId) {
        return credentials(username, password)
                .add("vpn_server_id", String.valueOf(vpnServerId)).add("ip_id", String.valueOf(ipId));
    }

    private static JSONObject data(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        return data != null ? data : json;
    }

    private static void post(String path, FormBody.Builder body, Consumer<JSONObject> onSuccess, Consumer<String> onError) {
        executor.execute(() -> {
            try {
                JSONObject json = execute(path, body);
                mainHandler.post(() -> onSuccess.accept(json));
            } catch (Exception e) {
                mainHandler.post(() -> onError.accept(e.getMessage()));
            }
        });
    }

    private static JSONObject execute(String path, FormBody.Builder body) throws IOException, JSONException {
        String baseUrl = System.getProperty("vpn.url", "https://api.fvpn.example");
        Request request = new Request.Builder().url(baseUrl + path).post(body.build()).build();
        try (Response response = client.newCall(request).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            if (!response.isSuccessful() || !json.optBoolean("success", true)) {
                throw new IOException(json.optString("message", "Request failed: " + response.code()));
            }
            return json;
        }
    }
}
