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
 * The rules. After a language change ("langChanged" true) closing it opens Categories in the saved
 * language.
 */
public class HowToPlay extends AppCompatActivity {

    String lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lang = getApplicationContext().getSharedPreferences("Language", MODE_PRIVATE).getString("lang", "");

        try {
            Locale locale = new Locale(lang);
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
        } catch (Exception e) {
        }
        setContentView(R.layout.howtoplay);
    }

    public void close(View v) {
        if (getIntent().getBooleanExtra("langChanged", false)) {
            // CLEAR_TOP replaces a Categories left in the old language instead of keeping it below.
            Intent intent = new Intent(getApplicationContext(), Categories.class);
            intent.putExtra("lang", lang);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }
}
