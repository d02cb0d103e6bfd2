package com.lannenix.yesssbadgereader.app.view.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;

/**
 * Home screen after sign-in, started by LoginActivity with the user name under "226" (which
 * DashboardFragment reads from this activity's intent). It pages between the dashboard, the events
 * and the contacts, with tabs. The pager tells the fragments which page is shown through
 * setUserVisibleHint, which is what makes them inflate their view stub and load.
 */
public class MainActivity extends BaseActivity {

    private static final int[] TAB_TITLES = {
            R.string.main_tab_dashboard, R.string.main_tab_events, R.string.main_tab_my_contacts};

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewPager viewPager = findViewById(R.id.viewPager);
        // All three pages stay alive, so a tab switch only changes the visibility hint.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PagesAdapter(getSupportFragmentManager()));

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    private class PagesAdapter extends FragmentPagerAdapter {

        PagesAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return new EventsFragment();
                case 2:
                    return new MyContactsFragment();
                default:
                    return new DashboardFragment();
            }
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(TAB_TITLES[position]);
        }
    }
}
