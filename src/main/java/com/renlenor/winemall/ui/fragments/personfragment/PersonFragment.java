/*
 * Builds the person tab in code: a text line for the bound mobile and one button per person
 * screen. The shown mobile comes from the static field and is refreshed whenever the tab comes
 * into view.
 */
package com.renlenor.winemall.ui.fragments.personfragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlenor.winemall.ui.activitys.address.AddAddressActivity;
import com.renlenor.winemall.ui.activitys.yaoqing.MyErweiActivity;
import com.renlenor.winemall.ui.activitys.yaoqing.YaoQingActivity;

/**
 * The person tab: the bound mobile and the entries to the person screens.
 */
public class PersonFragment extends Fragment {
    /** The mobile bound last, set by BindPhoneActivity. */
    public static String mobile;
    /**
     * Shared by getInstance, so every caller gets the same fragment.
     */
    private static PersonFragment instance;
    private TextView mobileView;

    /** The one instance of the tab, which MainActivity adds once and then hides or shows. */
    public static PersonFragment getInstance() {
        if (instance == null) {
            instance = new PersonFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        mobileView = new TextView(getActivity());
        view.addView(mobileView);
        addEntry(view, "绑定手机", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindPhoneActivity.open(getActivity(), "1");
            }
        });
        addEntry(view, "添加收货地址", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAddressActivity.open(getActivity(), "add", "");
            }
        });
        addEntry(view, "我的二维码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyErweiActivity.open(getActivity());
            }
        });
        addEntry(view, "邀请好友", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YaoQingActivity.open(getActivity());
            }
        });
        return view;
    }

    private void addEntry(LinearLayout view, String text, View.OnClickListener listener) {
        Button entry = new Button(getActivity());
        entry.setText(text);
        entry.setOnClickListener(listener);
        view.addView(entry);
    }

    @Override
    public void onResume() {
        // Covers the first showing and a return from another screen.
        super.onResume();
        showMobile();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Tab switches only hide or show this fragment without resuming it, so the text is
        // refreshed here too.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showMobile();
        }
    }

    private void showMobile() {
        // For example a null mobile shows "未绑定手机", and "123" shows "已绑定手机 123".
        mobileView.setText(mobile == null ? "未绑定手机" : "已绑定手机 " + mobile);
    }
}
