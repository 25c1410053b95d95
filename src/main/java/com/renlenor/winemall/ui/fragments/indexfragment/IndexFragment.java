/*
 * Builds a two-tab home screen. When its view is created, it asks for storage, location and camera
 * permissions, then connects a SlidingTabLayout to a ViewPager that holds two child fragments.
 * getInstance keeps one shared instance in a static field, created on the first call. initview
 * must run after the layout is inflated into view, because it looks up the tab strip and the pager
 * there.
 */
package com.renlenor.winemall.ui.fragments.indexfragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.renlenor.winemall.R;
import com.renlenor.winemall.ui.fragments.indexfragment.adapter.FragmentTabPagerAdapter;
import com.renlenor.winemall.ui.fragments.indexfragment.adapter.ViewPagerAdapter;
import com.youth.xframe.XFrame;
import com.youth.xframe.utils.permission.XPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndexFragment extends Fragment {
    private List<Fragment> mDatas = new ArrayList<>();
    private View view;
    private ViewPager viewpager;
    private SlidingTabLayout tablayout;
    private List<String> list_tile;
    private List<Fragment> List_fragment;
    private List<String> mDataList = new ArrayList<>(Arrays.asList(XFrame.getString(R.string.winelist),XFrame.getString(R.string.process_column)));

    private ViewPagerAdapter adapter;

    private static IndexFragment indexFragment;

    /**
     * Creates the fragment on the first call and returns that same object on every later call, so
     * its fields carry over between uses.
     */
    public static IndexFragment getInstance(){
        if (indexFragment == null) {
            indexFragment = new IndexFragment();
        }
        return indexFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.fragment_index, container, false);
        // initview does not wait for the permission result, so the tabs are built whether the user
        // grants or denies.
        getLocation();
        initview();
        return view;
    }

    /**
     * 获取定位权限
     */
    private void getLocation() {
        // Request code 100 is shared with the other overload. A grant does nothing further; a
        // denial opens XPermission's tips dialog.
        XPermission.requestPermissions(getActivity(), 100,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.ACCESS_COARSE_LOCATION","android.permission.CAMERA"},
                new XPermission.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                    }

                    @Override
                    public void onPermissionDenied() {
                        XPermission.showTipsDialog(getActivity());
                    }
                });
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * 获取定位权限
     */
    private void getLocation(final TextView textView) {
        // Asks for the same set as the no-argument version except the camera permission.
        XPermission.requestPermissions(getActivity(), 100,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.ACCESS_COARSE_LOCATION"},
                new XPermission.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                    }

                    @Override
                    public void onPermissionDenied() {
                        XPermission.showTipsDialog(getActivity());
                    }
                });
    }
    private void initview() {

        //初始化页签
        tablayout = (SlidingTabLayout) view.findViewById(R.id.tabLayout);
        //初始化ViewPager
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);

        // Titles and fragments are parallel lists: the title at index i labels the fragment at
        // index i, so a new tab needs an entry in both lists at the same position.
        list_tile = new ArrayList<String>();
        List_fragment = new ArrayList<Fragment>();
        list_tile.add("海乐购");
        list_tile.add("红酒大讲坛");
        List_fragment.add(WineListFragment2.newInstance("0"));
        List_fragment.add(ProcessColumnFragment.newInstance("1"));

        // With only two pages, a limit of 2 keeps both alive, so switching tabs never recreates
        // either fragment.
        viewpager.setOffscreenPageLimit(2);

        // Uses the child fragment manager because the pages are nested inside this fragment.
        FragmentTabPagerAdapter adapter  =  new FragmentTabPagerAdapter(getChildFragmentManager(),List_fragment,list_tile);
        viewpager.setAdapter(adapter);

        // Must come after setAdapter, because the tab strip reads the page count and titles from
        // the pager's adapter.
        tablayout.setViewPager(viewpager);
    }
}
