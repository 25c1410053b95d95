package com.renlenor.winemall.ui.fragments.carfragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The cart tab.
 */
public class CarFragment extends Fragment {
    private static CarFragment instance;

    /** The one instance of the tab, which MainActivity adds once and then hides or shows. */
    public static CarFragment getInstance() {
        if (instance == null) {
            instance = new CarFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setGravity(Gravity.CENTER);
        view.setText("购物车");
        return view;
    }
}
