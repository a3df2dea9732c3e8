/*
 * Supplies WebTabFragment with the ranking page; the base class adds the jwt query and handles the
 * links.
 */
package com.example.mentaldrillapp.fragment;

/**
 * Find tab: the ranking asset page.
 */
public class RankingWebFragment extends WebTabFragment {

    public static RankingWebFragment newInstance() {
        return new RankingWebFragment();
    }

    @Override
    protected String page() {
        return "file:///android_asset/ranking.html";
    }
}
