package com.brivivo.charades2;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Locale;

/**
 * Language choice. A tap saves the code where Splash reads it and opens HowToPlay.
 */
public class Languages extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first start there is no "lang" extra, and the catch leaves the configuration as it is.
        try {
            Locale locale = new Locale((String) getIntent().getExtras().get("lang"));
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
        } catch (Exception e) {
        }
        setContentView(R.layout.languages);
    }

    /**
     * Every button of the layout carries its language code as tag.
     */
    public void choose(View v) {
        getApplicationContext().getSharedPreferences("Language", MODE_PRIVATE).edit().putString("lang", (String) v.getTag()).commit();
        Intent intent = new Intent(getApplicationContext(), HowToPlay.class);
        intent.putExtra("langChanged", true);
        startActivity(intent);
        finish();
    }
}
