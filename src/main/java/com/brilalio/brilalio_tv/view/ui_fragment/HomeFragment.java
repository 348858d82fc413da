/*
 * Home tab screen that shows a slider and up to three content sections (news, programs, videos),
 * taken either from the network or from one cached JSON row in the Room database. onViewCreated
 * wires the views and calls refreshData. refreshData uses the cache when the last successful fetch
 * is under five minutes old, and the network otherwise. A network result is serialized to JSON,
 * stored by InsertMain, read back and rendered by showHomeData, while RetrieveMain renders the
 * cache alone. The three list fields hold what was last rendered, so the click callbacks can index
 * into them and open detail screens.
 */
package com.brilalio.brilalio_tv.view.ui_fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.adapter.LatestNewsAdapter;
import com.brilalio.brilalio_tv.adapter.MainProgramAdapter;
import com.brilalio.brilalio_tv.adapter.MainVideoAdapter;
import com.brilalio.brilalio_tv.adapter.SliderAdapter;
import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.api.main.Main;
import com.brilalio.brilalio_tv.api.main.Section;
import com.brilalio.brilalio_tv.api.main.SectionList;
import com.brilalio.brilalio_tv.api.main.Slider;
import com.brilalio.brilalio_tv.cache.BrilalioRoomDatabase;
import com.brilalio.brilalio_tv.cache.Response;
import com.brilalio.brilalio_tv.cache.ResponseDao;
import com.brilalio.brilalio_tv.util.CustomDividerItemDecoration;
import com.brilalio.brilalio_tv.util.Functions;
import com.brilalio.brilalio_tv.util.SharedPreferenceHelper;
import com.brilalio.brilalio_tv.view.ui_activity.ProgramDetailsActivity;
import com.brilalio.brilalio_tv.view.ui_activity.VideoDetailsActivity;
import com.brilalio.brilalio_tv.view.ui_activity.WebViewActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomeFragment extends Fragment implements LatestNewsAdapter.OnHomeNewsListener,
	MainVideoAdapter.OnHomeVideoListener,
	MainProgramAdapter.OnHomeProgramListener{
	
	private RecyclerView latest_news_rv, latest_program_rv, latest_video_rv;
	private SwipeRefreshLayout mRefreshLayout;
	/**
	 * Replaced by showHomeData with the section lists it renders. The click callbacks look up
	 * positions here, so each list must match what its adapter shows. It starts empty so it is not
	 * null before the first render.
	 */
	private List<SectionList> newsLists = new ArrayList<>();
	private List<SectionList> videoLists = new ArrayList<>();
	private List<SectionList> programLists = new ArrayList<>();
	private String web_view_url = "", url = "", news_title;
	private ViewPager2 homeSlider;
	private WormDotsIndicator indicator;
	private AppCompatTextView listError;
	private AVLoadingIndicatorView loadingView;
	private NestedScrollView home_container;
	private View first_section_container, second_section_container, third_section_container, retry;
	private AppCompatTextView first_sec_txt, second_sec_txt, third_sec_txt, message_con;
	private AppCompatImageView first_sec_icon, second_sec_icon, third_sec_icon, image_no_content_place, image_no_connection;
	private Boolean hasData = false;
	/**
	 * Cache lifetime in milliseconds: 300000 ms is five minutes. refreshData compares the age of
	 * the last saved update time against it.
	 */
	private Long refreshTime = 300000L;
	private BrilalioRoomDatabase brilalioRoomDatabase;
	private ResponseDao responseDao;
	private Response response;
	private View no_con_layout;
	private SharedPreferenceHelper prefHelper;
	/**
	 * Kept so onDestroy can cancel the task if it is still pending.
	 */
	private AsyncTask<Void, Void, Main> insertMain;
	private AsyncTask<Void, Void, Main> retrieveMain;
	
	/**
	 * The database and DAO are taken here, before onViewCreated, because refreshData may read the
	 * cache as soon as the view exists.
	 */
	@Override
	public void onAttach( Context context ){
		super.onAttach(context);
		brilalioRoomDatabase = BrilalioRoomDatabase.getDatabase(getContext());
		responseDao = brilalioRoomDatabase.responseDao();
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ){
		return inflater.inflate(R.layout.fragment_home, container, false);
	}
	
	@Override
	public void onViewCreated( final View view, Bundle savedInstanceState ){
		super.onViewCreated(view, savedInstanceState);
		latest_news_rv = view.findViewById(R.id.latest_news_recycle_view);
		latest_program_rv = view.findViewById(R.id.latest_program_recycler_view);
		latest_video_rv = view.findViewById(R.id.latest_video_recycler_view);
		mRefreshLayout = view.findViewById(R.id.refresh_content_id);
		homeSlider = view.findViewById(R.id.main_slider);
		indicator = view.findViewById(R.id.worm_dots_indicator);
		listError = view.findViewById(R.id.listError);
		loadingView = view.findViewById(R.id.loading);
		home_container = view.findViewById(R.id.home_container);
		first_section_container = view.findViewById(R.id.first_section_container);
		second_section_container = view.findViewById(R.id.second_section_container);
		third_section_container = view.findViewById(R.id.third_section_container);
		
		prefHelper = SharedPreferenceHelper.getInstance(getContext());
		
		
		no_con_layout = view.findViewById(R.id.no_con_layout);
		retry = no_con_layout.findViewById(R.id.retry_btn);
		message_con = no_con_layout.findViewById(R.id.message_place);
		image_no_content_place = no_con_layout.findViewById(R.id.image_no_content_place);
		image_no_connection = no_con_layout.findViewById(R.id.image_place);
		
		AppCompatTextView more_news = view.findViewById(R.id.more_news),
			more_programs = view.findViewById(R.id.more_programs),
			more_videos = view.findViewById(R.id.more_videos);
		
		first_sec_txt = view.findViewById(R.id.first_section_title);
		second_sec_txt = view.findViewById(R.id.second_section_title);
		third_sec_txt = view.findViewById(R.id.third_section_title);
		
		first_sec_icon = view.findViewById(R.id.first_section_icon);
		second_sec_icon = view.findViewById(R.id.second_section_icon);
		third_sec_icon = view.findViewById(R.id.third_section_icon);
		
		mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
		
		mRefreshLayout.setOnRefreshListener(() -> {
			
			mRefreshLayout.setRefreshing(false);
			
		});
		
		// The "more" links switch tabs in the parent pager. Indices 1, 4 and 2 are the news,
		// program and video pages, in the order HomePagerFragment adds them. The cast requires
		// this fragment to be a child of HomePagerFragment.
		more_news.setOnClickListener(v -> {
			
			HomePagerFragment hpf = (HomePagerFragment) getParentFragment();
			
			hpf.setTabSelection(1);
			
		});
		
		more_programs.setOnClickListener(v -> {
			
			HomePagerFragment hpf = (HomePagerFragment) getParentFragment();
			
			hpf.setTabSelection(4);
			
		});

		more_videos.setOnClickListener(v -> {

			HomePagerFragment hpf = (HomePagerFragment) getParentFragment();

			hpf.setTabSelection(2);

		});
		
		// Retry re-runs refreshData only when a network is available, hiding the no-connection
		// layout and showing the loader first. Offline, it only shows the snackbar.
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))){
					
					no_con_layout.setVisibility(View.GONE);
					loadingView.setVisibility(View.VISIBLE);
					refreshData();
					
				} else {
					
					showSnackBar();
					
				}
				
			}
		});
		
		mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
		// Pull to refresh goes straight to the network and skips the five-minute cache check.
		// Offline, it stops the spinner here, because no load will run to stop it.
		mRefreshLayout.setOnRefreshListener(() -> {
			
			if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
				
				getHomeData();
				
			} else {
				
				mRefreshLayout.setRefreshing(false);
				showSnackBar();
				
			}
			
		});
		
		// Initial load on each view creation, choosing cache or network by the age of the last
		// update.
		refreshData();
	}
	
	/**
	 * A stored time of zero means no successful fetch has been recorded, so it goes remote.
	 * Example: saved 120000 ms ago gives a difference of 120000, which is below 300000, so the
	 * cache is used; saved 400000 ms ago, it fetches remotely.
	 */
	private void refreshData(){

		long update_time = prefHelper.getUpdateTime();
		long currentTimeInMillis = System.currentTimeMillis();

		long difference = currentTimeInMillis - update_time;

		if (update_time != 0 && difference < refreshTime) {

			fetchFromDB();

			Log.d("MyApp", "fetch from db");

		} else {

			getHomeData();

			Log.d("MyApp", "fetch from remote");

		}

	}
	
	/**
	 * Observes the service result with the view lifecycle owner, so callbacks stop once the view
	 * is destroyed. Without a network it falls back to the cache instead of showing an error.
	 */
	private void getHomeData() {

		if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
			
			// The content stays hidden until showHomeData runs after the cache write, or until the
			// error layout takes its place.
			home_container.setVisibility(View.GONE);

			BrilalioServiceClient mServiceClient = new BrilalioServiceClient();
			mServiceClient.getMain().observe(getViewLifecycleOwner(), new Observer<Main>() {
				
				@Override
				public void onChanged( Main main ){

					// A result is usable only when it and its success payload are both non-null.
					// Anything else shows the no-connection layout.
					if (main != null && main.getSuccess() != null){

						// The whole response is stored as one JSON string under key 2, the same
						// key that fetchFromDB, RetrieveMain and InsertMain count, read and delete
						// by, so these values must stay in step.
						String json = new Gson().toJson(main);
						response = new Response(0,2,Functions.getFormattedDate(getContext()),json);
						insertMain = new InsertMain(HomeFragment.this, response);
						insertMain.execute();

					} else{

						loadingView.setVisibility(View.GONE);
						mRefreshLayout.setRefreshing(false);
						no_con_layout.setVisibility(View.VISIBLE);

					}

					// Runs after both branches, so the loader is hidden whatever the result.
					loadingView.setVisibility(View.GONE);
				}

			});

		} else {

			fetchFromDB();

		}

	}
	
	/**
	 * Shows cached content if at least one row exists under key 2. With none, it shows the
	 * no-connection layout because there is nothing to render. The count is read on the calling
	 * thread, while reading and parsing the JSON run inside RetrieveMain.
	 */
	private void fetchFromDB(){

		Integer count = brilalioRoomDatabase.responseDao().getCount(2);

		if (count != 0) {

			retrieveMain = new RetrieveMain(this);
			retrieveMain.execute();

			loadingView.setVisibility(View.GONE);
			// The container is shown again by showHomeData when RetrieveMain finishes.
			home_container.setVisibility(View.GONE);


		} else{

			no_con_layout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			home_container.setVisibility(View.GONE);

		}

	}

	/**
	 * Renders a parsed payload. An empty section list switches to the no-content state. Otherwise
	 * the slider is set up and each section is routed by type: 1 to news as a vertical list, 2 to
	 * programs and 3 to videos as two-column grids. Sections of any other type are skipped, and a
	 * null list hides its section container.
	 */
	private void showHomeData(Main main){

		home_container.setVisibility(View.VISIBLE);

		if (main.getSuccess().getSections().size() != 0){

			mRefreshLayout.setRefreshing(false);

			initViewPager(main.getSuccess().getSlider());

			for (Section section : main.getSuccess().getSections()) {
				if (section.getType() == 1) {

					newsLists = section.getLists();
					if (newsLists != null) {

						latest_news_rv.setVisibility(View.VISIBLE);
						first_section_container.setVisibility(View.VISIBLE);

						LatestNewsAdapter adapter = new LatestNewsAdapter(newsLists, this);
						latest_news_rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
						CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(latest_news_rv.getContext());
						// showHomeData runs again on every refresh against the same RecyclerView,
						// so the divider is added only once to keep dividers from stacking.
						if (latest_news_rv.getItemDecorationCount() == 0)
							latest_news_rv.addItemDecoration(decoration);

						// Nested scrolling is off so the outer NestedScrollView does all the
						// scrolling.
						latest_news_rv.setNestedScrollingEnabled(false);
						latest_news_rv.setAdapter(adapter);
						
						first_sec_txt.setText(section.getTitle());
						first_sec_icon.setImageResource(R.drawable.ic_almahriaa_news);
						
					} else {
						first_section_container.setVisibility(View.GONE);
					}
					
				} else if (section.getType() == 2){
					
					programLists = section.getLists();
					if (programLists != null) {
						
						latest_program_rv.setVisibility(View.VISIBLE);
						second_section_container.setVisibility(View.VISIBLE);
						MainProgramAdapter adapter = new MainProgramAdapter(programLists, this);
						latest_program_rv.setNestedScrollingEnabled(false);
						latest_program_rv.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
						latest_program_rv.setAdapter(adapter);
						
						second_sec_txt.setText(section.getTitle());
						second_sec_icon.setImageResource(R.drawable.ic_almahriaa_programs);
						
					} else {
						
						second_section_container.setVisibility(View.GONE);
						
					}
					
				} else if (section.getType() == 3){
					
					videoLists = section.getLists();
					if (videoLists != null) {

						latest_video_rv.setVisibility(View.VISIBLE);
						third_section_container.setVisibility(View.VISIBLE);
						MainVideoAdapter adapter = new MainVideoAdapter(videoLists, this);
						latest_video_rv.setNestedScrollingEnabled(false);
						latest_video_rv.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
						latest_video_rv.setAdapter(adapter);
						
						third_sec_txt.setText(section.getTitle());
						third_sec_icon.setImageResource(R.drawable.ic_almahriaa_video);
						
					} else {
						
						third_section_container.setVisibility(View.GONE);
						
					}
					
				}
			}

		} else {
			
			/*no content view*/
			loadingView.setVisibility(View.GONE);
			retry.setVisibility(View.GONE);
			mRefreshLayout.setRefreshing(false);
			no_con_layout.setVisibility(View.VISIBLE);
			message_con.setText("لا يوجد محتوى!");
			// The no-content image takes the place of the connection image in the shared
			// no_con_layout. INVISIBLE keeps the hidden image's space.
			image_no_content_place.setVisibility(View.VISIBLE);
			image_no_connection.setVisibility(View.INVISIBLE);
			
		}
	}
	
	/**
	 * An empty slider list hides the pager entirely. Otherwise the adapter and the dot indicator
	 * are bound to it.
	 */
	private void initViewPager( List<Slider> sliders ){
		
		if (sliders.size() != 0){
			
			Functions.runnable(homeSlider, sliders.size(), 0);
			
			SliderAdapter adapter = new SliderAdapter(getContext(), sliders);
			homeSlider.setAdapter(adapter);
			indicator.setViewPager2(homeSlider);
			
		} else {
			
			homeSlider.setVisibility(View.GONE);
			
		}
		
	}
	
	/**
	 * Opens the item in WebViewActivity. The page address is BASE_URL followed by the item's web
	 * view path; for example, a path "news/5" yields BASE_URL + "news/5". The position must index
	 * newsLists as last rendered.
	 */
	@Override
	public void onHomeNewsClick( int position ){
		SectionList sectionList = newsLists.get(position);
		web_view_url = sectionList.getWebView();
		news_title = sectionList.getTitle();
		String share_url = sectionList.getShareUrl();
		url = BrilalioServiceClient.BASE_URL + web_view_url;
		Intent news_intent = new Intent(getActivity(), WebViewActivity.class);
		news_intent.putExtra("title", getResources().getString(R.string.str_news));
		news_intent.putExtra("news_url", url);
		news_intent.putExtra("news_title", news_title);
		news_intent.putExtra("share_url", share_url);
		startActivity(news_intent);
	}
	
	/**
	 * The position indexes videoLists as last rendered by showHomeData.
	 */
	@Override
	public void onHomeVideoClick( int position ) {
		
		SectionList sectionList = videoLists.get(position);
		
		Intent video_details_intent = new Intent(getActivity(), VideoDetailsActivity.class);
		video_details_intent.putExtra("id", sectionList.getId());
		video_details_intent.putExtra("video_id", sectionList.getVideoId());
		video_details_intent.putExtra("date", sectionList.getDate());
		video_details_intent.putExtra("title", sectionList.getTitle());
		startActivity(video_details_intent);
		
	}
	
	/**
	 * The position indexes programLists as last rendered by showHomeData.
	 */
	@Override
	public void onProgramClick( int position ){
		
		SectionList sectionList = programLists.get(position);
		
		Intent program_details_intent = new Intent(getActivity(), ProgramDetailsActivity.class);
		program_details_intent.putExtra("id", sectionList.getId());
		program_details_intent.putExtra("image", sectionList.getImage());
		program_details_intent.putExtra("date", sectionList.getDate());
		program_details_intent.putExtra("title", sectionList.getTitle());
		startActivity(program_details_intent);
		
	}
	
	/**
	 * Needs an attached view, because requireNonNull throws when getView() is null. The bar is
	 * forced right-to-left, and its text uses a bold font loaded from the app's assets.
	 */
	public void showSnackBar(){

		Snackbar snackbar = Snackbar.make(Objects.requireNonNull(getView()), getResources().getString(R.string.str_no_connection), Snackbar.LENGTH_SHORT);
		
		View sbView = snackbar.getView();
		sbView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		
		TextView textView = sbView.findViewById(R.id.snackbar_text);
		textView.setTypeface(Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "font/tajawal_bold.ttf"));
		
		snackbar.show();
	}
	
	/**
	 * Reads the cached JSON for key 2 and parses it with Gson into a Main off the main thread,
	 * then renders it on the main thread. The fragment is held weakly so it can be collected while
	 * the task runs; the task then returns null.
	 */
	public class RetrieveMain extends AsyncTask<Void, Void, Main> {
		
		private WeakReference<HomeFragment> activityReference;
		
		// only retain a weak reference to the fragment
		public RetrieveMain(HomeFragment context) {
			activityReference = new WeakReference<>(context);
		}
		
		@Override
		public Main doInBackground( Void... voids ){
			
			if (activityReference.get() != null){
				
				String responseString = activityReference.get().brilalioRoomDatabase.responseDao().getContent(2);
				
				return new Gson().fromJson(responseString, new TypeToken<Main>() {
				}.getType());
				
			} else {
				
				return null;
				
			}
			
		}
		
		@Override
		public void onPostExecute( Main main ){

			// Not called after onDestroy cancels the task, since a cancelled AsyncTask calls
			// onCancelled instead.
			showHomeData(main);

		}
		
	}
	
	/**
	 * Replaces the cached row. It deletes the existing key-2 content, inserts the new row, then
	 * reads it back and parses it, so what is rendered is what was stored. onPostExecute renders
	 * it and records the current time, which refreshData later compares with the five-minute
	 * limit.
	 */
	public class InsertMain extends AsyncTask<Void, Void, Main> {
		
		private WeakReference<HomeFragment> activityReference;
		private Response main;
		
		// only retain a weak reference to the fragment
		public InsertMain(HomeFragment context, Response main) {
			activityReference = new WeakReference<>(context);
			this.main = main;
		}
		
		@Override
		public Main doInBackground( Void... voids ){
			
			// The delete runs before the insert so the earlier key-2 content is gone before the
			// new row is read back.
			activityReference.get().responseDao.deleteContent(2);
			
			activityReference.get().brilalioRoomDatabase.responseDao().insert(response);
			
			if (activityReference.get() != null){
				
				String responseString = activityReference.get().brilalioRoomDatabase.responseDao().getContent(2);
				
				return new Gson().fromJson(responseString, new TypeToken<Main>() {
				}.getType());
				
			} else {
				
				return null;
				
			}
			
		}
		
		@Override
		public void onPostExecute( Main main ){

			showHomeData(main);

			// Saved only after a network result has been stored and shown, so the cache age counts
			// from that moment.
			prefHelper.saveUpdateTime(System.currentTimeMillis());

		}
		
	}
	
	/**
	 * Cancels any pending task so its onPostExecute does not touch this fragment's views after
	 * destruction. It also drops the references.
	 */
	@Override
	public void onDestroy(){
		
		// cancel the insert main task if it's running
		if (insertMain != null) {
			insertMain.cancel(true);
			insertMain = null;
		}
		// cancel the retrieve main task if it's running
		if (retrieveMain != null) {
			retrieveMain.cancel(true);
			retrieveMain = null;
		}
		
		super.onDestroy();
	}
	
}
