package com.renlenor.winemall.ui.fragments.indexfragment.adapter;

/**
 * The type of a field that IndexFragment keeps and never sets: its pages go through
 * FragmentTabPagerAdapter.
 */
public class ViewPagerAdapter {
}
