package com.renlenor.winemall.ui.fragments.prefecturefragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The prefecture tab.
 */
public class PrefectureFragment extends Fragment {
    private static PrefectureFragment instance;

    /** The one instance of the tab, which MainActivity adds once and then hides or shows. */
    public static PrefectureFragment getInstance() {
        if (instance == null) {
            instance = new PrefectureFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setText("专区");
        return view;
    }
}
