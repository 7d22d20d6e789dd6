/*
 * Checks the dialogs that start counters bring up on the main screen and when the interstitial ad
 * is shown. The counters live in preferences under startCount, rateStartCount and openAppCount,
 * and a test may preset them so the next launch reaches a threshold. Dialogs are told apart by the
 * text of their title view, taken from the shadow's list of every dialog shown during the test,
 * which keeps growing across launches. The interstitial is tracked through the loaded flag of the
 * ad stub, which a shown ad clears and which is set again once the posted close is run.
 */
package com.tortenia.gcs.jazz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.tortenia.gcs.jazz.utils.SharedPreferencesUitils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The prompts that the start counters bring, and the interstitial ad. */
@RunWith(RobolectricTestRunner.class)
public class StartPromptsTest {
    private SharedPreferencesUitils prefs;

    @Before
    public void setUp() {
        prefs = new SharedPreferencesUitils(RuntimeEnvironment.getApplication());
    }

    private static List<String> titlesShownSince(int shown) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        List<String> titles = new ArrayList<>();
        // Starts at the count taken before a launch, so only dialogs that launch opened are
        // returned.
        for (Dialog d : dialogs.subList(shown, dialogs.size())) {
            titles.add(((TextView) d.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static void clickTimes(PlayerActivity activity, int times) {
        for (int i = 0; i < times; i++) {
            // Clicking Major while Major is already selected changes nothing on screen but still
            // counts as a click.
            activity.findViewById(R.id.btn_major).performClick();
        }
    }

    @Test
    public void moreStylesPromptTurnsToThirdPageOrCloses() {
        // A stored 9 makes this launch the tenth start, the one that brings the more-styles
        // prompt.
        prefs.saveInt("startCount", 9);
        PlayerActivity activity = PlayerActivityTest.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(List.of("Get more styles for free?"), titlesShownSince(0));
        dialog.findViewById(R.id.btn_positive).performClick();
        assertFalse(dialog.isShowing());
        // The positive button turns the pager to its third page, index 2.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());

        prefs.saveInt("startCount", 9);
        activity = PlayerActivityTest.launch();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do it later", ((TextView) dialog.findViewById(R.id.btn_negative)).getText().toString());
        dialog.findViewById(R.id.btn_negative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void ratePromptOpensTheStoreAndNeverComesAgain() {
        // A stored 4 makes this launch the fifth start, which brings the rate prompt.
        prefs.saveInt("rateStartCount", 4);
        PlayerActivity activity = PlayerActivityTest.launch();
        assertEquals(List.of("Love this app?"), titlesShownSince(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals("market://details?id=com.tortenia.gcs.jazz",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("OFF", prefs.get("askRate"));

        prefs.saveInt("rateStartCount", 4);
        PlayerActivityTest.launch();
        // With askRate OFF, the threshold start shows no new dialog and leaves rateStartCount at 4
        // instead of counting on.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(4, prefs.getInt("rateStartCount"));
    }

    @Test
    public void countersBringRateEveryFifthAndMoreStylesEveryTenthStart() {
        // From fresh preferences the fifth start shows only the rate prompt and the tenth shows
        // both, more styles first; all other starts show nothing.
        for (int start = 1; start <= 10; start++) {
            int shown = ShadowDialog.getShownDialogs().size();
            PlayerActivityTest.launch();
            List<String> titles = titlesShownSince(shown);
            if (start == 10) {
                assertEquals(List.of("Get more styles for free?", "Love this app?"), titles);
            } else if (start == 5) {
                assertEquals(List.of("Love this app?"), titles);
            } else {
                assertEquals("start " + start, List.of(), titles);
            }
        }
        // Both counters wrap back to 0 at their threshold, while openAppCount counts every start.
        assertEquals(0, prefs.getInt("startCount"));
        assertEquals(0, prefs.getInt("rateStartCount"));
        assertEquals(10, prefs.getInt("openAppCount"));
    }

    @Test
    public void interstitialComesAfterTenClicksFromTheSecondStartOn() {
        // On the first start 12 clicks never show the ad, so it stays loaded.
        PlayerActivity first = PlayerActivityTest.launch();
        clickTimes(first, 12);
        assertTrue(first.mInterstitialAd.isLoaded());

        PlayerActivity later = PlayerActivityTest.launch();
        clickTimes(later, 9);
        assertTrue(later.mInterstitialAd.isLoaded());
        // The tenth click shows the ad, which clears the loaded flag in the stub.
        clickTimes(later, 1);
        assertFalse(later.mInterstitialAd.isLoaded());
        // Idling runs the close the stub posted, and the app loads the next ad then; nine more
        // clicks keep it, the tenth shows it again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(later.mInterstitialAd.isLoaded());
        clickTimes(later, 9);
        assertTrue(later.mInterstitialAd.isLoaded());
        clickTimes(later, 1);
        assertFalse(later.mInterstitialAd.isLoaded());
    }
}
