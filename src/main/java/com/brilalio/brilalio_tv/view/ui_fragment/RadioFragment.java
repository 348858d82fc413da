/*
 * Plays a live audio stream from a URL handed in through the fragment arguments. onViewCreated
 * reads the URL and calls playRadio, which releases any earlier MediaPlayer, builds a new one and
 * prepares it asynchronously, so playback starts in the prepared callback. Setup or playback
 * errors turn into the no-content state. The retry button repeats playRadio once the network is
 * back, and the player is released when the view is destroyed, so at most one player exists at a
 * time.
 */
package com.brilalio.brilalio_tv.view.ui_fragment;

import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.brilalio.brilalio_tv.R;
import com.brilalio.brilalio_tv.util.Functions;
import com.google.android.material.snackbar.Snackbar;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.Objects;

public class RadioFragment extends Fragment {

    /**
     * Read from the arguments in onViewCreated; null or empty means there is nothing to play.
     */
    private String radioStreamUrl;
    /**
     * Current player or null; only playRadio creates it, and releasePlayer nulls it.
     */
    private MediaPlayer mediaPlayer;
    private AVLoadingIndicatorView loadingView;
    private View no_con_layout, retry;
    private AppCompatTextView message_con;
    private AppCompatImageView image_no_content_place, image_no_connection;

    /**
     * The system recreates fragments through this empty constructor; the URL then comes back from
     * the restored arguments.
     */
    public RadioFragment() {
    }

    public RadioFragment(String radioStreamUrl) {
        // kept in the arguments, which the system restores when it recreates the fragment
        Bundle arguments = new Bundle();
        arguments.putString("radio_stream_url", radioStreamUrl);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_radio, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        radioStreamUrl = requireArguments().getString("radio_stream_url");
        loadingView = view.findViewById(R.id.loading);

        no_con_layout = view.findViewById(R.id.no_con_layout);
        retry = no_con_layout.findViewById(R.id.retry_btn);
        message_con = no_con_layout.findViewById(R.id.message_place);
        image_no_content_place = no_con_layout.findViewById(R.id.image_no_content_place);
        image_no_connection = no_con_layout.findViewById(R.id.image_place);

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
                    no_con_layout.setVisibility(View.GONE);
                    playRadio();
                } else {
                    showSnackBar();
                }
            }
        });

        playRadio();
    }

    private void playRadio() {
        if (Functions.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
            // TextUtils.isEmpty covers both null and "", so a missing argument ends here without
            // creating a player.
            if (TextUtils.isEmpty(radioStreamUrl)) {
                showNoContent();
                return;
            }
            loadingView.setVisibility(View.VISIBLE);
            // Releasing first means a retry never leaves an earlier player running alongside the
            // new one.
            releasePlayer();
            mediaPlayer = new MediaPlayer();
            // Attributes must be set before prepareAsync, so they are applied before the data
            // source and preparation.
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            try {
                mediaPlayer.setDataSource(radioStreamUrl);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        loadingView.setVisibility(View.GONE);
                        mp.start();
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Reset puts the player back in its idle state; returning true marks the
                        // error as handled, so no completion callback follows.
                        mp.reset();
                        showNoContent();
                        return true;
                    }
                });
                // prepareAsync returns at once and buffers the stream off the main thread; the
                // loader stays up until onPrepared hides it and starts playback.
                mediaPlayer.prepareAsync();
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
                releasePlayer();
                showNoContent();
            }
        } else {
            loadingView.setVisibility(View.GONE);
            no_con_layout.setVisibility(View.VISIBLE);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // stop is called only while playing; release and nulling the field make a second call
            // a no-op.
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroyView() {
        // stop the radio when leaving the screen
        releasePlayer();
        // Releasing before super ends playback as soon as the view goes, before the fragment
        // itself is destroyed.
        super.onDestroyView();
    }

    private void showNoContent() {
        loadingView.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
        no_con_layout.setVisibility(View.VISIBLE);
        message_con.setText("لا يوجد محتوى!");
        image_no_content_place.setVisibility(View.VISIBLE);
        image_no_connection.setVisibility(View.INVISIBLE);
    }

    private void showSnackBar() {
        // Anchored to the fragment's view, which requireNonNull demands is still present; the
        // direction is right-to-left and the text uses the bundled asset font.
        Snackbar snackbar = Snackbar.make(Objects.requireNonNull(getView()), getResources().getString(R.string.str_no_connection), Snackbar.LENGTH_SHORT);
        View snackBarView = snackbar.getView();
        snackBarView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        Typeface tf = Typeface.createFromAsset(Objects.requireNonNull(getActivity()).getAssets(), "font/tajawal_bold.ttf");
        textView.setTypeface(tf);
        snackbar.show();
    }
}
