/*
 * Builds the main screen and fills it from a remote or cached configuration. onCreate finds the
 * header, toolbar, social buttons and drawer views, starts the logo animation and pulsator, asks
 * for notification permission, and commits HomeFragment as position 0. It then observes the
 * configuration LiveData when a network is available, or loads the stored row with id 1 when
 * offline. applyConfiguration later shows the content panel, stores links and wires or hides each
 * social button. onBackPressed steps back from the open drawer, then to the home fragment, then to
 * exit, and onStart and onDestroy keep the static isDestroyed flag current.
 */
package com.brilalio.brilalio_tv.view.ui_activity;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.E_2;
import androidx.lifecycle.LiveData;

import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.api.configuration.Configration;
import com.brilalio.brilalio_tv.cache.BrilalioRoomDatabase;
import com.brilalio.brilalio_tv.view.ui_fragment.HomeFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.onesignal.Continue;
import com.onesignal.OneSignal;
import com.onesignal.notifications.INotificationsManager;

import dao.CachedConfig;
import dao.ConfigDao;

import kotlinx.coroutines.Dispatchers;

import network.NetworkUtils;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/**
 * Main Activity where the design of the application is managed
 */
public class MainActivity extends AppCompatActivity {

    public DrawerLayout drawerLayout;

    //Navigation Bar
    public View navButton;
    public View contentPanel;
    public View headerContainer;
    public ImageView logoImage;
    public PulsatorLayout pulsator;

    /**
     * Parallel to menuIcons: both arrays hold six entries, and index i of each is passed together
     * to DrawerMenuAdapter.
     */
    public String[]  menuTitles;
    public Integer[] menuIcons;
    public String facebookUrl;
    public String androidAppUrl;
    public String iosAppUrl;
    /**
     * Static, so it is shared by every instance: set true in onDestroy and false again in onStart.
     */
    public static boolean isDestroyed;

    public View facebookButton;
    public Animation logoAnimation;
    public String radioStreamUrl;
    public View twitterButton;
    public View telegramButton;
    public View youtubeButton;
    public String siteUrl;
    public View searchButton;
    public String siteEmail;
    public View instagramButton;

    public Toolbar toolbar;

    // Offline Data
    public CachedConfig cachedConfig;
    public ConfigDao configDao;
    /**
     * Stays -1 until onCreate commits the home fragment and sets it to 0; onBackPressed treats 0
     * as the home screen.
     */
    public int currentPosition = -1;
    public BrilalioRoomDatabase database;
    /**
     * While true, the next back press goes straight to the default back handling instead of the
     * drawer and fragment steps.
     */
    public boolean backPressedOnce = false;

