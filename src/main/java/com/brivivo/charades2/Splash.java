/*
 * Picks the app's language at start-up and routes the user on after a three-second splash. It
 * reads the "lang" value from the "Language" shared preferences, with an empty string meaning no
 * choice has been saved. With no language, the logo is hidden and the Languages screen opens.
 * Otherwise the language-specific logo is shown, the resource locale is switched to that code, and
 * the Categories screen opens with the code passed on as the "lang" extra. The splash activity
 * finishes itself in both cases, so Back does not return to it.
 */
package com.brivivo.charades2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import java.util.Locale;

public class Splash extends AppCompatActivity {

    ImageView ivLogo;
    String lang;
    SharedPreferences pref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        pref = getApplicationContext().getSharedPreferences("Language", MODE_PRIVATE);
        // The empty-string default is what sends the user down the language-selection branch
        // below.
        lang = pref.getString("lang", "");
        ivLogo = findViewById(R.id.ivLogo);
        ivLogo.setVisibility(View.VISIBLE);



        // An empty or unlisted code matches no case in changeLogo, so the layout's own image stays
        // in place.
        changeLogo(lang);

        if (lang.equals("")) {
            // No language chosen yet: let the user pick one first
            ivLogo.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent intent = new Intent(getApplicationContext(), Languages.class);
                    startActivity(intent);
                    finish();
                }
            }, 3000);
        }
        else {

            // Updating the app resources' configuration makes strings loaded afterwards, for
            // example on the Categories screen, resolve in the saved language.
            try {
                Locale locale = new Locale(lang);
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = locale;
                res.updateConfiguration(conf, dm);
            } catch (Exception e) {
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent intent = new Intent(getApplicationContext(), Categories.class);
                    // The code travels as an extra so the following screens can apply the same
                    // locale themselves.
                    intent.putExtra("lang", lang);
                    startActivity(intent);
                    finish();
                }
            }, 3000);
        }
    }

    /**
     * Maps a two-letter language code to its logo drawable; any other code leaves the image
     * unchanged.
     */
    private void changeLogo(String lang){
        switch(lang){
            case "en":
                ivLogo.setImageResource(R.drawable.logo_en);
                break;
            case "sr":
                ivLogo.setImageResource(R.drawable.logo_sr);
                break;
            case "ru":
                ivLogo.setImageResource(R.drawable.logo_ru);
                break;
            case "hr":
                ivLogo.setImageResource(R.drawable.logo_hr);
                break;
            case "es":
                ivLogo.setImageResource(R.drawable.logo_es);
                break;
            case "fr":
                ivLogo.setImageResource(R.drawable.logo_fr);
                break;
            case "de":
                ivLogo.setImageResource(R.drawable.logo_de);
                break;
            case "pt":
                ivLogo.setImageResource(R.drawable.logo_pt);
                break;

        }
    }

}
