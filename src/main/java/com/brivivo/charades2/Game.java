/*
 * Runs one charades round: onCreate reads the category, sound, time and language from the intent
 * extras, switches the resource locale, loads that category's words from the assets, shuffles them
 * and shows the first. Each button tap advances to the next word, and Correct also raises the
 * score. onResume starts a one-second countdown from the milliseconds kept in left, and onPause
 * cancels it, so the round's time survives pauses. endRound runs when the words or the time run
 * out. It sets the shared over flag, which makes taps do nothing and stops onResume from starting
 * a new timer.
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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * One round: the category's words in shuffled order, the seconds left and the score. The round
 * ends when the time or the words run out.
 */
public class Game extends AppCompatActivity implements OnClickListener {
    TextView tvWord, tvTime, tvScore;
    Button bCorrect, bPass;
    String category, lang;
    /**
     * current is the index of the shown word and moves on every tap; score counts Correct taps
     * only.
     */
    int time, score = 0, current = 0;
    /**
     * Remaining milliseconds, refreshed on each tick so a resumed timer continues where it
     * stopped; a time of 60 starts it at 60000.
     */
    long left;
    boolean sound, over = false;
    ArrayList<String> words = new ArrayList<>();
    CountDownTimer countdown;

    MediaPlayer sEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final Intent intent = getIntent();
        category = (String) intent.getExtras().get("category");
        // These casts unbox the extras, so a missing sound or time extra throws a
        // NullPointerException here.
        sound = (Boolean) intent.getExtras().get("sound");
        time = (Integer) intent.getExtras().get("time");
        lang = (String)intent.getExtras().get("lang");
        // The long literal makes the product a long before it reaches CountDownTimer.
        left = time * 1000L;

        try{
            // The locale must change before setContentView so the layout's strings come out in
            // lang; any failure is swallowed and the current configuration stays.
            Locale locale = new Locale(lang);
            Resources res =  getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
        }catch(Exception e){}

        setContentView(R.layout.game);

        Typeface myTypeface  = Typeface.createFromAsset(getAssets(), "fonts/noteworthy_bold.ttf");

        tvWord = findViewById(R.id.tvWord);
        tvTime = findViewById(R.id.tvTime);
        tvScore = findViewById(R.id.tvScore);
        bCorrect = findViewById(R.id.bCorrect);
        bPass = findViewById(R.id.bPass);
        tvWord.setTypeface(myTypeface);
        tvTime.setTypeface(myTypeface);
        tvScore.setTypeface(myTypeface);
        bCorrect.setTypeface(myTypeface);
        bPass.setTypeface(myTypeface);
        bCorrect.setOnClickListener(this);
        bPass.setOnClickListener(this);

        // One word or phrase per line; blank lines are skipped.
        try {
            // With lang "en" and category "X" this opens "en/X.csv"; if it fails the error is only
            // logged, words stays empty and showWord ends the round at once.
            BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(lang + "/" + category + ".csv"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().equals(""))
                    words.add(line.trim());
            }
            reader.close();
        } catch (Exception e) {
            Log.e("error:", String.valueOf(e));
        }
        Collections.shuffle(words);
        showWord();
    }

    // The round also ends when the words run out.
    private void showWord() {
        // current reaches words.size() after the last word, for example after the third tap on a
        // three-word list.
        if (current < words.size())
            tvWord.setText(words.get(current));
        else
            endRound();
    }

    private void endRound() {
        // Set before anything else so later taps and onResume see the round as finished.
        over = true;
        // countdown is still null when an empty word list ended the round inside onCreate, before
        // onResume ran.
        if (countdown != null)
            countdown.cancel();
        tvWord.setText(R.string.time_up);
        if (sound) {
            // MediaPlayer.create returns null when the player cannot be prepared, hence the check.
            sEnd = MediaPlayer.create(getApplicationContext(), R.raw.timeup);
            if (sEnd != null)
                sEnd.start();
        }
    }

    @Override
    public void onClick(View v) {
        if (over)
            return;
        if (v.getId() == R.id.bCorrect) {
            score++;
            tvScore.setText("" + score);
        }
        // Both buttons move on; Pass differs only in not scoring.
        current++;
        showWord();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The timer goes on from the seconds that were left when the screen was paused.
        if (!over)
            countdown = new CountDownTimer(left, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    left = millisUntilFinished;
                    tvTime.setText("" + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    // The last tick can leave a non-zero second on screen, so onFinish writes 0
                    // itself.
                    tvTime.setText("0");
                    endRound();
                }

            }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cancelling keeps left at its last tick value for the next onResume.
        if (countdown != null)
            countdown.cancel();

        // sEnd is null unless the end sound was played; failures of stop or release are swallowed.
        try {
            if (sEnd != null) {
                sEnd.stop();
                sEnd.release();
            }
        }
        catch(Exception e){}
    }
}
