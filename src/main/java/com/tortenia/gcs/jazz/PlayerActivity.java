/*
 * Main screen: a ViewPager of AppAdapter fragments, seven key buttons, Major/Minor buttons and a
 * play/pause toggle. A key or category choice is stored in public static fields. Audio is then
 * restarted through AudioUtils if it was playing, or released otherwise, and both fragments are
 * reset. Launch counters kept through SharedPreferencesUitils decide when the more-styles and rate
 * dialogs appear. A per-activity click count, together with the stored open count, gates
 * interstitial ads. onCreate has to build the interstitial and the preferences helper before
 * initLayout, because initLayout reads and writes the counters and clicks use the ad.
 */
package com.tortenia.gcs.jazz;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.tortenia.gcs.jazz.adapter.AppAdapter;
import com.tortenia.gcs.jazz.utils.AudioUtils;
import com.tortenia.gcs.jazz.utils.CommonUtils;
import com.tortenia.gcs.jazz.utils.Constants;
import com.tortenia.gcs.jazz.utils.DataUtils;
import com.tortenia.gcs.jazz.utils.SharedPreferencesUitils;
import com.tortenia.gcs.jazz.view.GDialog;
import com.viewpagerindicator.CirclePageIndicator;

import io.fabric.sdk.android.Fabric;

