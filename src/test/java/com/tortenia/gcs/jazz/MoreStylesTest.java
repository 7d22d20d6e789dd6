/*
 * Serves the style catalog from a JDK HttpServer on this machine, bound to the port named by the
 * test.catalog.port system property, so the app's download code runs over real HTTP. A test sets
 * status, body and gate before opening a screen; the handler reads them on the server's thread,
 * which is why they are volatile. gate holds each answer until it is counted down, so a test can
 * close the main screen first. Results reach the lists only when the main looper is idled, which
 * awaitAnswer does in a loop, and a list that got no answer keeps a null adapter.
 */
package com.tortenia.gcs.jazz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tortenia.gcs.jazz.fragment.MoreFragment;
import com.tortenia.gcs.jazz.obj.Styles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The styles list on the pager's third page and on its own screen, from the stand-in catalog in
 * stubs/catalog served on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreStylesTest {
    /**
     * The styles expected after the app's own package is dropped from the catalog, in the
     * catalog's order.
     */
    private static final List<String> OTHERS = List.of("Blues Guitar", "Rock Guitar", "Bossa Nova Guitar");
    private HttpServer server;
    private volatile int status;
    private volatile String body;
    private volatile CountDownLatch gate;

    @Before
    public void setUp() throws Exception {
        status = 200;
        // A latch of count zero lets await return at once, so answers are not held unless a test
        // replaces the gate.
        gate = new CountDownLatch(0);
        body = new String(Files.readAllBytes(Paths.get("stubs/catalog/styles.json")), StandardCharsets.UTF_8);
        // Binds to loopback only; Integer.parseInt throws NumberFormatException if the system
        // property is unset, failing setup before any test runs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1",
                Integer.parseInt(System.getProperty("test.catalog.port"))), 0);
        // A request to any other path gets the server's default not-found answer instead.
        server.createContext("/styles.json", exchange -> {
            try {
                // Blocks the server's thread, not the test's, until the gate opens; an interrupt
                // is turned into IOException because the handler may throw only that.
                gate.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 body, not its character count; a 500
            // status still carries the body.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Runs the main looper until the list has an adapter or the dialog closed, at most millis. */
    private static void awaitAnswer(ListView list, Dialog dialog, long millis) {
        // Stops on the first of three events: the list gets an adapter, the given dialog closes (a
        // null dialog never ends the wait), or the time runs out. A timeout ends silently, so
        // callers assert afterwards.
        long end = System.currentTimeMillis() + millis;
        while (list.getAdapter() == null && (dialog == null || dialog.isShowing())
                && System.currentTimeMillis() < end) {
            // Runs tasks posted to the main thread, where the downloaded answer is handed to the
            // list; the short sleep gives the network thread time in between.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static List<String> names(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is a Styles entry, and only its name is compared.
            out.add(((Styles) adapter.getItem(i)).getName());
        }
        return out;
    }

    /** Swipes the main screen to its third page and returns that page's list. */
    private static ListView openMorePage(PlayerActivity activity) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The fragment is looked up after the page change, and its view must already exist or
        // getView returns null and the cast fails.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoreFragment) {
                return (ListView) f.getView().findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no MoreFragment");
    }

    private MoreStylesActivity openScreen() {
        MoreStylesActivity activity = Robolectric.buildActivity(MoreStylesActivity.class,
                new Intent()).setup().get();
        // The loading dialog must be showing right after setup, before any answer has been
        // handled.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading..", shadowOf(loading).getMessage().toString());
        awaitAnswer((ListView) activity.findViewById(R.id.listView), loading, 10_000);
        // The dialog must close whether the download succeeded or failed, which also ends
        // awaitAnswer early on failure.
        assertFalse(loading.isShowing());
        return activity;
    }

    @Test
    public void thirdPageHidesTheKeysAndListsTheOtherStyles() {
        PlayerActivity activity = PlayerActivityTest.launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        View keys = activity.findViewById(R.id.key_container);
        ListView list = openMorePage(activity);
        // The third page hides the key buttons; turning back to page 1 must show them again.
        assertEquals(View.GONE, keys.getVisibility());
        awaitAnswer(list, null, 10_000);
        assertEquals(OTHERS, names(list));
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, keys.getVisibility());
    }

    @Test
    public void screenShowsToolbarLoadingDialogAndTheOtherStyles() {
        MoreStylesActivity activity = openScreen();
        assertEquals("More Styles", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals(OTHERS, names(list));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Rock chords, scales and backing tracks",
                ((TextView) row.findViewById(R.id.tv_des)).getText().toString());
    }

    @Test
    public void ownPackageIsDroppedWhateverItsCase() {
        // Rewrites the own-package entry in mixed case; it must still be left out, so the
        // comparison ignores case.
        body = body.replace("\"com.tortenia.gcs.jazz\"", "\"COM.Tortenia.GCS.JAZZ\"");
        assertEquals(OTHERS, names((ListView) openScreen().findViewById(R.id.listView)));
    }

    @Test
    public void failingCatalogClosesTheDialogAndLeavesTheListsEmpty() {
        // A 500 answer must close the dialog without filling the list.
        status = 500;
        assertNull(((ListView) openScreen().findViewById(R.id.listView)).getAdapter());

        // With the server stopped, the connection is refused; the shorter one-second wait suffices
        // because nothing can arrive.
        server.stop(0);
        PlayerActivity activity = PlayerActivityTest.launch();
        ListView list = openMorePage(activity);
        awaitAnswer(list, null, 1_000);
        assertNull(list.getAdapter());
    }

    @Test
    public void emptyMalformedOrListlessCatalogLeavesTheListsEmpty() {
        // An empty body, truncated JSON and an object without stylesList must each leave the list
        // without an adapter; every round opens a new screen.
        for (String bad : List.of("", "{\"stylesList\": [", "{}")) {
            body = bad;
            assertNull(((ListView) openScreen().findViewById(R.id.listView)).getAdapter());
        }
        PlayerActivity activity = PlayerActivityTest.launch();
        ListView list = openMorePage(activity);
        awaitAnswer(list, null, 2_000);
        assertNull(list.getAdapter());
    }

    @Test
    public void answerThatComesAfterTheMainScreenClosedIsDropped() {
        // A latch of count one holds the answer until the main screen has been destroyed.
        gate = new CountDownLatch(1);
        ActivityController<PlayerActivity> controller = PlayerActivityTest.launchController();
        ListView list = openMorePage(controller.get());
        // The activity is taken through pause, stop and destroy while the request is still held,
        // so any answer arrives late.
        controller.pause().stop().destroy();
        gate.countDown();
        // Two seconds of idling give the late answer time to be delivered; the list must still
        // have no adapter.
        awaitAnswer(list, null, 2_000);
        assertNull(list.getAdapter());
    }

    @Test
    public void rowOpensTheInstalledAppElseItsStorePage() {
        MoreStylesActivity activity = openScreen();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        PackageInfo rock = new PackageInfo();
        rock.packageName = "com.example.styles.rock";
        // Only the rock style is installed, so its row launches the app while the blues row goes
        // to the store.
        shadowOf(activity.getPackageManager()).installPackage(rock);

        list.getAdapter().getView(1, null, list).performClick();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        // The launched class is the installed package's name followed by .PlayerActivity, within
        // that same package.
        assertEquals("com.example.styles.rock.PlayerActivity", launch.getComponent().getClassName());
        assertEquals("com.example.styles.rock", launch.getComponent().getPackageName());

        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("market://details?id=com.example.styles.blues",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
