/*
 * Presents a push notification in a Dialog built from the custom_notification layout. onCreate
 * reads the title, body, button labels, id, share URL and type from intent extras. The int extra
 * "category", together with the booleans normalOut, urlOut and newsOut, selects one of three
 * builders: a single-button dismiss dialog, a URL dialog that opens WebViewActivity, or a news
 * dialog that maps the numeric type to a details screen. Each builder stores its dialog in the
 * shared dialog field, and its target in url or activityToLaunch, for the click listeners to read
 * later. Buttons either finish this activity, start another activity in a cleared task and then
 * finish, or close only the dialog.
 */
package com.brilalio.brilalio_tv.view.ui_activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.view.MainActivity;

import java.util.Objects;

public class NotificationDialog extends AppCompatActivity {

    /**
     * Holds the dialog the chosen builder created, so its listeners can cancel it.
     */
    public Dialog dialog ,dialog1 ;

    public String url ;

    /**
     * Target of the news dialog's first button; launchNewsDlg picks it from the type before any
     * listener can run.
     */
    public Class<?> activityToLaunch ;
    /**
     * Parsed from the string "type" extra in launchNewsDlg and forwarded as an int extra.
     */
    private int type ;
    public String title ;
    public String message ;
    public String btn1 ;
    public String btn2 ;
    public String id ;
    public String share_url ;
    public String type_of_notify  ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside this activity's window do not finish it, so the notification stays until
        // a button is used.
        setFinishOnTouchOutside(false);
        title = getIntent().getStringExtra("notification_title");
        message = getIntent().getStringExtra("notification_body");
        btn1 = getIntent().getStringExtra("btn1");
        btn2 = getIntent().getStringExtra("btn2");
        id = getIntent().getStringExtra("id");
        share_url = getIntent().getStringExtra("share_url");
        type_of_notify = getIntent().getStringExtra("type");


        // each category falls through to the next check when its own flag is set
        switch (Objects.requireNonNull(getIntent().getExtras()).getInt("category")) {
            // Example: category 1 with normalOut true and urlOut false skips the dismiss dialog
            // and shows the URL dialog. Category 3 with newsOut true, or any category other than 1
            // to 3, shows no dialog. requireNonNull above throws when the intent has no extras at
            // all.
            case 1:

                if (!getIntent().getExtras().getBoolean("normalOut")) {

                    launchDismissDlg();

                    return;
                }
            case 2:

                if (!getIntent().getExtras().getBoolean("urlOut")) {

                    launchUrlDlg();

                    return;
                }
            case 3:

                if (!getIntent().getExtras().getBoolean("newsOut")) {
                    launchNewsDlg();

                    return;
                }
        }
    }


    /**
     * Builds the single-button dialog. The first button shows btn1 and finishes the activity, the
     * second button is hidden, and the close icon also finishes.
     */
    private void launchDismissDlg() {

        dialog = new Dialog(this) ;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_notification);

        final Button cancelBtn = dialog.findViewById(R.id.notification_button_1);
        final Button acceptBtn = dialog.findViewById(R.id.notification_button_2);
        final AppCompatImageView close_btn = dialog.findViewById(R.id.close_btn);
        final TextView notification_title = dialog.findViewById(R.id.notification_title);
        final TextView notification_message = dialog.findViewById(R.id.notification_message);



        notification_title.setText(title);
        notification_message.setText(message);


        // Repeats the check onCreate made before calling, so on that path the block always runs;
        // with the flag set, no listeners would be attached.
        if (!getIntent().getExtras().getBoolean("normalOut")){

            cancelBtn.setText(btn1);
            acceptBtn.setVisibility(View.GONE);


            cancelBtn.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  finish();
               }

            });

            // This button is hidden; its listener would close only the dialog and leave the
            // activity running.
            acceptBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    dialog.dismiss();
                }
            });

            close_btn.setOnClickListener(view -> finish());
        }

        // Neither the back key nor an outside touch can dismiss the dialog, so only its buttons
        // close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);


        // requireNonNull throws if the dialog has no window; the later getWindow calls rely on
        // this check.
        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Full width and content height over a transparent window background, so the window adds
        // no backdrop of its own behind the layout.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    /**
     * Builds the two-button URL dialog. The "url" extra is read into the url field here, and the
     * listeners use it when clicked.
     */
    private void launchUrlDlg() {

         dialog = new Dialog(this) ;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_notification);

        final Button cancelBtn = dialog.findViewById(R.id.notification_button_1);
        final Button acceptBtn = dialog.findViewById(R.id.notification_button_2);
        final AppCompatImageView close_btn = dialog.findViewById(R.id.close_btn);
        final TextView notification_title = dialog.findViewById(R.id.notification_title);
        final TextView notification_message = dialog.findViewById(R.id.notification_message);

        url = getIntent().getStringExtra("url");



        notification_title.setText(title);
        notification_message.setText(message);
        cancelBtn.setText(btn1);
        acceptBtn.setText(btn2);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                // NEW_TASK with CLEAR_TASK makes WebViewActivity the root of a fresh task,
                // clearing whatever that task held; this activity then finishes.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("title", "أخبار");
                intent.putExtra("news_url", url);
                intent.putExtra("news_title", title);
                // The same url is sent both as the page to load and as the share link.
                intent.putExtra("share_url", url);
                intent.putExtra("from_notification_url", true);
                intent.putExtra("inside_app", true);
                startActivity(intent);
                finish();

            }

        });

        // The second button and the close icon both only finish the activity.
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }


        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });


        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);


        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }



    /**
     * Builds the two-button news dialog, whose first button opens the screen that matches the
     * notification type.
     */
    private void launchNewsDlg() {

        dialog = new Dialog(this) ;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_notification);

        // Integer.parseInt throws NumberFormatException when the "type" extra is missing or not a
        // number, before the dialog is shown.
        type = Integer.parseInt(type_of_notify);

        final Button cancelBtn = dialog.findViewById(R.id.notification_button_1);
        final Button acceptBtn = dialog.findViewById(R.id.notification_button_2);
        final AppCompatImageView close_btn = dialog.findViewById(R.id.close_btn);
        final TextView notification_title = dialog.findViewById(R.id.notification_title);
        final TextView notification_message = dialog.findViewById(R.id.notification_message);


        url = getIntent().getStringExtra("url");


        notification_title.setText(title);
        notification_message.setText(message);
        cancelBtn.setText(btn1);
        acceptBtn.setText(btn2);

        // Types 1 to 5 map to the web, program, video, article and gallery screens; any other
        // number falls back to MainActivity.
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

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), activityToLaunch);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("title", "أخبار");
                // The notification id is sent both as id and as news_url, and the parsed int type
                // goes out as "type".
                intent.putExtra("id", id);
                intent.putExtra("type", type);
                intent.putExtra("news_url", id);
                intent.putExtra("share_url", share_url);
                intent.putExtra("from_notification", true);
                intent.putExtra("inside_app", true);
                startActivity(intent);
                finish();

            }

        });

        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the dismiss dialog's hidden button, this one also finishes the activity
                // after closing the dialog.
                dialog.cancel();
                finish();
            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });



        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);


        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
