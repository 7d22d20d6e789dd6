/*
 * Drives the main screen's help popup under Robolectric. Each test launches PlayerActivity through
 * PlayerActivityTest.launch, clicks the help button, and picks a popup entry by position: 0
 * switches the stored hand, 1 starts HowToPlayActivity, 2 sends a share intent, and 3 opens the
 * store and sets askRate to OFF. Results are checked through stored preferences, the next intent
 * recorded by the activity's shadow, and the image drawn on the scales page. Because openHelp
 * asserts the popup is showing and choose asserts it has closed, every entry must dismiss the
 * popup when picked.
 */
package com.tortenia.gcs.jazz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortenia.gcs.jazz.utils.SharedPreferencesUitils;
import com.tortenia.gcs.jazz.view.GBHelpListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help popup and the How to play screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpMenuTest {
    /**
     * The share text must end with this URL, and the rate entry falls back to it when nothing
     * handles the market link.
     */
    private static final String WEB_STORE = "https://play.google.com/store/apps/details?id=com.tortenia.gcs.jazz";

    /**
     * The application shadow returns only the most recently shown popup, so this reads whichever
     * popup the last click opened.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Fails at once if the help button did not show a popup, then returns that popup's list so
     * entries can be picked by position.
     */
    private static GBHelpListView openHelp(PlayerActivity activity) {
        activity.findViewById(R.id.btn_help).performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        return (GBHelpListView) popup.getContentView().findViewById(R.id.listView);
    }

    private static void choose(GBHelpListView list, int position) {
        // Passes a null row view with an id equal to the position, so the item listener must work
        // from the position alone.
        list.performItemClick(null, position, position);
        assertFalse(latestPopup().isShowing());
    }

    private static String item(GBHelpListView list, int position) {
        return (String) list.getAdapter().getItem(position);
    }

    @Test
    public void handSwitchStoresTheOtherHandAndRedraws() {
        PlayerActivity activity = PlayerActivityTest.launch();
        GBHelpListView list = openHelp(activity);
        ListAdapter items = list.getAdapter();
        // Positions are fixed: 0 is the hand switch, 1 How to play, 2 share and 3 rate; the other
        // tests rely on this order.
        assertEquals(4, items.getCount());
        assertEquals("Switch to Left Hand", items.getItem(0));
        assertEquals("How to play", items.getItem(1));
        choose(list, 0);
        // Picking entry 0 must store the other hand in lower case and redraw the scales at once,
        // without a relaunch.
        assertEquals("left", new SharedPreferencesUitils(activity).get("hand"));
        assertTrue(PlayerActivityTest.scaleShows(activity, 0, "a_major_left_1"));

        // The popup must be opened again because choosing closed it, and its first label now names
        // the opposite hand.
        list = openHelp(activity);
        assertEquals("Switch to Right Hand", item(list, 0));
        choose(list, 0);
        assertEquals("right", new SharedPreferencesUitils(activity).get("hand"));
        assertTrue(PlayerActivityTest.scaleShows(activity, 0, "a_major_right_1"));
        assertEquals("Switch to Left Hand", item(openHelp(activity), 0));
    }

    @Test
    public void optionsMenuHelpOpensThePopup() {
        PlayerActivity activity = PlayerActivityTest.launch();
        assertNotNull(activity.findViewById(R.id.action_help));
        // Opens the popup through the options menu item rather than the on-screen button.
        shadowOf(activity).clickMenuItem(R.id.action_help);
        assertTrue(latestPopup().isShowing());
    }

    @Test
    public void howToPlayOpensItsScreen() {
        PlayerActivity activity = PlayerActivityTest.launch();
        choose(openHelp(activity), 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HowToPlayActivity.class.getName(), started.getComponent().getClassName());
        // Builds the activity from the very intent that was started, so the test also proves that
        // intent resolves to a working screen.
        HowToPlayActivity howTo = Robolectric.buildActivity(HowToPlayActivity.class, started).setup().get();
        TextView text = (TextView) howTo.findViewById(R.id.tv_how_to_play);
        assertEquals(howTo.getString(R.string.how_to_play), text.getText().toString());
    }

    @Test
    public void shareSendsTheStoreLink() {
        PlayerActivity activity = PlayerActivityTest.launch();
        choose(openHelp(activity), 2);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // Only the ending is checked, so the share text may begin with any message before the
        // link.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(WEB_STORE));
    }

    @Test
    public void rateOpensTheMarketAndStopsTheRatePrompt() {
        PlayerActivity activity = PlayerActivityTest.launch();
        choose(openHelp(activity), 3);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.tortenia.gcs.jazz", market.getDataString());
        assertEquals("OFF", new SharedPreferencesUitils(activity).get("askRate"));
    }

    @Test
    public void rateFallsBackToTheWebStoreWithoutAMarketApp() {
        PlayerActivity activity = PlayerActivityTest.launch();
        // With activity checking on, startActivity throws ActivityNotFoundException for any intent
        // that nothing resolves. Only the web URL is given a handler below, so the market intent
        // must fail and the code must fall back.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // The registered intent has to match the one the app builds: ACTION_VIEW with exactly
        // WEB_STORE as its data.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_STORE)), browser);
        choose(openHelp(activity), 3);
        // The rate prompt is switched off even when only the fallback succeeded.
        assertEquals(WEB_STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("OFF", new SharedPreferencesUitils(activity).get("askRate"));
    }
}
