/*
 * Robolectric tests that walk the app's screens in their real order: the launch screen, language
 * choice, rules, categories, the Wait countdown and the round. The helpers produce each screen's
 * intent by driving the screen before it. waitIntent taps the first category's OK, and gameIntent
 * lets Wait run its six seconds, so a round test also depends on the Categories and Wait
 * behaviour. Timings are checked by moving the main looper's clock with idle. Word and category
 * checks read the asset files under src/main/assets, relative to the working directory. The
 * "Language" preferences opened here are the ones the screens read and write.
 */
package com.brivivo.charades2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = app.getSharedPreferences("Language", Context.MODE_PRIVATE);

    /**
     * setup drives the activity through create, start and resume, so timers begun in onResume are
     * already running.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // Setting a screen up moves the clock on by some milliseconds, so "not before" checks stop short.
    private static void idle(long millis) {
        // Runs every queued message and timer callback that falls due within the given span.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns null when nothing was started, and takes the intent off the list, so a later call
     * sees the next one.
     */
    private static Intent started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Checks the started screen by class name and hands the intent on for its extras.
     */
    private static Intent next(Activity screen, Class<?> expected) {
        Intent intent = started(screen);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource the image was loaded from, so it can be compared with
     * R.drawable ids.
     */
    private static int drawn(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Starts whichever activity the manifest marks as launcher, so tests go through the same entry
     * point as the app.
     */
    private Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private Categories categories(String lang) {
        return start(Categories.class, new Intent(app, Categories.class).putExtra("lang", lang));
    }

    private static LinearLayout list(Activity screen) {
        return screen.findViewById(R.id.llCategories);
    }

    private static Dialog tap(View category) {
        category.performClick();
        return ShadowDialog.getLatestDialog();
    }

    private Intent waitIntent(String lang) {
        Categories screen = categories(lang);
        tap(list(screen).getChildAt(0)).findViewById(R.id.dialog_ok).performClick();
        return next(screen, Wait.class);
    }

    private Intent gameIntent(String lang) {
        Wait wait = start(Wait.class, waitIntent(lang));
        // Six seconds is the delay that waitOpensGameWithTheSameExtrasAfterSixSecondsUnlessPaused
        // pins down.
        idle(6000);
        return next(wait, Game.class);
    }

    private static List<String> words(Intent game) throws Exception {
        // The file name is built from the Game intent's lang and category, the same way Game
        // builds it.
        return Files.readAllLines(new File("src/main/assets/" + game.getStringExtra("lang") + "/" + game.getStringExtra("category") + ".csv").toPath());
    }

    @Test
    public void startOpensLanguagesAfterThreeSecondsWhenNoneIsSaved() throws Exception {
        Activity splash = launch();
        // 2900 ms shows nothing yet; 100 ms more reaches the three-second point.
        idle(2900);
        assertNull(started(splash));
        idle(100);
        next(splash, Languages.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startOpensCategoriesInTheSavedLanguage() throws Exception {
        pref.edit().putString("lang", "de").commit();
        Activity splash = launch();
        // The launch screen's logo follows the saved language.
        assertEquals(R.drawable.logo_de, drawn(((ImageView) splash.findViewById(R.id.ivLogo)).getDrawable()));
        idle(3000);
        assertEquals("de", next(splash, Categories.class).getStringExtra("lang"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void choosingALanguageSavesItAndOpensTheRules() {
        Languages languages = start(Languages.class, new Intent(app, Languages.class));
        View content = languages.findViewById(android.R.id.content);
        // choose reads the tapped view's tag, so each of the eight codes must be a visible tag.
        for (String code : new String[] {"en", "sr", "ru", "es", "fr", "de", "pt", "hr"})
            assertTrue(content.findViewWithTag(code).isShown());
        content.findViewWithTag("sr").performClick();
        assertEquals("sr", pref.getString("lang", ""));
        assertTrue(next(languages, HowToPlay.class).getBooleanExtra("langChanged", false));
        assertTrue(languages.isFinishing());
    }

    @Test
    public void closingTheRulesOpensCategoriesOnlyAfterALanguageChange() {
        pref.edit().putString("lang", "fr").commit();
        HowToPlay changed = start(HowToPlay.class, new Intent(app, HowToPlay.class).putExtra("langChanged", true));
        changed.findViewById(R.id.bClose).performClick();
        Intent intent = next(changed, Categories.class);
        assertEquals("fr", intent.getStringExtra("lang"));
        // Masking accepts any other flags as long as CLEAR_TOP is set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(changed.isFinishing());

        HowToPlay manual = start(HowToPlay.class, new Intent(app, HowToPlay.class).putExtra("langChanged", false));
        manual.findViewById(R.id.bClose).performClick();
        assertNull(started(manual));
        assertTrue(manual.isFinishing());
    }

    @Test
    public void categoriesAreTheFilesOfTheLanguageFolder() {
        LinearLayout list = list(categories("ru"));
        // File.list gives no fixed order, so the check compares counts and membership, not
        // positions.
        List<String> files = Arrays.asList(new File("src/main/assets/ru").list());
        assertEquals(files.size(), list.getChildCount());
        for (int i = 0; i < files.size(); i++)
            assertTrue(files.contains(((TextView) list.getChildAt(i)).getText() + ".csv"));
        // Backgrounds alternate from one list entry to the next.
        assertEquals(R.drawable.btn_paper, drawn(list.getChildAt(0).getBackground()));
        assertEquals(R.drawable.btn_paper_flip, drawn(list.getChildAt(1).getBackground()));

        // "xx" has no asset folder, so the list is empty and the logo falls back to English.
        Categories unknown = categories("xx");
        assertEquals(0, list(unknown).getChildCount());
        assertEquals(R.drawable.logo_en, drawn(((ImageView) unknown.findViewById(R.id.ivLogo)).getDrawable()));
    }

    @Test
    public void okStartsWaitWithTheCategoryAndTheSoundAndTimeChosenBefore() {
        Categories screen = categories("en");
        ImageView sound = screen.findViewById(R.id.ibSound);
        // One tap turns sound off, which later shows as a false "sound" extra.
        sound.performClick();
        assertEquals(R.drawable.mute, drawn(sound.getDrawable()));
        screen.findViewById(R.id.b120s).performClick();
        assertEquals(R.drawable.rounded_corner_green_dark, drawn(screen.findViewById(R.id.b120s).getBackground()));

        TextView category = (TextView) list(screen).getChildAt(1);
        String name = category.getText().toString();
        Dialog dialog = tap(category);
        assertEquals(name, ((TextView) dialog.findViewById(R.id.tvCategory)).getText().toString());
        // Cancelling closes the dialog without starting anything.
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(started(screen));

        tap(category).findViewById(R.id.dialog_ok).performClick();
        Intent wait = next(screen, Wait.class);
        assertEquals(name, wait.getStringExtra("category"));
        assertEquals("en", wait.getStringExtra("lang"));
        assertFalse(wait.getBooleanExtra("sound", true));
        assertEquals(120, wait.getIntExtra("time", 0));
        // The analytics event is read back from the log; with lang en and category X it begins
        // "c_en_X " because the name and the bundle are joined by a space.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("c_en_" + name + " "));
    }

    @Test
    public void languageAndManualButtonsOpenTheirScreens() {
        Categories screen = categories("de");
        screen.findViewById(R.id.ibLanguage).performClick();
        assertEquals("de", next(screen, Languages.class).getStringExtra("lang"));
        screen.findViewById(R.id.ibManual).performClick();
        assertFalse(next(screen, HowToPlay.class).getBooleanExtra("langChanged", true));
    }

    @Test
    public void waitOpensGameWithTheSameExtrasAfterSixSecondsUnlessPaused() {
        Intent intent = waitIntent("pt");
        Wait wait = start(Wait.class, intent);
        idle(5900);
        assertNull(started(wait));
        idle(100);
        Intent game = next(wait, Game.class);
        // Wait forwards all four extras unchanged.
        for (String key : new String[] {"category", "sound", "time", "lang"})
            assertEquals(intent.getExtras().get(key), game.getExtras().get(key));
        assertTrue(wait.isFinishing());

        // Pausing before the six seconds are up means nothing opens, even seven seconds later.
        Wait paused = Robolectric.buildActivity(Wait.class, intent).setup().pause().get();
        idle(7000);
        assertNull(started(paused));
    }

    @Test
    public void correctScoresAndPassDoesNotEachMovingToAnotherWord() throws Exception {
        Intent intent = gameIntent("sr");
        Game game = start(Game.class, intent);
        String first = text(game, R.id.tvWord);
        assertTrue(words(intent).contains(first));
        game.findViewById(R.id.bCorrect).performClick();
        assertEquals("1", text(game, R.id.tvScore));
        String second = text(game, R.id.tvWord);
        assertNotEquals(first, second);
        game.findViewById(R.id.bPass).performClick();
        assertEquals("1", text(game, R.id.tvScore));
        assertNotEquals(second, text(game, R.id.tvWord));
    }

    @Test
    public void theRoundEndsWithASoundWhenTheTimeRunsOut() {
        // Giving every data source an 800 ms media info lets MediaPlayer.create in Game prepare a
        // player instead of returning null.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        Game game = start(Game.class, gameIntent("en"));
        // With the time untouched on Categories the round lasts 60 s: at 59 s it is still running,
        // and the last second brings onFinish.
        idle(59000);
        assertNotEquals(game.getString(R.string.time_up), text(game, R.id.tvWord));
        idle(1000);
        assertEquals("0", text(game, R.id.tvTime));
        assertEquals(game.getString(R.string.time_up), text(game, R.id.tvWord));
        // sEnd is package-visible, so the test reads the player directly.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.sEnd).getState());
        // After the end over is set, so a Correct tap leaves the score at 0.
        game.findViewById(R.id.bCorrect).performClick();
        assertEquals("0", text(game, R.id.tvScore));
    }

    @Test
    public void theRoundEndsWhenTheWordsRunOut() throws Exception {
        Intent intent = gameIntent("hr");
        Game game = start(Game.class, intent);
        int words = words(intent).size();
        // The tap on the last word already ends the round; the extra tap checks that it no longer
        // scores.
        for (int i = 0; i <= words; i++)
            game.findViewById(R.id.bCorrect).performClick();
        assertEquals(game.getString(R.string.time_up), text(game, R.id.tvWord));
        assertEquals("" + words, text(game, R.id.tvScore));
    }
}
