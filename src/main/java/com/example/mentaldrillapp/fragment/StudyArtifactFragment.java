/*
 * Supplies WebTabFragment with the studyArtifact page; the base class adds the jwt query and
 * handles links that leave it.
 */
package com.example.mentaldrillapp.fragment;

/**
 * Tool tab: the studyArtifact asset page.
 */
public class StudyArtifactFragment extends WebTabFragment {

    public static StudyArtifactFragment newInstance() {
        return new StudyArtifactFragment();
    }

    @Override
    protected String page() {
        return "file:///android_asset/studyArtifact.html";
    }
}