    /**
     * Static and driven by the activity passed in, so it needs a MainActivity whose views onCreate
     * has already looked up. config.getSuccess() and each checked string must be non-null, because
     * isEmpty is called on them directly.
     */
    public static void applyConfiguration(MainActivity mainActivity, Configration config) {
        Log.d("MyApp",config+"");
        mainActivity.contentPanel.setVisibility(View.VISIBLE);
        // Replaces the MainClickListener(2) that onCreate put on the pulsator with one that reads
        // its link from the configuration.
        mainActivity.pulsator.setOnClickListener(new ConfigLinkClickListener(mainActivity, config,1));
        String siteRadioStream = config.getSuccess().getSiteRadioStream();
        // Stored without an emptiness check, unlike the fields below, so an empty stream string is
        // kept as it is.
        mainActivity.radioStreamUrl = siteRadioStream;


        // When the email is empty the field keeps its earlier value, which is null on the first
        // call.
        if (!config.getSuccess().getSiteEmail().isEmpty()) {
            mainActivity.siteEmail = config.getSuccess().getSiteEmail();
        }

        // Facebook is the only link clicked through MainClickListener with the stored facebookUrl;
        // the other buttons take ConfigLinkClickListener with the config and an index.
        if (!config.getSuccess().getSiteFacebook().isEmpty()) {
            mainActivity.facebookUrl = config.getSuccess().getSiteFacebook();
            mainActivity.facebookButton.setVisibility(View.VISIBLE);
            mainActivity.facebookButton.setOnClickListener(new MainClickListener(mainActivity, 3));
        } else {
            mainActivity.facebookButton.setVisibility(View.GONE);
        }

        if (!config.getSuccess().getSiteTwitter().isEmpty()) {
            mainActivity.twitterButton.setVisibility(View.VISIBLE);
            mainActivity.twitterButton.setOnClickListener(new ConfigLinkClickListener(mainActivity, config,2));
        } else {
            mainActivity.twitterButton.setVisibility(View.GONE);
        }

        if (!config.getSuccess().getSiteInstagram().isEmpty()) {
            mainActivity.instagramButton.setVisibility(View.VISIBLE);
            mainActivity.instagramButton.setOnClickListener(new ConfigLinkClickListener(mainActivity, config,3));
        } else {
            mainActivity.instagramButton.setVisibility(View.GONE);
        }

        if (!config.getSuccess().getSiteTelegram().isEmpty()) {
            mainActivity.telegramButton.setVisibility(View.VISIBLE);
            mainActivity.telegramButton.setOnClickListener(new ConfigLinkClickListener(mainActivity, config,4));
        } else {
            mainActivity.telegramButton.setVisibility(View.GONE);
        }

        if (!config.getSuccess().getSiteYoutube().isEmpty()) {
            mainActivity.youtubeButton.setVisibility(View.VISIBLE);
            mainActivity.youtubeButton.setOnClickListener(new ConfigLinkClickListener(mainActivity, config,0));
        } else {
            mainActivity.youtubeButton.setVisibility(View.GONE);
        }

        if (!config.getSuccess().getSiteUrl().isEmpty()) {
            config.getSuccess().getSiteUrl();
            Log.d("MyApp", config.getSuccess().getSiteUrl()+"");
        }

        if (!config.getSuccess().getSiteAndroidApp().isEmpty()) {
            mainActivity.androidAppUrl = config.getSuccess().getSiteAndroidApp();
            Log.d("MyApp", config.getSuccess().getSiteAndroidApp()+"");
        }

        if (!config.getSuccess().getSiteIosApp().isEmpty()) {
            mainActivity.iosAppUrl = config.getSuccess().getSiteIosApp();
            Log.d("MyApp", config.getSuccess().getSiteIosApp()+"");
        }

        // An empty Arabic site URL falls back to BASE_URL; if reading it throws, siteUrl keeps its
        // earlier value.
        try {
            if (!config.getSuccess().getSiteUrlArabic().isEmpty()) {
                mainActivity.siteUrl = config.getSuccess().getSiteUrlArabic();
                Log.d("MyApp", mainActivity.siteUrl+"");
            } else {
                mainActivity.siteUrl = BrilalioServiceClient.BASE_URL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The font is loaded from assets on every call, and the right-to-left direction is set on the
     * snackbar view before it is shown.
     */
    public final void showSnackbar() {
        Snackbar snackbar =
                Snackbar.make(
                        getWindow().getDecorView().getRootView(),
                        getResources().getString(2131886366),
                        Snackbar.LENGTH_SHORT);
        View view = snackbar.getView();
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        ((TextView) view.findViewById(2131362360))
                .setTypeface(Typeface.createFromAsset(getAssets(), "font/tajawal_bold.ttf"));
        snackbar.show();
    }

    @Override
    public final void onBackPressed() {
        // The checks run in order. An open drawer is only closed. Off the home screen, the home
        // fragment is restored. Only on home with the drawer closed is the exit flag armed and the
        // toast shown.
        if (!this.backPressedOnce) {
            if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
                this.drawerLayout.closeDrawer(Gravity.START, true);
            } else if (this.currentPosition != 0) {
                this.currentPosition = 0;
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // A fresh HomeFragment is created on each return rather than reusing an earlier
                // instance.
                transaction.h(new HomeFragment());
                transaction.commit();
            } else {
                this.backPressedOnce = true;
                Toast.makeText(this, getResources().getString(2131886370), Toast.LENGTH_SHORT).show();

            }
            // Posted after every press handled in this branch, including a press that only closed
            // the drawer, and runs 2000 ms later with this activity.
            new Handler().postDelayed(new tasks.ActivityTask(17, this), 2000L);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the lookups below, which search this layout.
        setContentView(2131558432);

        this.headerContainer = findViewById(2131362441);

        // The toolbar and pulsator are looked up inside headerContainer, so they are found only
        // when they sit in that subtree.
        this.toolbar            = this.headerContainer.findViewById(2131362439);
        this.pulsator           = this.headerContainer.findViewById(2131362300);
        CardView cardView1 = this.headerContainer.findViewById(2131362443);
        ImageView headerLogo =    this.headerContainer.findViewById(2131362440);
        View imageView =          this.headerContainer.findViewById(2131362442);
        //Setup Toolbar.
        this.setSupportActionBar(toolbar);



        // configDao is taken from this database, and the offline check at the end of onCreate
        // reads from it too.
        database        = BrilalioRoomDatabase.getDatabase(this);
        configDao       =database.configDao();

        // Search and navigation buttons are searched inside the toolbar, not the whole window.
        searchButton    = toolbar.findViewById(2131362166);
        navButton       = toolbar.findViewById(2131361892);
        View cancelButton     =toolbar.findViewById(2131362348);
        //Get the layout that contains all the page set-up. It is shown once the configuration is applied.
        contentPanel    = findViewById(2131362363);

        // Get Social links for social media interaction.
        facebookButton  = findViewById(2131362045);
        twitterButton   = findViewById(2131362458);
        instagramButton = findViewById(2131362107);
        telegramButton  = findViewById(2131362406);
        youtubeButton   = findViewById(2131362496);



        //get the app drawer
        this.drawerLayout = this.findViewById(2131361977);
        this.drawerLayout.setStatusBarBackground(0);
        // Locked closed, so a swipe cannot open the drawer.
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        NavigationView navigationView = findViewById(2131362212);


        //load the Image, Logo
        logoImage = findViewById(2131362484);


        //Start the Logo animation
        logoAnimation =  AnimationUtils.loadAnimation(this.getApplicationContext(), 2130772025);
        logoImage.startAnimation(logoAnimation);


        // The pulsator starts before any configuration arrives, so it already runs while the
        // content panel is hidden.
        pulsator.start();

        //Handling the user click on Navigation icon
        navButton.setOnClickListener(new MainClickListener(this, 0));

        //Handle the user click on Search icon
        searchButton.setOnClickListener(new MainClickListener(this, 1));

        //Handle the user click on the pulsator
        pulsator.setOnClickListener(new MainClickListener(this, 2));

        // request the notification permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){

            // Only requested on API 24 and above. Continue.with wraps the Java consumer for the
            // Kotlin suspend call and delivers the result on the main dispatcher.
            INotificationsManager notifications = OneSignal.getNotifications();
            NotificationPermissionConsumer permissionCallback = new NotificationPermissionConsumer();
            notifications.requestPermission(true, Continue.with(permissionCallback, Dispatchers.getMain()));
        }

        //Menu



        menuIcons = new Integer[]{2131230970, 2131231015, 2131230983, 2131230964, 2131230967, 2131231018};
        menuTitles = new String[]{getResources().getString(2131886353), getResources().getString(2131886372), getResources().getString(2131886373), getResources().getString(2131886346), getResources().getString(2131886349), getResources().getString(2131886377)};

        ListView listView= findViewById(2131362170);

        // The home fragment is committed and currentPosition set to 0 together, so back handling
        // starts out treating this screen as home.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.h(new HomeFragment());
        transaction.commit();
        listView.setAdapter(new DrawerMenuAdapter(this,this,menuTitles,menuIcons));

        currentPosition = 0;

        listView.setOnItemClickListener(new DrawerItemClickListener(this, listView));



        //Verify if user has an active internet connection
        if (NetworkUtils.isNetworkAvailable(this)) {

            // The activity is the lifecycle owner, so updates reach the observer only while the
            // activity is active. When offline and no row with id 1 is cached, neither branch runs
            // and applyConfiguration is never called.
            LiveData<Configration> configration = new BrilalioServiceClient().getConfig();

            configration.observe(this, new E_2(3,this));
        } else if (database.configDao().countById(1)!=0) {

            // Offline: load the cached configuration
            new RetrieveConfig(this, this).execute();
        }
    }

    @Override
    public final void onDestroy() {
        // Set before super.onDestroy so the static flag is already true while teardown runs.
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        // Cleared before super.onStart, so a restarted activity clears a flag left by an earlier
        // destroy.
        isDestroyed = false;
        super.onStart();
    }
}
