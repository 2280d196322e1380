/*
 * Shows the playable categories for the language given in the "lang" extra, lets the player set
 * sound and round length, and starts the Wait screen for a chosen category. onCreate applies that
 * language's locale, wires the fixed buttons, lists the asset files in the folder named by the
 * language, shuffles their order and adds one button per file. Category buttons carry their
 * display position as view id, so onClick resolves them through the shuffled `number` list, and
 * openDialog confirms the choice before launching. The sound and time fields are read only when
 * the dialog's OK is pressed, and onResume applies the locale again.
 */
package com.brivivo.charades2;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class Categories extends AppCompatActivity implements OnClickListener {

	ImageButton ibLanguage, ibSound, ibManual;
	Button b60s, b90s, b120s, b180s;
	boolean sound = true;
	/**
	 * Round length in seconds; set to 60, 90, 120 or 180 by the four time buttons and passed to
	 * Wait as "time".
	 */
	int time = 60;
	/**
	 * Asset file names from the language folder; if listing fails it stays empty and no category
	 * buttons are built.
	 */
	String[] categories = {};
	Typeface font;
	/**
	 * Shuffled permutation of 0..n-1 where position y holds the categories index shown on button
	 * y; with three files and order [2,0,1], the button with id 0 shows categories[2].
	 */
	ArrayList<Integer> number;
	String lang;
	ImageView ivLogo;
	private AdView mAdView;
	private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new FlurryAgent.Builder().withLogEnabled(true).build(this, "YOUR_FLURRY_API_KEY");
		OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		lang = (String) getIntent().getExtras().get("lang");
		// The locale is overwritten before setContentView so the layout's strings resolve in the
		// chosen language; any failure is ignored and the current locale stays.
		try {
			Locale locale = new Locale(lang);
			Resources res = getResources();
			DisplayMetrics dm = res.getDisplayMetrics();
			Configuration conf = res.getConfiguration();
			conf.locale = locale;
			res.updateConfiguration(conf, dm);
		} catch (Exception e) {

		}
		setContentView(R.layout.categories);

		 mAdView = findViewById(R.id.adView);
		 AdRequest adRequest = new AdRequest.Builder()
				 .addTestDevice("YOUR_TEST_DEVICE_ID").build();
				 mAdView.loadAd(adRequest);

		ivLogo = findViewById(R.id.ivLogo);
		changeLogo(lang);

		ibLanguage = findViewById(R.id.ibLanguage);
		ibSound = findViewById(R.id.ibSound);
		ibManual = findViewById(R.id.ibManual);
		b60s = findViewById(R.id.b60s);
		b90s = findViewById(R.id.b90s);
		b120s = findViewById(R.id.b120s);
		b180s = findViewById(R.id.b180s);

		ibLanguage.setOnClickListener(this);
		ibSound.setOnClickListener(this);
		ibManual.setOnClickListener(this);
		b60s.setOnClickListener(this);
		b90s.setOnClickListener(this);
		b120s.setOnClickListener(this);
		b180s.setOnClickListener(this);

		try {
			// Each file under the language folder becomes one category, for example
			// "en/Movies.csv".
			categories = getAssets().list(lang);
		} catch (Exception e) {
			Log.e("error:", String.valueOf(e));
		}

		font = Typeface.createFromAsset(getAssets(), "fonts/noteworthy_bold.ttf");

		LinearLayout llCategories = findViewById(R.id.llCategories);

		number = new ArrayList<>();
		for (int x = 0; x < categories.length; x++) {
			number.add(x);
		}
		// Shuffling the index list rather than the array keeps categories in listing order, so
		// openDialog can use a plain index.
		Collections.shuffle(number);

		// 80dp button height in pixels; at density 2 it is 160px.
		float px80 = 80 * getApplicationContext().getResources().getDisplayMetrics().density;

		// The cast truncates, so at density 1.5 px2 is 3px and the horizontal margins are 12px.
		int px2 = (int) (2 * getApplicationContext().getResources().getDisplayMetrics().density);

		for (int y = 0; y < categories.length; y++) {
			// replace removes every ".csv" in the name, not only the suffix.
			final String name = categories[number.get(y)].replace(".csv", "");
			Button newButton = new Button(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) px80);
			params.setMargins(px2 * 4, px2, px2 * 4, px2);
			newButton.setLayoutParams(params);
			newButton.setText(name);
			newButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
			newButton.setTypeface(font);
			newButton.setId(y);
			newButton.setOnClickListener(this);
			// Even positions get btn_paper and odd ones btn_paper_flip, so the backgrounds
			// alternate down the list.
			if (y % 2 == 0) {
				newButton.setBackgroundResource(R.drawable.btn_paper);
			} else {
				newButton.setBackgroundResource(R.drawable.btn_paper_flip);
			}
			llCategories.addView(newButton);
		}
	}

	/**
	 * Chooses the logo for a language code; any code not listed falls back to the English logo.
	 */
	private void changeLogo(String loc) {

		switch (loc) {
			case "en":
				ivLogo.setImageResource(R.drawable.logo_en);
				break;
			case "sr":
				ivLogo.setImageResource(R.drawable.logo_sr);
				break;
			case "ru":
				ivLogo.setImageResource(R.drawable.logo_ru);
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
			case "hr":
				ivLogo.setImageResource(R.drawable.logo_hr);
				break;
			default:
				ivLogo.setImageResource(R.drawable.logo_en);
				break;
		}

	}

	/**
	 * categoryIndex indexes categories directly, as onClick has already mapped the button position
	 * through the shuffle.
	 */
	public void openDialog(final int categoryIndex) {

		final Dialog dialog = new Dialog(Categories.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);
		final Button dialogcancel = dialog.findViewById(R.id.dialog_cancel);
		final Button dialogok = dialog.findViewById(R.id.dialog_ok);
		final TextView tvCategory = dialog.findViewById(R.id.tvCategory);
		dialog.setTitle(null);
		tvCategory.setText(categories[categoryIndex].replace(".csv", ""));
		tvCategory.setTypeface(font);
		dialogok.setTypeface(font);
		dialogcancel.setTypeface(font);

		dialogok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0)
			{


				FlurryAgent.logEvent("Game Started!");
				try{
					// Builds the event name from language and category with commas and apostrophes
					// dropped and spaces made underscores; "en" and "Movies, TV.csv" give
					// "c_en_Movies_TV".
					String log = "c_"+ lang + "_" + categories[categoryIndex].replace(".csv", "").replace(",", "").replace("'", "").replace(" ", "_");

					Bundle textData = new Bundle();
					// The bundle key is the raw file name, including ".csv", with the language as
					// value.
					textData.putString(categories[categoryIndex], lang);

					// Analytics failures are caught and ignored so the game still starts.
					mFirebaseAnalytics.logEvent(log, textData);
				} catch (Exception e){
				}

				// sound and time are read now, so toggles made after opening the dialog still
				// apply.
				Intent intent = new Intent(getApplicationContext(), Wait.class);
				intent.putExtra("category", categories[categoryIndex].replace(".csv", ""));
				intent.putExtra("sound", sound);
				intent.putExtra("time", time);
				intent.putExtra("lang", lang);
				startActivity(intent);
				dialog.dismiss();
			}
		});

		//cancel
		dialogcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		switch (id) {

			case R.id.ibLanguage:
				Intent intent = new Intent(getApplicationContext(), Languages.class);
				intent.putExtra("lang", lang);
				startActivity(intent);
				break;
			case R.id.ibSound:
				// Flips the sound flag and shows the mute icon when sound is off.
				if (sound) {
					ibSound.setImageResource(R.drawable.mute);
					sound = false;
				} else {
					ibSound.setImageResource(R.drawable.mute_off);
					sound = true;
				}
				break;
			case R.id.ibManual:
				Intent intent2 = new Intent(getApplicationContext(), HowToPlay.class);
				// HowToPlay is told the language was not changed.
				intent2.putExtra("langChanged", false);
				startActivity(intent2);
				break;
			// Each time button sets its length, marks itself green and resets the other three to
			// orange, so only one button is highlighted.
			case R.id.b60s:
				time = 60;
				b60s.setBackgroundResource(R.drawable.rounded_corner_green_dark);
				b90s.setBackgroundResource(R.drawable.rounded_corner_orange_dark);
				b120s.setBackgroundResource(R.drawable.rounded_corner_orange_dark);
				b180s.setBackgroundResource(R.drawable.rounded_corner_orange_dark);
				break;
			case R.id.b90s:
				time = 90;
				b60s.setBackgroundResource(R.drawable.rounded_corner_orange_dark);
				b90s.setBackgroundResource(R.drawable.rounded_corner_green_dark);
				b120s.setBackgroundResource(R.drawable.rounded_corner_orange_dark);
				b180s.setBackgroundResource(R.drawable.rounded_corner_orange_dark);
				break;
			case R.id.b120s:
				time = 120;
				b60s.setBackgroundResource(R.drawable.rounded_corner_orange_dark);
				b90s.setBackgroundResource(R.drawable.rounded_corner_orange_dark);
				b120s.setBackgroundResource(R.drawable.rounded_corner_green_dark);
				b180s.setBackgroundResource(R.drawable.rounded_corner_orange_dark);
				break;
			case R.id.b180s:
				time = 180;
				b60s.setBackgroundResource(R.drawable.rounded_corner_orange_dark);
				b90s.setBackgroundResource(R.drawable.rounded_corner_orange_dark);
				b120s.setBackgroundResource(R.drawable.rounded_corner_orange_dark);
				b180s.setBackgroundResource(R.drawable.rounded_corner_green_dark);
				break;
			default:
				// category buttons carry their position as id; map it back through the shuffle
				openDialog(number.get(v.getId()));
				break;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();

		// Repeats the onCreate locale override whenever the activity comes to the foreground,
		// ignoring failures the same way.
		try {
			Locale locale = new Locale(lang);
			Resources res = getResources();
			DisplayMetrics dm = res.getDisplayMetrics();
			Configuration conf = res.getConfiguration();
			conf.locale = locale;
			res.updateConfiguration(conf, dm);
		} catch (Exception e) {

		}

	}
}
