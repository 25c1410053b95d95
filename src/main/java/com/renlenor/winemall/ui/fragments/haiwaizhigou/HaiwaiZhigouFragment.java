package com.renlenor.winemall.ui.fragments.haiwaizhigou;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The overseas tab.
 */
public class HaiwaiZhigouFragment extends Fragment {
    private static HaiwaiZhigouFragment instance;

    /** The one instance of the tab, which MainActivity adds once and then hides or shows. */
    public static HaiwaiZhigouFragment getInstance() {
        if (instance == null) {
            instance = new HaiwaiZhigouFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setText("海外直购");
        return view;
    }
}
