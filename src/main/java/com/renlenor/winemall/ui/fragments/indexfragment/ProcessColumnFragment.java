/*
 * Shows a fixed title page for one tab of the index pager, built in code without a layout.
 */
package com.renlenor.winemall.ui.fragments.indexfragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The 红酒大讲坛 page of the index tab.
 */
public class ProcessColumnFragment extends Fragment {

    /**
     * The type goes into the arguments Bundle, which the framework keeps when it recreates the
     * fragment; onCreateView does not read it.
     */
    public static ProcessColumnFragment newInstance(String type) {
        ProcessColumnFragment fragment = new ProcessColumnFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built anew on each call, so a page that is detached and attached again gets
        // a fresh one.
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setText("红酒大讲坛");
        return view;
    }
}
