/*
 * Keeps a single process-wide instance whose seven lists run in parallel: entry i of each belongs
 * to the same segment, and EditVideoActivity reads them all by that index.
 */
package com.ixledex.video;

import android.content.Context;

import java.util.ArrayList;

/**
 * Hands the recorded segments' settings from the capture screen to the editor, one list entry per
 * segment in recording order.
 */
public class Util {
    /**
     * Null until init runs; instance() hands out null before that, so init must come first.
     */
    private static Util instance;

    private ArrayList<Boolean> beauty;
    private ArrayList<Double> strength;
    private ArrayList<Double> whitening;
    private ArrayList<String> filterName;
    private ArrayList<Long> musicTime;
    private ArrayList<Long> musicOutTime;
    /**
     * Playback speed per segment, shown by the editor as a multiplier such as 1.00x.
     */
    private ArrayList<Float> speed;

    public static void init(Context context) {
        if (instance == null) {
            // Later init calls keep the first instance, so the lists already set survive.
            instance = new Util();
        }
    }

    public static Util instance() {
        return instance;
    }

    /**
     * Every setter keeps the caller's own list object rather than a copy, so later edits the
     * caller makes to it show through the getters.
     */
    public void setBeautyBooleanData(ArrayList<Boolean> beauty) {
        this.beauty = beauty;
    }

    public ArrayList<Boolean> getBeautyBooleanData() {
        return beauty;
    }

    public void setStrengthDoubleData(ArrayList<Double> strength) {
        this.strength = strength;
    }

    public ArrayList<Double> getStrengthDoubleData() {
        return strength;
    }

    public void setwhiteningDoubleData(ArrayList<Double> whitening) {
        this.whitening = whitening;
    }

    public ArrayList<Double> getwhiteningDoubleData() {
        return whitening;
    }

    public void setfilterNameStringData(ArrayList<String> filterName) {
        this.filterName = filterName;
    }

    public ArrayList<String> getfilterNameStringData() {
        return filterName;
    }

    public void setmusicTimeLongData(ArrayList<Long> musicTime) {
        this.musicTime = musicTime;
    }

    public ArrayList<Long> getmusicTimeLongData() {
        return musicTime;
    }

    public void setmusicOutTimeLongData(ArrayList<Long> musicOutTime) {
        this.musicOutTime = musicOutTime;
    }

    public ArrayList<Long> getmusicOutTimeLongData() {
        return musicOutTime;
    }

    public void setspeedFloatData(ArrayList<Float> speed) {
        this.speed = speed;
    }

    public ArrayList<Float> getspeedFloatData() {
        return speed;
    }
}
