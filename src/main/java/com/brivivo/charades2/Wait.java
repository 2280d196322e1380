/*
 * Runs a short "get ready" countdown between choosing a category and starting a round. It reads
 * the category, sound flag, time and language from the launching intent. It applies the locale
 * before inflating the layout, so the layout's strings appear in that language. Each onResume
 * optionally starts a tick-tock sound and a six-second timer that shows whole seconds left. When
 * the timer ends, it releases the player and opens Game with the same four extras. onPause cancels
 * the timer and releases the player, so leaving and coming back restarts the countdown from the
 * beginning.
 */
package com.brivivo.charades2;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Locale;

public class Wait extends AppCompatActivity {
    TextView tvWait, tvInfo, tvGetReady;
    String category, lang;
    int time;
    boolean sound;
    CountDownTimer countdown;

    MediaPlayer sCountdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final Intent intent = getIntent();
        // The "category", "sound", "time" and "lang" extras must all be present; unboxing a
        // missing "sound" or "time" value would throw.
        category = (String) intent.getExtras().get("category");
        sound = (Boolean) intent.getExtras().get("sound");
        time = (Integer) intent.getExtras().get("time");
        lang = (String)intent.getExtras().get("lang");

        try{
            Locale locale = new Locale(lang);
            Resources res =  getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
        }catch(Exception e){}

        // The layout is inflated only after the locale update so its text resources resolve in the
        // chosen language.
        setContentView(R.layout.wait);

        Typeface myTypeface  = Typeface.createFromAsset(getAssets(), "fonts/noteworthy_bold.ttf");

        tvWait = findViewById(R.id.tvWait);
        tvGetReady = findViewById(R.id.tvGetReady);
        tvInfo = findViewById(R.id.tvInfo);
        tvInfo.setTypeface(myTypeface);
        tvGetReady.setTypeface(myTypeface);


    }

    /**
     * Stops and releases any existing player before creating a new one, so repeated resumes never
     * leave two tick sounds playing at once.
     */
    public void playCountdown(){

        try {
            if (sCountdown != null) {
                sCountdown.stop();
                sCountdown.release();
            }
        }catch(Exception e){
        }
        sCountdown =MediaPlayer.create(getApplicationContext(), R.raw.ticktock);
        // MediaPlayer.create returns null when the player cannot be prepared, so playback is
        // skipped in that case.
        if (sCountdown != null)
            sCountdown.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(sound)
            playCountdown();

        // The timer runs 6000 ms with 1000 ms ticks, and integer division truncates the remaining
        // time; for example, 5400 ms left shows "5".
        countdown = new CountDownTimer(6000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvWait.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                try {
                    if (sCountdown != null) {
                        sCountdown.stop();
                        sCountdown.release();
                    }
                }
                catch(Exception e){}
                // The last tick can fire before zero is reached, so "0" is set explicitly before
                // moving on.
                tvWait.setText("0");

                // The same four values received at start are passed on unchanged, so Game gets the
                // settings chosen before this screen.
                Intent intent = new Intent(getApplicationContext(), Game.class);
                intent.putExtra("category", category);
                intent.putExtra("sound", sound);
                intent.putExtra("time", time);
                intent.putExtra("lang", lang);
                startActivity(intent);
                finish();
            }

        }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The timer is never null here because onResume, which creates it, always runs before
        // onPause.
        countdown.cancel();

        try {
            if (sCountdown != null) {
                sCountdown.stop();
                sCountdown.release();
            }
        }
        catch(Exception e){}
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
