/*
 * Hosts six top-level tabs (home, news, videos, articles, programs, gallery) in a ViewPager with
 * swiping turned off, so pages change only through the TabLayout or setTabSelection. The adapter
 * keeps fragments and titles in parallel lists, and their order sets the tab indices that
 * HomeFragment's "more" links use.
 */
package com.brilalio.brilalio_tv.view.ui_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.util.CustomUnSwipeViewPager;
import com.brilalio.brilalio_tv.util.Functions;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class HomePagerFragment extends Fragment {
	
	private TabLayout tabLayout;
	private CustomUnSwipeViewPager viewPager;
	
	public static HomePagerFragment newInstance() {
		return new HomePagerFragment();
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ){
		
		View view = inflater.inflate(R.layout.fragement_home_pager, container, false);
		
		tabLayout = view.findViewById(R.id.tablayout);
		viewPager = view.findViewById(R.id.view_pager);
		
		// A limit of 6 with six pages keeps every tab's fragment alive, so switching tabs does not
		// recreate pages.
		viewPager.setOffscreenPageLimit(6);
		
		viewPager.setPagingEnabled(false);
		
		setupViewPager(viewPager);
		
		// Must follow setupViewPager, because the tabs are built from the adapter's page titles.
		tabLayout.setupWithViewPager(viewPager);

		setTabSelection(0);
		
		Functions.fontStyle(tabLayout, view.getContext());
		
		return view;
	}
	
	@Override
	public void onActivityCreated( Bundle savedInstanceState ){
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * The order of addFragment calls fixes each page's index: 0 home, 1 news, 2 videos, 3
	 * articles, 4 programs, 5 gallery.
	 */
	private void setupViewPager( ViewPager viewPager ) {
		ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
		adapter.addFragment(new HomeFragment(), getResources().getString(R.string.str_home));
		adapter.addFragment(new NewsFragment(), getResources().getString(R.string.str_news));
		adapter.addFragment(new VideoFragment(), getResources().getString(R.string.str_videos));
		adapter.addFragment(new ArticleFragment(), getResources().getString(R.string.str_articles));
		adapter.addFragment(new ProgramFragment(), getResources().getString(R.string.str_program));
		adapter.addFragment(new GalleryFragment(), getResources().getString(R.string.str_gallery));
		viewPager.setAdapter(adapter);
	}

	/**
	 * HomeFragment calls this with indices 1, 2 and 4. viewPager exists only after onCreateView,
	 * so calls must come after it.
	 */
	public void setTabSelection(int position) {

		viewPager.setCurrentItem(position);

	}

	public class ViewPagerAdapter extends FragmentPagerAdapter {

		private final List<Fragment> mFragmentList = new ArrayList<>();
		private final List<String> mFragmentTitleList = new ArrayList<>();

		public ViewPagerAdapter(FragmentManager manager) {
			super(manager);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragmentList.get(position);
		}

		public Fragment getFragment(int i) {
			return mFragmentList.get(i);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		/**
		 * Re-adding a fragment that is already present moves it, and the first title equal to the
		 * given one, to the end of the lists.
		 */
		public void addFragment(Fragment fragment, String title) {
			if (mFragmentList.contains(fragment)){
				mFragmentList.remove(fragment);
				mFragmentTitleList.remove(title);
			}
			mFragmentList.add(fragment);
			mFragmentTitleList.add(title);
		}

		/**
		 * Removes the given fragment and the first title equal to the given one.
		 */
		public void deleteFrag(Fragment fragment, String title){
			mFragmentList.remove(fragment);
			mFragmentTitleList.remove(title);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitleList.get(position);
		}
	}
	
}
