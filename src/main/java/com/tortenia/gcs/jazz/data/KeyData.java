/*
 * Holds the content for one musical key: its name and category, image names for the major and
 * minor scales for each hand, one audio reference per mode, and lines of chord text per mode.
 * ChordFragment reads the chord lists and ScalesFragment reads the scale lists. Each field is set
 * and read only through plain getters and setters, with no copying or checks.
 */
package com.tortenia.gcs.jazz.data;

import java.util.List;

public class KeyData {
    /**
     * Shown by both fragments as the key name, with a trailing space or the category appended.
     */
    private String key;
    private String category;

    /**
     * Scale lists hold drawable resource names; ScalesFragment reads the first five entries of the
     * chosen list, so each list it uses needs at least five.
     */
    private List<String> scaleMinorLeft;
    private List<String> scaleMinorRight;
    private List<String> scaleMajorRight;
    private List<String> scaleMajorLeft;
    private String audioMinor;
    private String audioMajor;
    /**
     * Each string becomes one line of text in ChordFragment.
     */
    private List<String> chordsMajor;
    private List<String> chordsMinor;


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }


    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<String> getScaleMinorLeft() {
        return scaleMinorLeft;
    }

    public void setScaleMinorLeft(List<String> scaleMinorLeft) {
        this.scaleMinorLeft = scaleMinorLeft;
    }

    public List<String> getScaleMinorRight() {
        return scaleMinorRight;
    }

    public void setScaleMinorRight(List<String> scaleMinorRight) {
        this.scaleMinorRight = scaleMinorRight;
    }

    public List<String> getScaleMajorRight() {
        return scaleMajorRight;
    }

    public void setScaleMajorRight(List<String> scaleMajorRight) {
        this.scaleMajorRight = scaleMajorRight;
    }

    public List<String> getScaleMajorLeft() {
        return scaleMajorLeft;
    }

    public void setScaleMajorLeft(List<String> scaleMajorLeft) {
        this.scaleMajorLeft = scaleMajorLeft;
    }

    public String getAudioMinor() {
        return audioMinor;
    }

    public void setAudioMinor(String audioMinor) {
        this.audioMinor = audioMinor;
    }

    public String getAudioMajor() {
        return audioMajor;
    }

    public void setAudioMajor(String audioMajor) {
        this.audioMajor = audioMajor;
    }

    public List<String> getChordsMajor() {
        return chordsMajor;
    }

    public void setChordsMajor(List<String> chordsMajor) {
        this.chordsMajor = chordsMajor;
    }

    public List<String> getChordsMinor() {
        return chordsMinor;
    }

    public void setChordsMinor(List<String> chordsMinor) {
        this.chordsMinor = chordsMinor;
    }
}
