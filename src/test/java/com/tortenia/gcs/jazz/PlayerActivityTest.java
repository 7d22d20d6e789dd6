/*
 * Opens the main screen as the launcher does and checks chords, scales, audio and the zoom
 * overlay. The static helpers are shared with the other test classes. PlayerActivity keeps the
 * selected key and category in static fields and AudioUtils keeps its player in static state, so
 * launchController resets both before each build; otherwise one test's choice would carry into the
 * next. setUp makes every media source playable and records each created player in lastPlayer,
 * from which the tests read the loaded track.
 */
package com.tortenia.gcs.jazz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenia.gcs.jazz.adapter.AppAdapter;
import com.tortenia.gcs.jazz.fragment.ScalesFragment;
import com.tortenia.gcs.jazz.utils.AudioUtils;
import com.tortenia.gcs.jazz.utils.SharedPreferencesUitils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** The main screen as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private MediaPlayer lastPlayer;

    @Before
    public void setUp() {
        // Gives every data source a 500 ms duration and no preparation delay, so the shadow player
        // can load any track straight away.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Keeps only the newest player, so after a track change lastPlayer is the one now playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = player);
    }

    /**
     * Opens the app as a user does: the manifest's launcher activity, set going. The static state
     * that a new process would start without is cleared first.
     */
    static PlayerActivity launch() {
        return launchController().get();
    }

    static ActivityController<PlayerActivity> launchController() {
        // Key 0 is A, the first key button; the category starts as Major, matching a fresh
        // process.
        PlayerActivity.CURRENT_SELECTED_KEY = 0;
        PlayerActivity.CURRENT_SELECTED_CAT = "Major";
        // Drops any player left by an earlier launch so isLoaded and isPlaying start false.
        AudioUtils.release();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Reads the launcher intent from the manifest, and the assert makes sure PlayerActivity is
        // the declared entry point.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        assertEquals(PlayerActivity.class.getName(), launcher.getComponent().getClassName());
        // setup takes the activity through create, start, post-create, resume and visible.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, launcher).setup();
        // Runs tasks the activity posted during startup, such as fragment work and the start
        // prompts, before the test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Returns each child of layout_text as one chord line, in display order.
     */
    static List<String> chordLines(PlayerActivity activity) {
        LinearLayout lines = (LinearLayout) activity.findViewById(R.id.layout_text);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lines.getChildCount(); i++) {
            out.add(((TextView) lines.getChildAt(i)).getText().toString());
        }
        return out;
    }

    static String chordTitle(PlayerActivity activity) {
        // Reaches the chord page through the pager's adapter; a major title ends with a space, as
        // in "A ", while a minor one reads "D minor".
        View chords = ((AppAdapter) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter()).getChordFragment().getView();
        return ((TextView) chords.findViewById(R.id.tv_key_name)).getText().toString();
    }

    static ScalesFragment scales(PlayerActivity activity) {
        return ((AppAdapter) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter()).getScalesFragment();
    }

    /** Whether image N of the scales page shows the named drawable. */
    static boolean scaleShows(PlayerActivity activity, int n, String name) {
        ScalesFragment scales = scales(activity);
        int[] ids = {R.id.image0, R.id.image1, R.id.image2, R.id.image3, R.id.image4};
        // Each scale image must hold a BitmapDrawable, or the cast fails.
        Bitmap shown = ((BitmapDrawable) ((ImageView) scales.getView().findViewById(ids[n])).getDrawable()).getBitmap();
        // The name must match a drawable resource of the app, for example a_major_right_1.
        int id = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
        // Decodes the same resource at 150 by 180 through the fragment's own method and compares
        // size and pixels with sameAs, so it holds only if the fragment decodes its images at that
        // size.
        return shown.sameAs(scales.decodeSampledBitmapFromResource(activity.getResources(), id, 150, 180));
    }

    static int background(View v) {
        // Gives the resource id the background drawable was loaded from, used to tell blue and
        // gray states apart.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private void click(PlayerActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void opensMainScreen() {
        PlayerActivity activity = launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // Three pages, opening on the first, the chord page.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The printed lines only show the chords for a reader of the test output and are not
        // checked.
        System.out.println("Main screen: " + chordTitle(activity).trim());
        for (String line : chordLines(activity)) {
            System.out.println("  " + line);
        }
        assertEquals("A ", chordTitle(activity));
        // The seven chords of A major, one per scale degree, from the tonic seventh up to the
        // half-diminished seventh.
        assertEquals(List.of("Amaj7", "Bm7", "C#m7", "Dmaj7", "E7", "F#m7", "G#m7b5"), chordLines(activity));
        assertTrue(scaleShows(activity, 0, "a_major_right_1"));
        assertEquals(View.GONE, activity.findViewById(R.id.zoom_view).getVisibility());
    }

    @Test
    public void keyAndCategoryRedrawChordsAndScales() {
        PlayerActivity activity = launch();
        click(activity, R.id.btn_d);
        // Keys count from A: A is 0, B is 1, C is 2, so D is 3.
        assertEquals(3, PlayerActivity.CURRENT_SELECTED_KEY);
        // The selected key's circle turns blue and the one selected before goes back to gray.
        assertEquals(R.drawable.circle_blue, background(activity.findViewById(R.id.btn_d)));
        assertEquals(R.drawable.circle_gray, background(activity.findViewById(R.id.btn_a)));
        assertEquals("D ", chordTitle(activity));
        assertEquals(List.of("Dmaj7", "Em7", "F#m7", "Gmaj7", "A7", "Bm7", "C#m7b5"), chordLines(activity));
        // Image n shows the drawable whose suffix is n plus one, so image 4 shows d_major_right_5.
        assertTrue(scaleShows(activity, 4, "d_major_right_5"));

        click(activity, R.id.btn_minor);
        assertEquals("Minor", PlayerActivity.CURRENT_SELECTED_CAT);
        assertEquals(R.drawable.opacity_blue, background(activity.findViewById(R.id.btn_minor)));
        assertEquals(R.drawable.opacity_gray, background(activity.findViewById(R.id.btn_major)));
        assertEquals("D minor", chordTitle(activity));
        assertEquals("Dm7", chordLines(activity).get(0));
        assertTrue(scaleShows(activity, 0, "d_minor_right_1"));

        click(activity, R.id.btn_major);
        assertEquals("Major", PlayerActivity.CURRENT_SELECTED_CAT);
        assertEquals("D ", chordTitle(activity));
    }

    @Test
    public void keysStillRedrawThePagesAfterTheScreenIsRecreated() {
        ActivityController<PlayerActivity> controller = launchController();
        // recreate builds a new activity instance; key clicks on it must still reach the new
        // fragments.
        controller.recreate();
        PlayerActivity activity = controller.get();
        click(activity, R.id.btn_e);
        assertEquals("E ", chordTitle(activity));
        assertEquals("Emaj7", chordLines(activity).get(0));
        assertTrue(scaleShows(activity, 1, "e_major_right_2"));
    }

    @Test
    public void scalesFollowTheStoredHand() {
        // The hand is stored in upper case here, and the left-hand images must still be chosen.
        new SharedPreferencesUitils(RuntimeEnvironment.getApplication()).save("hand", "LEFT");
        PlayerActivity activity = launch();
        assertTrue(scaleShows(activity, 0, "a_major_left_1"));
        click(activity, R.id.btn_minor);
        assertTrue(scaleShows(activity, 2, "a_minor_left_3"));

        new SharedPreferencesUitils(activity).save("hand", "right");
        // resetView rereads the stored hand, so the scales switch without a relaunch.
        activity.resetView();
        assertTrue(scaleShows(activity, 2, "a_minor_right_3"));
    }

    @Test
    public void playLoopsTheSelectedTrackAndPauses() {
        PlayerActivity activity = launch();
        click(activity, R.id.btn_g);
        // After G is chosen, play must load the G major track, loop it and show the pause icon.
        click(activity, R.id.btn_play);
        assertTrue(AudioUtils.isPlaying());
        assertTrue(lastPlayer.isLooping());
        assertEquals(R.raw.g_major, shadowOf(lastPlayer).getSourceResId());
        assertEquals(R.drawable.pause, background(activity.findViewById(R.id.btn_play)));

        click(activity, R.id.btn_play);
        assertFalse(AudioUtils.isPlaying());
        // Pausing keeps the player loaded, so the next play resumes the same track.
        assertTrue(AudioUtils.isLoaded());
        assertEquals(R.drawable.play, background(activity.findViewById(R.id.btn_play)));
    }

    @Test
    public void changeWhilePlayingSwitchesTrackAndWhilePausedReleases() {
        PlayerActivity activity = launch();
        click(activity, R.id.btn_play);
        // While playing, a key or category change swaps the track and keeps playing.
        click(activity, R.id.btn_c);
        assertTrue(AudioUtils.isPlaying());
        assertEquals(R.raw.c_major, shadowOf(lastPlayer).getSourceResId());
        click(activity, R.id.btn_minor);
        assertTrue(AudioUtils.isPlaying());
        assertEquals(R.raw.c_minor, shadowOf(lastPlayer).getSourceResId());

        click(activity, R.id.btn_play);
        // While paused, a key change releases the player; the next play loads E with the Minor
        // category still selected.
        click(activity, R.id.btn_e);
        assertFalse(AudioUtils.isLoaded());
        click(activity, R.id.btn_play);
        assertEquals(R.raw.e_minor, shadowOf(lastPlayer).getSourceResId());
        assertTrue(AudioUtils.isPlaying());
    }

    @Test
    public void tappedScaleZoomsAndOverlayOrAnyKeyHidesIt() {
        PlayerActivity activity = launch();
        View zoom = activity.findViewById(R.id.zoom_view);
        // The id is spelled iamge_zoom, as the layout declares it.
        ImageView zoomed = (ImageView) activity.findViewById(R.id.iamge_zoom);
        scales(activity).getView().findViewById(R.id.image2).performClick();
        assertEquals(View.VISIBLE, zoom.getVisibility());
        assertEquals(R.drawable.a_major_right_3, shadowOf(zoomed.getDrawable()).getCreatedFromResId());
        zoom.performClick();
        assertEquals(View.GONE, zoom.getVisibility());

        click(activity, R.id.btn_f);
        scales(activity).getView().findViewById(R.id.image4).performClick();
        assertEquals(R.drawable.f_major_right_5, shadowOf(zoomed.getDrawable()).getCreatedFromResId());
        // Back while the overlay is visible only hides it, and the activity keeps running.
        pressKey(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, zoom.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backReleasesAudioAndFinishes() {
        PlayerActivity activity = launch();
        click(activity, R.id.btn_play);
        assertTrue(AudioUtils.isPlaying());
        // Back with no overlay releases the player completely and finishes the activity.
        pressKey(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(AudioUtils.isLoaded());
        assertTrue(activity.isFinishing());
    }

    private static void pressKey(PlayerActivity activity, int keyCode) {
        // Sends a down then an up event, as a real key press does; a handler that acts on either
        // one sees it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
