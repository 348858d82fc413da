/*
 * Turns a contact form into an email draft addressed to a site address and opens an app chooser to
 * send it. The address goes into the fragment arguments through the one-argument constructor and
 * is read back in onViewCreated. The send button hides the keyboard, checks the network, builds a
 * mailto URI from the fields, then validates that name and message are not empty before launching
 * the chooser. When the chooser returns, onActivityResult clears every field. Validation and
 * failure messages appear in right-to-left snackbars with a bundled bold font.
 */
package com.brilalio.brilalio_tv.view.ui_fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.util.Functions;
import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

public class ContactUsFragment extends Fragment {

    private View form_container,send_btn;
    private NestedScrollView root ;
    private AppCompatEditText user_name, subject_et , message_et;
    private int keyboard_height ;
    private String site_email;
    /**
     * onActivityResult clears the form whatever request code arrives, so this value only tags the
     * chooser launch.
     */
    private static final int REQUEST_CODE = 1 ;

    /**
     * Needed so the system can recreate the fragment; site_email is then read from the restored
     * arguments.
     */
    public  ContactUsFragment(){}
    public ContactUsFragment(String site_email){
        // kept in the arguments, which the system restores when it recreates the fragment
        Bundle arguments = new Bundle();
        arguments.putString("site_email", site_email);
        setArguments(arguments);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_us, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws if no arguments were set, so an instance made with the empty
        // constructor must be given a "site_email" argument by hand.
        site_email = requireArguments().getString("site_email");
        root = view.findViewById(R.id.root);
        form_container = view.findViewById(R.id.form_container);
        user_name = view.findViewById(R.id.user_name_et);
        subject_et = view.findViewById(R.id.subject_et);
        message_et = view.findViewById(R.id.message_et);
        send_btn = view.findViewById(R.id.send_btn);

        // The keyboard is hidden first so the snackbar or chooser is not covered by it.
        send_btn.setOnClickListener(clickedView -> {
            Functions.hideKeyboard(Objects.requireNonNull(getActivity()));
            if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
                String name = Objects.requireNonNull(user_name.getText()).toString();
                String subject = Objects.requireNonNull(subject_et.getText()).toString();
                String message = Objects.requireNonNull(message_et.getText()).toString();
                // The name and message go into the body on separate labelled lines; the subject
                // field goes only into the URI's subject parameter.
                String body = "الاسم:  " + name + "\n"
                        + "الرسالة:  " + message + "\n";
                // Each user value is passed through Uri.encode so spaces, '&', '?' and newlines
                // cannot split the query; for example, a subject of "Q&A" becomes "Q%26A". The cc
                // parameter is left empty.
                String uriText = "mailto:" + Uri.encode(site_email) +
                        "?cc=" +
                        "&subject=" + Uri.encode(subject) +
                        "&body=" + Uri.encode(body);
                Uri uri = Uri.parse(uriText);
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setType("message/rfc822");
                // setData clears the type set on the line before, so the intent resolves by the
                // mailto scheme alone.
                intent.setData(uri);
                try {
                    // Name is checked before message, so with both empty only the name prompt
                    // appears. An empty subject is allowed. The catch reports any failure to start
                    // the chooser.
                    if (!TextUtils.isEmpty(name)) {
                        if (!TextUtils.isEmpty(message)) {
                            startActivityForResult(Intent.createChooser(intent, "إرسال إلى..."), REQUEST_CODE);
                        } else {
                            showSnackBar("أدخل الرسالة أولاً");
                        }
                    } else {
                        showSnackBar("أدخل الاسم");
                    }

                } catch (Exception e) {
                    showSnackBar("لم يتم إرسال الرسالة");
                    e.printStackTrace();
                }
            } else {
                showSnackBar(getResources().getString(R.string.str_no_connection));
            }
        });

        // Keep the parent from intercepting touches so the form scrolls on its own
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Runs on every touch so the parent never takes over the gesture; returning false
                // leaves the event for the scroll view's own handling.
                root.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Runs for any result, including a cancelled chooser, so backing out also empties the
        // form.
        super.onActivityResult(requestCode, resultCode, data);
        clearForm();
    }

    private void clearForm() {
        Objects.requireNonNull(user_name.getText()).clear();
        Objects.requireNonNull(subject_et.getText()).clear();
        Objects.requireNonNull(message_et.getText()).clear();
    }

    private void showSnackBar(String message) {
        // getView must be non-null, so this may only run while the view exists. The asset font is
        // loaded again on each call.
        Snackbar snackbar = Snackbar.make(Objects.requireNonNull(getView()), message, Snackbar.LENGTH_SHORT);
        View snackBarView = snackbar.getView();
        snackBarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        Typeface tf = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "font/tajawal_bold.ttf");
        textView.setTypeface(tf);
        snackbar.show();
    }
}
