/*
 * Runs the app's main screen: a toolbar with a pulsing live icon, a row of social-media icons, and
 * a side drawer whose list swaps fragments into nav_host_fragment. onCreate wires the views,
 * builds the drawer menu, shows the home fragment and then loads the site configuration. With a
 * network, the configuration comes from BrilalioServiceClient and is also saved as JSON in the
 * Room cache under key 1. Offline, that cached JSON is read back on a background task. Both paths
 * end in showFetchedData, which stores links, the radio stream and the email in fields that later
 * drawer clicks read. Back presses first close the drawer, then return to home, then need a second
 * press within two seconds to leave.
 */
package com.brilalio.brilalio_tv.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.api.configuration.Configration;
import com.brilalio.brilalio_tv.cache.BrilalioRoomDatabase;
import com.brilalio.brilalio_tv.cache.Response;
import com.brilalio.brilalio_tv.cache.ResponseDao;
import com.brilalio.brilalio_tv.util.Constants;
import com.brilalio.brilalio_tv.util.Functions;
import com.brilalio.brilalio_tv.view.ui_activity.LiveStreamActivity;
import com.brilalio.brilalio_tv.view.ui_fragment.AboutFragment;
import com.brilalio.brilalio_tv.view.ui_fragment.ContactUsFragment;
import com.brilalio.brilalio_tv.view.ui_fragment.HomePagerFragment;
import com.brilalio.brilalio_tv.view.ui_fragment.ProgramsTimeLineFragment;
import com.brilalio.brilalio_tv.view.ui_fragment.RadioFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class MainActivity extends AppCompatActivity {

    /**
     * Static flag set to false in onStart and true in onDestroy, so code outside an instance can
     * check whether this screen has been destroyed.
     */
    public static boolean isClosed;
    /*--- Toolbar And Header Elements ---*/
    public Toolbar toolbar;
    public PulsatorLayout mediaIcon;
    public View menu_icon_layout, back_icon_layout;
    public View linearLayout, social_media_layout;
    public View instegram_icon, facebook_icon, twitter_icon, youtube_icon, telegram_icon;

    /*--- Local Variables ---*/
    public DrawerLayout drawer;
    /**
     * url holds the Facebook link read by its click listener, site_url the Arabic site URL or the
     * base URL, android_link and ios_link feed the share item, and radio_stream_url and Site_Email
     * go to the radio and contact fragments; each stays null until showFetchedData assigns it.
     */
    public String url, site_url, android_link, ios_link, radio_stream_url, Site_Email;
    /**
     * Set by a first back press on the home section and cleared two seconds later by a posted
     * Runnable; while it is true, the next back press exits.
     */
    public boolean doubleBackToExitPressedOnce = false;
    /*--- ListView Menu Variables ---*/
    public Integer[] menu_icons;
    public String[] menu_titles;
    /**
     * Index of the highlighted drawer row, compared by MenuListAdapter against each row position;
     * -1 until getData sets it to 0.
     */
    public int selectedListItem = -1;
    public ImageView water_mark;
    /*--- Retrive Data with Async ---*/
    public AsyncTask<Void, Void, Configration> retrieveConfiguration;
    public Animation slide;
    /*--- Offline Mood Data Source ---*/
    public BrilalioRoomDatabase brilalioRoomDatabase;
    /**
     * Configuration JSON is stored and read under key 1 through this DAO.
     */
    public ResponseDao responseDao;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or each lookup returns null.
        setContentView(R.layout.activity_main);
        linearLayout = findViewById(R.id.toolbar_id);
        toolbar = linearLayout.findViewById(R.id.toolbar);
        mediaIcon = linearLayout.findViewById(R.id.pulsator);
        AppCompatTextView title = linearLayout.findViewById(R.id.toolbar_title);
        linearLayout.findViewById(R.id.toolbar_shadow);
        // Makes the custom toolbar the action bar; the back icon's listener calls
        // onSupportNavigateUp.
        setSupportActionBar(toolbar);
        /*---- Offline Feature Init ----*/
        brilalioRoomDatabase = BrilalioRoomDatabase.getDatabase(this);
        // Database and DAO are ready before fetchData, which reads and writes through them.
        responseDao = brilalioRoomDatabase.responseDao();

        menu_icon_layout = toolbar.findViewById(R.id.menu_icon_layout);
        back_icon_layout = toolbar.findViewById(R.id.back_icon_layout);
        toolbar.findViewById(R.id.share_icon);

        /*----- Social Media Layout ------*/
        social_media_layout = findViewById(R.id.social_media_layout);
        facebook_icon = findViewById(R.id.facebook_icon);
        twitter_icon = findViewById(R.id.twitter_icon);
        instegram_icon = findViewById(R.id.instegram_icon);
        telegram_icon = findViewById(R.id.telegram_icon);
        youtube_icon = findViewById(R.id.youtube_icon);

        drawer = findViewById(R.id.drawer_layout);
        drawer.setStatusBarBackground(0);
        // Locked closed, so a swipe cannot open the drawer; only the menu icon's listener opens
        // and closes it in code.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        NavigationView navigationView = findViewById(R.id.nav_view);

        water_mark = findViewById(R.id.water_mark);
        slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_to_left_without_alph);
        // The watermark slides in once at start and again each time the menu icon is tapped.
        water_mark.startAnimation(slide);
        mediaIcon.start();
        back_icon_layout.setOnClickListener(view -> onSupportNavigateUp());
        menu_icon_layout.setOnClickListener(view -> {
            Functions.hideKeyboard(MainActivity.this);
            water_mark.startAnimation(slide);
            if (drawer.isDrawerOpen(Gravity.START))
                drawer.closeDrawer(Gravity.START);
            else
                drawer.openDrawer(Gravity.START);
        });
        // Provisional listener: until a configuration arrives, tapping the live icon only shows
        // the no-connection snackbar when offline. showFetchedData replaces it with one that opens
        // the live stream.
        mediaIcon.setOnClickListener(view -> {
            Functions.hideKeyboard(MainActivity.this);
            if (!Functions.isNetworkAvailable(this)) {
                showSnackBar();
            }
        });

        // The menu and home fragment are set up first, so the screen is usable before the
        // configuration arrives.
        getData(navigationView);

        fetchData();
    }

    /**
     * Chooses the configuration source. Online, it observes the service's LiveData tied to this
     * activity's lifecycle, and each emission refreshes the cache and the screen. Offline, it
     * reads the cache only when getCount(1) is nonzero; with no network and no cached row,
     * showFetchedData is never called.
     */
    public void fetchData() {
        if (Functions.isNetworkAvailable(this)) {
            new BrilalioServiceClient().getConfig().observe(this, configration -> {
                // The old entry for key 1 is removed before the fresh JSON is inserted, and the
                // offline path later reads key 1 back.
                responseDao.deleteContent(1);
                // The whole Configration object is serialized with Gson, so RetrieveConfig can
                // rebuild it as the same type, with the current formatted date stored beside it.
                responseDao.insert(new Response(0, 1, Functions.getFormattedDate(this), new Gson().toJson(configration)));
                showFetchedData(configration);
            });
        } else if (brilalioRoomDatabase.responseDao().getCount(1) != 0) {
            // The JSON is parsed on the task's background thread, and the result reaches
            // showFetchedData in onPostExecute.
            retrieveConfiguration = new RetrieveConfig(MainActivity.this).execute();
        }
    }


    /**
     * Applies a configuration to the screen and fields. Each string is checked with isEmpty()
     * before use: an empty social link hides its icon, an empty email or app link leaves the field
     * unchanged, and an empty Arabic URL falls back to BrilalioServiceClient.BASE_URL. It runs
     * once per LiveData emission, and each run sets fresh click listeners.
     */
    public final void showFetchedData(Configration configration) {
        Log.d("MyApp", "" + configration);
        social_media_layout.setVisibility(View.VISIBLE);
        // Replaces the offline snackbar listener. The live screen gets the stream URL twice, under
        // "live_stream" and "live_stream_url", plus the share link and YouTube id.
        mediaIcon.setOnClickListener(view -> {
            Functions.hideKeyboard(MainActivity.this);
            Intent intent = new Intent(MainActivity.this, LiveStreamActivity.class);
            intent.putExtra("live_stream", configration.getSuccess().getSiteLiveStream());
            intent.putExtra("live_stream_share", configration.getSuccess().getSiteLiveStreamShare());
            intent.putExtra("live_stream_url", configration.getSuccess().getSiteLiveStream());
            intent.putExtra("live_stream_youtube", configration.getSuccess().getSiteLiveStreamYoutubeId());
            startActivity(intent);
        });
        // Stored without an empty check; the radio item passes it to RadioFragment when picked.
        radio_stream_url = configration.getSuccess().getSiteRadioStream();

        if (!configration.getSuccess().getSiteEmail().isEmpty()) {
            Site_Email = configration.getSuccess().getSiteEmail();
        }

        if (!configration.getSuccess().getSiteFacebook().isEmpty()) {
            // The Facebook link is kept in the url field, while the other icons capture
            // configration in their listeners and read the link when tapped.
            url = configration.getSuccess().getSiteFacebook();
            facebook_icon.setVisibility(View.VISIBLE);
            facebook_icon.setOnClickListener(view -> {
                // A link that no installed app can open throws ActivityNotFoundException. It is
                // caught and logged, so the tap does nothing instead of crashing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            });
        } else {
            facebook_icon.setVisibility(View.GONE);
        }

        if (!configration.getSuccess().getSiteTwitter().isEmpty()) {
            twitter_icon.setVisibility(View.VISIBLE);
            twitter_icon.setOnClickListener(view -> {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(configration.getSuccess().getSiteTwitter()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            });
        } else {
            twitter_icon.setVisibility(View.GONE);
        }

        if (!configration.getSuccess().getSiteInstagram().isEmpty()) {
            instegram_icon.setVisibility(View.VISIBLE);
            instegram_icon.setOnClickListener(view -> {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(configration.getSuccess().getSiteInstagram()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            });
        } else {
            instegram_icon.setVisibility(View.GONE);
        }

        if (!configration.getSuccess().getSiteTelegram().isEmpty()) {
            telegram_icon.setVisibility(View.VISIBLE);
            telegram_icon.setOnClickListener(view -> {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(configration.getSuccess().getSiteTelegram()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            });
        } else {
            telegram_icon.setVisibility(View.GONE);
        }

        if (!configration.getSuccess().getSiteYoutube().isEmpty()) {
            youtube_icon.setVisibility(View.VISIBLE);
            youtube_icon.setOnClickListener(view -> {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(configration.getSuccess().getSiteYoutube()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            });
        } else {
            youtube_icon.setVisibility(View.GONE);
        }


        if (!configration.getSuccess().getSiteUrl().isEmpty()) {
            // The site URL is only logged here and not stored in any field.
            configration.getSuccess().getSiteUrl();
            Log.d("MyApp", "" + configration.getSuccess().getSiteUrl());
        }
        if (!configration.getSuccess().getSiteAndroidApp().isEmpty()) {
            android_link = configration.getSuccess().getSiteAndroidApp();
            Log.d("MyApp", "" + configration.getSuccess().getSiteAndroidApp());
        }
        if (!configration.getSuccess().getSiteIosApp().isEmpty()) {
            ios_link = configration.getSuccess().getSiteIosApp();
            Log.d("MyApp", "" + configration.getSuccess().getSiteIosApp());
        }

        // If this step throws, the exception is printed and site_url keeps its previous value.
        try {
            if (!configration.getSuccess().getSiteUrlArabic().isEmpty()) {
                // Constants.SITE_URL is shared static state, so other screens see this URL after
                // it is set. The fallback branch sets only site_url and leaves Constants.SITE_URL
                // as it was.
                Constants.SITE_URL = configration.getSuccess().getSiteUrlArabic();
                site_url = configration.getSuccess().getSiteUrlArabic();
                Log.d("MyApp", "" + site_url);
            } else {
                site_url = BrilalioServiceClient.BASE_URL;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Reads the cached configuration JSON for key 1 off the main thread and parses it with Gson.
     * doInBackground reaches the DAO through a weak reference to the activity and returns null
     * once that reference is cleared.
     */
    public class RetrieveConfig extends AsyncTask<Void, Void, Configration> {

        public WeakReference<MainActivity> activityReference;

        public RetrieveConfig(MainActivity context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        public Configration doInBackground(Void... params) {
            if (activityReference.get() != null) {
                String retrieveConfigrationData = activityReference.get().brilalioRoomDatabase.responseDao().getContent(1);
                Gson gson = new Gson();
                // The TypeToken gives Gson the target type. Configration is not generic, so this
                // matches passing Configration.class.
                return gson.fromJson(retrieveConfigrationData, new TypeToken<Configration>() {
                }.getType());

            } else
                return null;
        }

        @Override
        public void onPostExecute(final Configration configration) {
            // Runs on the main thread after doInBackground, so showFetchedData may update views.
            showFetchedData(configration);
        }
    }


    /**
     * Shows the no-connection message briefly over the whole window, laid out right-to-left. The
     * Tajawal bold font is loaded from assets on every call.
     */
    public final void showSnackBar() {
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), getResources().getString(R.string.str_no_connection), Snackbar.LENGTH_SHORT);
        View subView = snackbar.getView();
        subView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // snackbar_text is the id of the Material Snackbar's own message view.
        TextView textView = subView.findViewById(R.id.snackbar_text);
        Typeface font = Typeface.createFromAsset(getAssets(), "font/tajawal_bold.ttf");
        textView.setTypeface(font);
        snackbar.show();
    }

    /*--- Set Up Menu List Items ---*/
    public final void getData(NavigationView navigationView) {

        // Icons and titles are parallel arrays: index i of each describes drawer row i and the
        // switch case with the same number. Adding or reordering an item means changing both
        // arrays and the switch together.
        menu_icons = new Integer[]{
                R.drawable.ic_almahriaa_home,
                R.drawable.ic_programs_map,
                R.drawable.ic_almahriaa_radio,
                R.drawable.ic_almahriaa_about,
                R.drawable.ic_almahriaa_contact_us,
                R.drawable.ic_share_app};

        menu_titles = new String[]{
                getResources().getString(R.string.str_home),
                getResources().getString(R.string.str_program_time_table),
                getResources().getString(R.string.str_radio),
                getResources().getString(R.string.str_about_channel),
                getResources().getString(R.string.str_contact_us),
                getResources().getString(R.string.str_share_app),

        };


        /*---- Set Up ListView with Custom List Adapter ----*/
        final ListView menu_list = findViewById(R.id.menu_list);
        /*--- By Default Selected ----*/
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.nav_host_fragment, new HomePagerFragment());
        // Home is shown by default, matching selectedListItem = 0 below so the first row starts
        // highlighted.
        fragmentTransaction.commit();
        MenuListAdapter menuListAdapter = new MenuListAdapter(MainActivity.this, menu_titles, menu_icons);
        menu_list.setAdapter(menuListAdapter);
        selectedListItem = 0;
        // notifyDataSetChanged only schedules a redraw. The rows are rebuilt on a later layout
        // pass, after the switch has updated selectedListItem, so the new row is the one
        // highlighted.
        menu_list.setOnItemClickListener((parent, view, position, id) -> {
            ((MenuListAdapter) menu_list.getAdapter()).notifyDataSetChanged();
            switch (position) {
                case 0:
                    selectedListItem = position;
                    Functions.hideKeyboard(MainActivity.this);
                    FragmentManager fragmentManager1 = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                    fragmentTransaction1.replace(R.id.nav_host_fragment, new HomePagerFragment());
                    fragmentTransaction1.commit();
                    Log.d("app_urls_site", "" + site_url);
                    drawer.closeDrawer(Gravity.RIGHT, false);
                    break;
                case 1:
                    selectedListItem = position;
                    Functions.hideKeyboard(MainActivity.this);
                    FragmentManager fragmentManager2 = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                    fragmentTransaction2.replace(R.id.nav_host_fragment, new ProgramsTimeLineFragment());
                    fragmentTransaction2.commit();
                    drawer.closeDrawer(Gravity.RIGHT, false);
                    break;
                case 2:
                    selectedListItem = position;
                    Functions.hideKeyboard(MainActivity.this);
                    FragmentManager fragmentManager3 = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction3 = fragmentManager3.beginTransaction();
                    // The stream URL is read at click time, so the radio item opened before the
                    // configuration loads gets null.
                    fragmentTransaction3.replace(R.id.nav_host_fragment, new RadioFragment(radio_stream_url));
                    fragmentTransaction3.commit();
                    drawer.closeDrawer(Gravity.RIGHT, false);
                    break;
                case 3:
                    selectedListItem = position;
                    Functions.hideKeyboard(MainActivity.this);
                    FragmentManager fragmentManager4 = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction4 = fragmentManager4.beginTransaction();
                    fragmentTransaction4.replace(R.id.nav_host_fragment, new AboutFragment());
                    fragmentTransaction4.commit();
                    drawer.closeDrawer(Gravity.RIGHT, false);
                    break;
                case 4:
                    selectedListItem = position;
                    Functions.hideKeyboard(MainActivity.this);
                    FragmentManager fragmentManager5 = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction5 = fragmentManager5.beginTransaction();
                    // Site_Email is read at click time; it is null before loading and unchanged
                    // when the configured email is empty.
                    fragmentTransaction5.replace(R.id.nav_host_fragment, new ContactUsFragment(Site_Email));
                    fragmentTransaction5.commit();
                    drawer.closeDrawer(Gravity.RIGHT, false);
                    break;
                // The share item replaces no fragment. selectedListItem is set back to 0 right
                // after the share starts, so the share row is not left highlighted.
                case 5:
                    selectedListItem = position;
                    Functions.shareFromApp(MainActivity.this, "تابع أخبار وبرامج قناة المثال", android_link, ios_link);
                    selectedListItem = 0;
                    drawer.closeDrawer(Gravity.RIGHT, false);
                    break;
            }
        });
    }

    /*--- ListView Adapter For Menu ---*/
    public class MenuListAdapter extends ArrayAdapter<String> {
        public final Activity context;
        public final Integer[] imageId;
        public final String[] web;

        /**
         * web also goes to ArrayAdapter, so the row count equals the number of titles; imageId
         * needs at least as many entries.
         */
        public MenuListAdapter(Activity context, String[] web, Integer[] imageId) {
            super(context, R.layout.custom_menu_item, web);
            this.context = context;
            this.web = web;
            this.imageId = imageId;

        }

        @NonNull
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            LayoutInflater inflater = context.getLayoutInflater();
            // A new row is inflated on every call, and the passed-in view is not reused.
            @SuppressLint({"ViewHolder", "InflateParams"}) View rowView = inflater.inflate(R.layout.custom_menu_item, null, true);
            final TextView txtTitle = rowView.findViewById(R.id.menu_item_title);
            View item_container = rowView.findViewById(R.id.menu_item_container);
            final ImageView menu_item_icon = rowView.findViewById(R.id.menu_item_icon);
            // The selected row gets a gray background and every other row a transparent one;
            // title, text colour and icon are set the same way in both branches.
            if (position == selectedListItem) {
                txtTitle.setText(web[position]);
                txtTitle.setTextColor(rowView.getResources().getColor(R.color.colorTextPrimary));
                menu_item_icon.setImageResource(imageId[position]);
                item_container.setBackgroundResource(R.color.colorGray);
            } else {
                txtTitle.setText(web[position]);
                txtTitle.setTextColor(rowView.getResources().getColor(R.color.colorTextPrimary));
                menu_item_icon.setImageResource(imageId[position]);
                item_container.setBackgroundColor(Color.TRANSPARENT);
            }
            return rowView;
        }
    }

    /**
     * Handles back in this order: exit if the flag is set, else close an open drawer, else return
     * to home from another section, else arm the exit flag and show a toast.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            if (drawer.isDrawerOpen(Gravity.START))
                drawer.closeDrawer(Gravity.START);
            else {

                // From any other section, back returns to home and resets the highlight without
                // arming exit, so leaving takes two more presses.
                if (selectedListItem != 0) {
                    selectedListItem = 0;
                    ((MenuListAdapter) ((ListView) findViewById(R.id.menu_list)).getAdapter()).notifyDataSetChanged();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.nav_host_fragment, new HomePagerFragment());
                    fragmentTransaction.commit();
                } else {
                    doubleBackToExitPressedOnce = true;
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.str_press_back_again), Toast.LENGTH_SHORT).show();

                }
            }

            // Posted after every back press that does not exit, including drawer closes. Example:
            // a press at 0 s arms the flag and a press at 1.5 s exits, but by 2.5 s the Runnable
            // has cleared the flag and the toast shows again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onStart() {
        // Cleared before super.onStart, so the flag already reads false while the start runs.
        isClosed = false;
        super.onStart();
    }

    @Override
    public void onDestroy() {
        isClosed = true;
        super.onDestroy();
    }


}
