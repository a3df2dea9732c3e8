package com.example.mentaldrillapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;
import com.example.mentaldrillapp.web.WebActivity;

/**
 * A tab that shows one asset page with the user's jwt. Links that leave the page open in
 * WebActivity, whose router handles them. The page is reloaded each time the tab is shown again,
 * so it follows the current login.
 */
public abstract class WebTabFragment extends Fragment {
    private WebView webView;

    /** The asset page, without its query. */
    protected abstract String page();

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(page())) {
                    return false;
                }
                WebActivity.actionStart(getActivity(), url);
                return true;
            }
        });
        load();
        return webView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && webView != null) {
            load();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.destroy();
        webView = null;
    }

    private void load() {
        webView.loadUrl(page() + "?jwt=" + SharedPrefUtil.getjwt());
    }
}