public class PlayerActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager viewpager;
    private ImageView imageZoom;
    private Button btnA;
    private Button btnB;
    private Button btnC;
    private Button btnD;
    private Button btnE;
    private Button btnF;
    private Button btnG;
    private Button btnMajor;
    private Button btnMinor;
    private Button btnPlay;
    private LinearLayout layoutZoom;

    /**
     * Index of the selected key, 0 for A through 6 for G, as set by onClick. Being static, it
     * survives a new instance of this activity within the same process.
     */
    public static int CURRENT_SELECTED_KEY = 0;
    /**
     * Holds the text of the Major or Minor button once one is tapped, so after any tap its value
     * follows the layout's button text, not this literal.
     */
    public static String CURRENT_SELECTED_CAT = "Major";
    private ImageButton helpButton;
    private AppAdapter appAdapter;
    private LinearLayout keyContainer;
    /**
     * Number of clicks that must accumulate in this activity before an interstitial may be shown.
     */
    private static int SHOW_ADS_FREQUENCY = 10;
    private static int SHOW_MORE_STYLE_FREQUENCY = 10;
    private static int SHOW_RATE_FREQUENCY = 5;
    /**
     * Per-instance counter of all clicks handled by onClick; reset only when an interstitial is
     * actually shown.
     */
    private int pressCount = 0;
    private SharedPreferencesUitils sharedPreferencesUitils;
    /**
     * The stored open count must be greater than this before any interstitial is shown.
     */
    private int START_OPEN_ADS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Registers the Answers and Crashlytics kits with Fabric for this activity.
        Fabric.with(this, new Answers(), new Crashlytics());
        // The interstitial is created and its first load requested before initLayout, because
        // every later click reads mInterstitialAd.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            // An interstitial can be shown only once, so closing it immediately requests the next
            // one.
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        DataUtils.initData(this);
        // The helper must exist before initLayout, which reads and saves the launch counters
        // through it.
        sharedPreferencesUitils = new SharedPreferencesUitils(this);
        initLayout();
    }

    /**
     * Declared here but assigned in onCreate; it stays null until then.
     */
    InterstitialAd mInterstitialAd;

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void initLayout() {
        viewpager = (ViewPager) findViewById(R.id.viewPager);
        viewpager.addOnPageChangeListener(this);
        // resetView later asks this same adapter for its chord and scales fragments.
        appAdapter = new AppAdapter(getSupportFragmentManager());
        viewpager.setAdapter(appAdapter);
        CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(viewpager);

        imageZoom = (ImageView) findViewById(R.id.iamge_zoom);
        layoutZoom = (LinearLayout) findViewById(R.id.zoom_view);
        layoutZoom.setOnClickListener(this);
        btnA = (Button) findViewById(R.id.btn_a);
        btnB = (Button) findViewById(R.id.btn_b);
        btnC = (Button) findViewById(R.id.btn_c);
        btnD = (Button) findViewById(R.id.btn_d);
        btnE = (Button) findViewById(R.id.btn_e);
        btnF = (Button) findViewById(R.id.btn_f);
        btnG = (Button) findViewById(R.id.btn_g);
        btnMajor = (Button) findViewById(R.id.btn_major);
        btnMinor = (Button) findViewById(R.id.btn_minor);
        btnPlay = (Button) findViewById(R.id.btn_play);
        btnA.setOnClickListener(this);
        btnB.setOnClickListener(this);
        btnC.setOnClickListener(this);
        btnD.setOnClickListener(this);
        btnE.setOnClickListener(this);
        btnF.setOnClickListener(this);
        btnG.setOnClickListener(this);
        btnMajor.setOnClickListener(this);
        btnMinor.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        // The more-styles counter rises on each launch. Reaching 10 stores 0 and shows the dialog;
        // otherwise the new value is saved. For example, a stored 9 becomes 10, 0 is saved, and
        // the dialog appears. Unlike the rate prompt, it has no way to be turned off.
        int firstStartCount = sharedPreferencesUitils.getInt(Constants.KEY_FIRST_START_COUNT);
        firstStartCount++;
        if (firstStartCount >= SHOW_MORE_STYLE_FREQUENCY) {
            sharedPreferencesUitils.saveInt(Constants.KEY_FIRST_START_COUNT, 0);
            showDialogAskMoreStyle();
        } else {
            sharedPreferencesUitils.saveInt(Constants.KEY_FIRST_START_COUNT, firstStartCount);
        }
        // The rate prompt works the same way every 5th start until the user taps Yes, which stores
        // "OFF" (showDialogAskRate). The check ignores case, and a null value counts as not OFF.
        if (!Constants.OFF.equalsIgnoreCase(sharedPreferencesUitils.get(Constants.KEY_ASK_REATE))) {
            int rateStartCount = sharedPreferencesUitils.getInt(Constants.KEY_RATE_START_COUNT);
            rateStartCount++;
            if (rateStartCount >= SHOW_RATE_FREQUENCY) {
                sharedPreferencesUitils.saveInt(Constants.KEY_RATE_START_COUNT, 0);
                showDialogAskRate();
            } else {
                sharedPreferencesUitils.saveInt(Constants.KEY_RATE_START_COUNT, rateStartCount);
            }
        }
        // The open count only grows; onClick compares it with START_OPEN_ADS.
        int openAppCount = sharedPreferencesUitils.getInt(Constants.KEY_APP_OPEN_COUNT);
        openAppCount++;
        sharedPreferencesUitils.saveInt(Constants.KEY_APP_OPEN_COUNT, openAppCount);
        helpButton = (ImageButton) findViewById(R.id.btn_help);
        helpButton.setOnClickListener(this);
        keyContainer = (LinearLayout) findViewById(R.id.key_container);

        // Look up the AdView as a resource and load a request.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.player, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The help item shows the popup anchored to its own view, and the selection still passes
        // on to super.
        if (id == R.id.action_help) {
            CommonUtils.showHelpPopup(this, findViewById(R.id.action_help));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_help:
                CommonUtils.showHelpPopup(this, findViewById(R.id.btn_help));
                break;
            // The key cases A through G share one pattern. Highlight the tapped key, gray the
            // other six, and store its index. If audio is playing, release and reload it so
            // playback continues with the new selection; otherwise just release it. The index is
            // stored before load is called, so the new selection is already in place when loading
            // runs.
            case R.id.btn_a:
                btnA.setBackgroundResource(R.drawable.circle_blue);
                btnB.setBackgroundResource(R.drawable.circle_gray);
                btnC.setBackgroundResource(R.drawable.circle_gray);
                btnD.setBackgroundResource(R.drawable.circle_gray);
                btnE.setBackgroundResource(R.drawable.circle_gray);
                btnF.setBackgroundResource(R.drawable.circle_gray);
                btnG.setBackgroundResource(R.drawable.circle_gray);
                CURRENT_SELECTED_KEY = 0;
                // check is playing
                if (AudioUtils.isPlaying()) {
                    AudioUtils.release();
                    AudioUtils.load(this, true);
                    AudioUtils.playAudio();
                }else{
                    AudioUtils.release();
                }
                // Clears both fragments so they redraw for the newly stored key.
                resetView();
                break;
            // Same steps as A, with index 1.
            case R.id.btn_b:
                btnA.setBackgroundResource(R.drawable.circle_gray);
                btnB.setBackgroundResource(R.drawable.circle_blue);
                btnC.setBackgroundResource(R.drawable.circle_gray);
                btnD.setBackgroundResource(R.drawable.circle_gray);
                btnE.setBackgroundResource(R.drawable.circle_gray);
                btnF.setBackgroundResource(R.drawable.circle_gray);
                btnG.setBackgroundResource(R.drawable.circle_gray);
                CURRENT_SELECTED_KEY = 1;
                // check is playing
                if (AudioUtils.isPlaying()) {
                    AudioUtils.release();
                    AudioUtils.load(this, true);
                    AudioUtils.playAudio();
                }else{
                    AudioUtils.release();
                }
                resetView();
                break;
            // Same steps as A, with index 2.
            case R.id.btn_c:
                btnA.setBackgroundResource(R.drawable.circle_gray);
                btnB.setBackgroundResource(R.drawable.circle_gray);
                btnC.setBackgroundResource(R.drawable.circle_blue);
                btnD.setBackgroundResource(R.drawable.circle_gray);
                btnE.setBackgroundResource(R.drawable.circle_gray);
                btnF.setBackgroundResource(R.drawable.circle_gray);
                btnG.setBackgroundResource(R.drawable.circle_gray);
                CURRENT_SELECTED_KEY = 2;
                // check is playing
                if (AudioUtils.isPlaying()) {
                    AudioUtils.release();
                    AudioUtils.load(this, true);
                    AudioUtils.playAudio();
                }else{
                    AudioUtils.release();
                }
                resetView();
                break;
            // Same steps as A, with index 3.
            case R.id.btn_d:
                btnA.setBackgroundResource(R.drawable.circle_gray);
                btnB.setBackgroundResource(R.drawable.circle_gray);
                btnC.setBackgroundResource(R.drawable.circle_gray);
                btnD.setBackgroundResource(R.drawable.circle_blue);
                btnE.setBackgroundResource(R.drawable.circle_gray);
                btnF.setBackgroundResource(R.drawable.circle_gray);
                btnG.setBackgroundResource(R.drawable.circle_gray);
                CURRENT_SELECTED_KEY = 3;
                // check is playing
                if (AudioUtils.isPlaying()) {
                    AudioUtils.release();
                    AudioUtils.load(this, true);
                    AudioUtils.playAudio();
                }else{
                    AudioUtils.release();
                }
                resetView();
                break;
            // Same steps as A, with index 4.
            case R.id.btn_e:
                btnA.setBackgroundResource(R.drawable.circle_gray);
                btnB.setBackgroundResource(R.drawable.circle_gray);
                btnC.setBackgroundResource(R.drawable.circle_gray);
                btnD.setBackgroundResource(R.drawable.circle_gray);
                btnE.setBackgroundResource(R.drawable.circle_blue);
                btnF.setBackgroundResource(R.drawable.circle_gray);
                btnG.setBackgroundResource(R.drawable.circle_gray);
                CURRENT_SELECTED_KEY = 4;
                // check is playing
                if (AudioUtils.isPlaying()) {
                    AudioUtils.release();
                    AudioUtils.load(this, true);
                    AudioUtils.playAudio();
                }else{
                    AudioUtils.release();
                }
                resetView();
                break;
            // Same steps as A, with index 5.
            case R.id.btn_f:
                btnA.setBackgroundResource(R.drawable.circle_gray);
                btnB.setBackgroundResource(R.drawable.circle_gray);
                btnC.setBackgroundResource(R.drawable.circle_gray);
                btnD.setBackgroundResource(R.drawable.circle_gray);
                btnE.setBackgroundResource(R.drawable.circle_gray);
                btnF.setBackgroundResource(R.drawable.circle_blue);
                btnG.setBackgroundResource(R.drawable.circle_gray);
                CURRENT_SELECTED_KEY = 5;
                // check is playing
                if (AudioUtils.isPlaying()) {
                    AudioUtils.release();
                    AudioUtils.load(this, true);
                    AudioUtils.playAudio();
                }else{
                    AudioUtils.release();
                }
                resetView();
                break;
            // Same steps as A, with index 6.
            case R.id.btn_g:
                btnA.setBackgroundResource(R.drawable.circle_gray);
                btnB.setBackgroundResource(R.drawable.circle_gray);
                btnC.setBackgroundResource(R.drawable.circle_gray);
                btnD.setBackgroundResource(R.drawable.circle_gray);
                btnE.setBackgroundResource(R.drawable.circle_gray);
                btnF.setBackgroundResource(R.drawable.circle_gray);
                btnG.setBackgroundResource(R.drawable.circle_blue);
                CURRENT_SELECTED_KEY = 6;
                // check is playing
                if (AudioUtils.isPlaying()) {
                    AudioUtils.release();
                    AudioUtils.load(this, true);
                    AudioUtils.playAudio();
                }else{
                    AudioUtils.release();
                }
                resetView();
                break;
            // Highlights Major, grays Minor, and stores the button's text as the category. The
            // audio and fragment handling then matches the key cases.
            case R.id.btn_major:
                btnMajor.setBackgroundResource(R.drawable.opacity_blue);
                btnMinor.setBackgroundResource(R.drawable.opacity_gray);
                CURRENT_SELECTED_CAT = btnMajor.getText().toString();
                // check is playing
                if (AudioUtils.isPlaying()) {
                    AudioUtils.release();
                    AudioUtils.load(this, true);
                    AudioUtils.playAudio();
                }else{
                    AudioUtils.release();
                }
                resetView();
                break;
            // Toggles playback. When not playing, it shows the pause icon, loads only if nothing
            // is loaded yet, and plays. When playing, it pauses and shows the play icon. Key and
            // category taps restart audio that is already playing without touching this icon.
            case R.id.btn_play: {
                if (!AudioUtils.isPlaying()) {
                    btnPlay.setBackgroundResource(R.drawable.pause);
                    if (!AudioUtils.isLoaded()) {
                        AudioUtils.load(this, true);
                    }
                    AudioUtils.playAudio();
                } else {
                    AudioUtils.pauseMusic();
                    btnPlay.setBackgroundResource(R.drawable.play);
                }
                break;
            }
            // Mirror of the Major case, with Minor highlighted and Minor's text stored.
            case R.id.btn_minor:
                btnMajor.setBackgroundResource(R.drawable.opacity_gray);
                btnMinor.setBackgroundResource(R.drawable.opacity_blue);
                CURRENT_SELECTED_CAT = btnMinor.getText().toString();
                // check is playing
                if (AudioUtils.isPlaying()) {
                    AudioUtils.release();
                    AudioUtils.load(this, true);
                    AudioUtils.playAudio();
                }else{
                    AudioUtils.release();
                }
                resetView();
                break;
            // Tapping the zoom overlay hides it.
            case R.id.zoom_view:
                layoutZoom.setVisibility(View.GONE);
                break;
        }

        // add count show ads
        pressCount++;
        // Every click counts, help and zoom taps included. An ad shows only when one is loaded, at
        // least 10 clicks have built up, and the open count exceeds 1. For example, the 10th click
        // on the second launch shows a loaded ad and resets pressCount to 0. If no ad is loaded
        // yet, each later click retries, because the count keeps rising.
        int openAppCount = sharedPreferencesUitils.getInt(Constants.KEY_APP_OPEN_COUNT);
        if (mInterstitialAd.isLoaded() && pressCount >= SHOW_ADS_FREQUENCY && openAppCount > START_OPEN_ADS) {
            mInterstitialAd.show();
            pressCount = 0;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the zoom overlay is visible, any key only hides it and the event is consumed.
        // Otherwise Back releases the audio before the default handling runs.
        if (layoutZoom.getVisibility() == View.VISIBLE) {
            layoutZoom.setVisibility(View.GONE);
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                AudioUtils.release();
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            // Page 2 hides the key and category selectors. It is the same page the more-styles
            // dialog opens (showDialogAskMoreStyle).
            case 2:
                keyContainer.setVisibility(View.GONE);
                break;
            default:
                keyContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The argument is a drawable resource name, resolved at run time against this app's package.
     * The overlay is then made visible; onKeyDown or a tap hides it again.
     */
    public void zoomScale(String image) {
        AnimationSet animSet = new AnimationSet(false);
        RotateAnimation rotate = new RotateAnimation(0f, 180f);
        ScaleAnimation zoom = new ScaleAnimation(0f, 0f, 1f, 1f);
        animSet.addAnimation(rotate);
        animSet.addAnimation(zoom);
        imageZoom.setImageResource(getResources().getIdentifier(image, "drawable", getPackageName()));
        layoutZoom.setVisibility(View.VISIBLE);
    }

    /**
     * Both fragments are dereferenced directly, so AppAdapter must already hold them when this
     * runs.
     */
    public void resetView() {
        appAdapter.getChordFragment().resetView();
        appAdapter.getScalesFragment().resetView();
    }

    /**
     * The dialog cannot be dismissed by Back or outside taps. Yes moves to page 2, which in turn
     * hides the key container through onPageSelected. "Do it later" does nothing more, since
     * initLayout has already reset the counter.
     */
    public void showDialogAskMoreStyle() {
        GDialog dialog = new GDialog(this);
        dialog.setTitle("Get more styles for free?");
        dialog.setCancelable(false);
        dialog.setMessage("Do you want to get many interest more styles, all are free!");
        dialog.setPositiveButton("Yes", new GDialog.OnClickListener() {
            @Override
            public void onClick() {
                viewpager.setCurrentItem(2);
            }
        });
        dialog.setNegativeButton("Do it later", null);
        dialog.show();

    }

    /**
     * The dialog cannot be dismissed by Back or outside taps. "Do it later" leaves the preference
     * unset, so the launch counter keeps bringing the prompt back.
     */
    public void showDialogAskRate() {
        GDialog dialog = new GDialog(this);
        dialog.setTitle("Love this app?");
        dialog.setCancelable(false);
        dialog.setMessage("Hey there - your 5-star rating helps updates get made! Please rate this app today");
        dialog.setPositiveButton("Yes", new GDialog.OnClickListener() {
            @Override
            public void onClick() {
                try {
                    // The first attempt uses the market scheme. If no activity handles it,
                    // ActivityNotFoundException sends the user to the store's web page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                // Saved only after a store page was started, which stops the rate prompt from ever
                // appearing again (initLayout).
                sharedPreferencesUitils.save(Constants.KEY_ASK_REATE, Constants.OFF);
            }
        });
        dialog.setNegativeButton("Do it later", null);
        dialog.show();
    }
}
