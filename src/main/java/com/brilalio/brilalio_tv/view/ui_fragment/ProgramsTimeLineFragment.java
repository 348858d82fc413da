/*
 * Hosts a seven-tab weekly schedule: a ViewPager of DayFragment pages, Sunday first, created with
 * day numbers 1 to 7 and titled from string resources. onCreateView builds the pager and selects
 * today's tab through checkDay. Only then does it link the TabLayout, which takes the pager's
 * current item, and finally it styles the tabs' fonts. ViewPagerAdapter keeps two parallel lists,
 * fragments and titles, whose indexes are the page positions.
 */
package com.brilalio.brilalio_tv.view.ui_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.util.Functions;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProgramsTimeLineFragment extends Fragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_programs_time_line, container, false);

        tabLayout = v.findViewById(R.id.timeline_tab);
        viewPager = v.findViewById(R.id.timeline_vp);
        // A limit of 7 covers every other page on both sides, so all seven day pages are kept
        // rather than destroyed when swiped away.
        viewPager.setOffscreenPageLimit(7);
        setupViewPager(viewPager);
        // This must follow setupViewPager because setCurrentItem needs the adapter in place.
        // setupWithViewPager after it then picks up the selected page.
        checkDay();
        tabLayout.setupWithViewPager(viewPager);

        // Applied after setupWithViewPager, which creates the tabs being styled.
        Functions.fontStyle(tabLayout, Objects.requireNonNull(getContext()));

        return v;
    }

    private void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager because the day pages are nested inside this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new DayFragment(1), getResources().getString(R.string.str_sunday));
        adapter.addFragment(new DayFragment(2), getResources().getString(R.string.str_monday));
        adapter.addFragment(new DayFragment(3), getResources().getString(R.string.str_tuesday));
        adapter.addFragment(new DayFragment(4), getResources().getString(R.string.str_wednesday));
        adapter.addFragment(new DayFragment(5), getResources().getString(R.string.str_thursday));
        adapter.addFragment(new DayFragment(6), getResources().getString(R.string.str_friday));
        adapter.addFragment(new DayFragment(7), getResources().getString(R.string.str_saturday));
        viewPager.setAdapter(adapter);
    }

    /**
     * Each position maps to the same index in both lists, and getItem and getFragment return the
     * same stored instance.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);

        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public Fragment getFragment(int position) {
            return this.mFragmentList.get(position);
        }

        public void addFragment(Fragment fragment, String title) {

            // Re-adding a fragment that is already present moves it and its title to the end. The
            // title is removed by value, so the first equal string goes.
            if (mFragmentList.contains(fragment)) {
                mFragmentList.remove(fragment);
                mFragmentTitleList.remove(title);
            }
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        public void deleteFrag(Fragment frg, String title) {

            // The fragment is removed by identity and the title by value, taking the first equal
            // string.
            mFragmentList.remove(frg);
            mFragmentTitleList.remove(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    public void setCurrentTab(int tab) {
        viewPager.setCurrentItem(tab);
    }

    /**
     * Maps Functions.getDay values 1 to 7 to tab index value minus one, matching the Sunday-first
     * page order. For example, 4 selects index 3, the page built with DayFragment(4). Any other
     * value falls back to the first tab.
     */
    public void checkDay(){
        switch (Functions.getDay(getContext())){
            case 1:
                setCurrentTab(0);
                break;
            case 2:
                setCurrentTab(1);
                break;

            case 3:
                setCurrentTab(2);
                break;
            case 4:
                setCurrentTab(3);
                break;
                case 5:
                setCurrentTab(4);
                break;
                    case 6:
                setCurrentTab(5);
                break;
                        case 7:
                setCurrentTab(6);
                break;
            default:
                setCurrentTab(0);
                break;
        }
    }


}
