package com.tortenia.gcs.jazz.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.tortenia.gcs.jazz.fragment.ChordFragment;
import com.tortenia.gcs.jazz.fragment.MoreFragment;
import com.tortenia.gcs.jazz.fragment.ScalesFragment;

/**
 * Pager adapter for three pages: chords, scales and more. Each getItem call builds a new fragment
 * and keeps a reference to it, so the host can reach the current chord and scales pages; pages
 * that the pager takes back from the fragment manager after a recreation are kept the same way.
 */
public class AppAdapter extends FragmentPagerAdapter {

    private ChordFragment chordFragment;
    private ScalesFragment scalesFragment;
    private MoreFragment moreFragment;

    public AppAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns null until the pager has asked for position 0.
     */
    public ChordFragment getChordFragment() {
        return chordFragment;
    }

    public ScalesFragment getScalesFragment() {
        return scalesFragment;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        switch (i) {
            case 0:
                chordFragment = new ChordFragment();
                fragment = chordFragment;
                break;
            case 1:
                scalesFragment = new ScalesFragment();
                fragment = scalesFragment;
                break;
            case 2:
                moreFragment = new MoreFragment();
                fragment = moreFragment;
                break;
            // getCount is 3, so only 0..2 are requested; any other index also yields a chord page.
            default:
                chordFragment = new ChordFragment();
                fragment = chordFragment;
                break;
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof ChordFragment) {
            chordFragment = (ChordFragment) fragment;
        } else if (fragment instanceof ScalesFragment) {
            scalesFragment = (ScalesFragment) fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

}
