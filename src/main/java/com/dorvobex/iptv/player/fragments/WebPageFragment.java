/*
 * Shows a web page in a WebView, choosing the address from a request tag passed in the arguments.
 * The privacy tag loads the remote config's privacy policy address, the support tag loads
 * cachedUrl when it is set and otherwise the remote config's support address, and vpnTag loads a
 * fixed address. When no address results, a fixed fallback page loads with the same WebView
 * settings. The nested WebPageClient shows the progress bar while a page loads and keeps link
 * navigation inside the WebView.
 */
package com.dorvobex.iptv.player.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.models.RemoteConfigModel;
import com.dorvobex.iptv.player.utils.DebugLog;
import com.dorvobex.iptv.player.utils.PlayerStrings;

public class WebPageFragment extends Fragment {

    /**
     * Static, so it is shared by every instance. When set, it overrides the support address from
     * remote config. It is cleared in onPause.
     */
    public static String cachedUrl;
    /**
     * Tag from the arguments that selects which address loadPageUrl uses; it is compared ignoring
     * case.
     */
    public String requestTag;
    public WebView webView;
    /**
     * Fetched again from the preference manager on every loadPageUrl call; when it is null, only
     * the fallback page loads.
     */
    public RemoteConfigModel remoteConfig;
    public TextView titleView;
    public ProgressBar progressBar;


    private void initView(View view) {
        webView = view.findViewById(R.id.fg_page_wv);
        progressBar = view.findViewById(2131428266);
        titleView = view.findViewById(R.id.fg_page_title_tv);
    }

    /**
     * The key req_tag must match the one onCreate reads back.
     */
    public static WebPageFragment newInstance(String request_tag) {
        WebPageFragment fragment = new WebPageFragment();
        Bundle args = new Bundle();
        args.putString("req_tag", request_tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            requestTag = getArguments().getString("req_tag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pg_webview, container, false);
        initView(view);
        // The page is chosen during view creation, so cachedUrl only takes effect if it is set
        // before this fragment's view is created.
        loadPageUrl();

        return view;
    }

    private void loadPageUrl() {
        // Stays empty for a null tag or config, an unmatched tag, or an empty support address,
        // which sends control to the fallback branch below.
        String url = "";

        DebugLog.log("weburl_",String.valueOf(requestTag));

        remoteConfig = MyApplication.getInstance().getPrefManager().getRemoteConfig();

        if (requestTag != null && remoteConfig != null) {

            if (requestTag.equalsIgnoreCase(PlayerStrings.privacyPolicyTag)) {

                url = remoteConfig.getWeb_privacy_policy();

            } else if (requestTag.equalsIgnoreCase(PlayerStrings.supportTag)) {

                // cachedUrl takes priority over the remote config, but only for the support tag.
                if (cachedUrl != null) {
                    url = cachedUrl;
                } else {
                    if(!remoteConfig.getSupport_web().equals("")){
                        url = remoteConfig.getSupport_web();
                    }
                }
            }else if (requestTag.equalsIgnoreCase(PlayerStrings.vpnTag)) {

        url = "https://www.secure-tunnel.example";

             }
        }

        DebugLog.log("weburl_",String.valueOf(url));

        // Both branches apply identical settings and clients; only the loaded address differs.
        if (!url.equalsIgnoreCase("")) {
            webView.setVisibility(View.VISIBLE);
            // Hidden here; WebPageClient shows it again while a page is loading and hides it when
            // the page finishes.
            progressBar.setVisibility(View.GONE);
            webView.loadUrl(url);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            // Media on the page may start playing without a tap.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            webView.setHorizontalScrollBarEnabled(false);
            WebSettings webSettings = webView.getSettings();
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);

            webView.setWebChromeClient(new WebChromeClient());
            // Because WebPageClient is an inner class, its callbacks can reach this fragment's
            // progressBar.
            webView.setWebViewClient(new WebPageClient());
        }else{

            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            webView.loadUrl("https://www.iptv-portal.example");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            webView.setHorizontalScrollBarEnabled(false);
            WebSettings webSettings = webView.getSettings();
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);

            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebPageClient());

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Because the field is static, a cached support address stays in effect only until any
        // instance of this fragment pauses.
        cachedUrl = null;
    }

    public class WebPageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);

            return true;
        }
    }
}
