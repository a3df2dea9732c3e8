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
 * Tool tab: shows the studyArtifact asset page with the user's jwt. Links that leave the page open
 * in WebActivity, whose router handles them. The page is reloaded each time the tab is shown
 * again, so it follows the current login.
 */
public class StudyArtifactFragment extends Fragment {
    private static final String PAGE = "file:///android_asset/studyArtifact.html";
    private WebView webView;

    public static StudyArtifactFragment newInstance() {
        return new StudyArtifactFragment();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(PAGE)) {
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
        webView.loadUrl(PAGE + "?jwt=" + SharedPrefUtil.getjwt());
    }
}
