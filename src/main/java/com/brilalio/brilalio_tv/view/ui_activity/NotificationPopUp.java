/*
 * Uses the custom_notification layout as this activity's own screen, filling the title and message
 * from intent extras and wiring its two buttons according to the "category" extra. Unlike
 * NotificationDialog, a category is handled here only when its own flag (normalOut, urlOut or
 * newsOut) is true; otherwise the switch ends and the buttons get no listeners. In the handled
 * cases the first button either just finishes, opens WebViewActivity with the url, or opens the
 * details screen chosen by the numeric type. The second button of categories 2 and 3 restarts the
 * app at SplashActivity in a cleared task.
 */
package com.brilalio.brilalio_tv.view.ui_activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.view.MainActivity;

import java.util.Objects;

public class NotificationPopUp extends AppCompatActivity {

    public TextView title_txt ;

    public String btn2 ;
    public String url ;
    public String message ;
    public String btn1 ;
    public String id ;
    public Button button1, button2 ;
    public TextView message_txt ;
    public String share_url ;
    /**
     * Set in category 3 from the parsed type, before button1's listener can read it.
     */
    public Class<?> activityToLaunch ;
    private int type ;

    public String type_of_notify  ;
    public String title ;
    public  View main_view  ;
    /**
     * Raw "color" extra. Its value is only logged; the background choice below depends only on
     * whether the extra exists.
     */
    public String background_color ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_notification);
        title_txt = findViewById(R.id.notification_title);
        message_txt = findViewById(R.id.notification_message);
        button1 = findViewById(R.id.notification_button_1);
        button2 = findViewById(R.id.notification_button_2);
        main_view = findViewById(R.id.notify_bg);

        title = getIntent().getStringExtra("notification_title");
        message = getIntent().getStringExtra("notification_body");
        btn1 = getIntent().getStringExtra("btn1");
        btn2 = getIntent().getStringExtra("btn2");
        id = getIntent().getStringExtra("id");
        share_url = getIntent().getStringExtra("share_url");
        type_of_notify = getIntent().getStringExtra("type");
        url = getIntent().getStringExtra("url");
        background_color = getIntent().getStringExtra("color");

        Log.d("stop",""+background_color);

        // requireNonNull throws when the intent carries no extras. Any non-null color extra gives
        // the colorPrimary background; without one the background is transparent.
        if (Objects.requireNonNull(getIntent().getExtras()).get("color") != null  ){

            main_view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }else {
            main_view.setBackgroundColor(Color.TRANSPARENT);
        }


        title_txt.setText(title);
        message_txt.setText(message);


        // Example: category 2 with urlOut false reaches break, so the title and message show but
        // neither button has a listener.
        switch (getIntent().getExtras().getInt("category")) {

            case 1:

                if (getIntent().getExtras().getBoolean("normalOut")) {

                    button1.setText(btn1);
                    // Single-button form: the second button is hidden and the first only finishes
                    // this activity.
                    button2.setVisibility(View.GONE);

                    button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });

                    return;
                }
                break;

            case 2:

                if (getIntent().getExtras().getBoolean("urlOut")) {

                    button1.setText(btn1);
                    button2.setText(btn2);


                    button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Opens the url in WebViewActivity as the root of a fresh task; unlike
                            // the news branch, no share_url or inside_app extras are sent.
                            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("title", "أخبار");
                            intent.putExtra("news_url", url);
                            intent.putExtra("from_notification_url", true);
                            startActivity(intent);
                            finish();


                        }
                    });

                    button2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Restarts the app from SplashActivity in a cleared task, then
                            // finishes this activity.
                            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();


                        }
                    });

                    return;
                }
                break;

            case 3:

                // With newsOut false, case 3 simply ends the switch, as the breaks do for
                // categories 1 and 2.
                if (getIntent().getExtras().getBoolean("newsOut")) {

                    button1.setText(btn1);
                    button2.setText(btn2);

                    // Integer.parseInt throws NumberFormatException when the "type" extra is
                    // missing or not numeric.
                    type = Integer.parseInt(type_of_notify);
                    // Same mapping as NotificationDialog: 1 to 5 pick the web, program, video,
                    // article and gallery screens, and anything else picks MainActivity.
                    switch (type) {

                        case 1:
                            activityToLaunch = WebViewActivity.class ;
                            break;
                        case 2:
                            activityToLaunch = ProgramDetailsActivity.class ;
                            break;
                        case 3:
                            activityToLaunch = VideoDetailsActivity.class ;
                            break;
                        case 4:
                            activityToLaunch = ArticleDetailsActivity.class ;
                            break;
                        case 5:
                            activityToLaunch = GalleryDetailsActivity.class ;
                            break;
                        default:
                            activityToLaunch = MainActivity.class ;
                            break;
                    }
                    button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(getApplicationContext(), activityToLaunch);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("title", "أخبار");
                            // The id is sent as both id and news_url; the parsed type itself is
                            // not forwarded.
                            intent.putExtra("id", id);
                            intent.putExtra("news_url", id);
                            intent.putExtra("share_url", share_url);
                            intent.putExtra("from_notification", true);
                            intent.putExtra("inside_app", true);
                            startActivity(intent);
                            finish();

                        }
                    });

                    button2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    });

                    return;
                }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
