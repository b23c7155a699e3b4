/*
 * Plays back a track with the seek bar as the single cursor. Every progress change, whether from a
 * timer step, a user drag or a rewind, arrives in onProgressChanged, which moves the marker and
 * camera to that point and notifies the progress listener. While playing, a main-thread handler
 * runs a step every 500 ms, and the step stops at the last point. Every state change goes through
 * setState, which reports it to the state listener.
 */
package com.zenvetro.vaasmobi.gps;

import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

import java.util.List;

/**
 * Plays a track: moves the marker from point to point, one step every STEP_TIME, with the seek bar
 * in step both ways. The seek bar's progress is the index of the current point.
 */
public class TrackPlayer implements SeekBar.OnSeekBarChangeListener {
    public static final int STATE_PLAYING = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_STOPPED = 2;
    private static final int STEP_TIME = 500;

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    public interface OnPlayStateChangedListener {
        void onPlayStateChanged(int state);
    }

    private final AMap aMap;
    private final List<LatLng> points;
    private final SeekBar seekBar;
    private final Marker marker;
    private final OnProgressChangedListener progressListener;
    private final OnPlayStateChangedListener stateListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts stopped; only toggle() enters PLAYING.
     */
    private int state = STATE_STOPPED;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // The last index ends playback without moving. With 3 points, steps go 0→1, then 1→2,
            // and the third step stops.
            if (seekBar.getProgress() >= points.size() - 1) {
                setState(STATE_STOPPED);
                return;
            }
            // Setting progress fires onProgressChanged, which moves the marker; the step never
            // moves it directly.
            seekBar.setProgress(seekBar.getProgress() + 1);
            handler.postDelayed(this, STEP_TIME);
        }
    };

    public TrackPlayer(AMap aMap, List<LatLng> points, SeekBar seekBar, Marker marker,
                       OnProgressChangedListener progressListener, OnPlayStateChangedListener stateListener) {
        this.aMap = aMap;
        this.points = points;
        this.seekBar = seekBar;
        this.marker = marker;
        this.progressListener = progressListener;
        this.stateListener = stateListener;
        // Progress runs from 0 to size-1, one value per point.
        seekBar.setMax(points.size() - 1);
        seekBar.setProgress(0);
        // The listener is attached after setProgress(0), so the first point's progress is reported
        // by hand.
        seekBar.setOnSeekBarChangeListener(this);
        progressListener.onProgressChanged(0);
    }

    /**
     * Plays or pauses; playing from the last point starts again at the first.
     */
    public void toggle() {
        if (state == STATE_PLAYING) {
            handler.removeCallbacks(step);
            setState(STATE_PAUSED);
        } else {
            // Playing from the end would stop at the first step, so it rewinds to the first point.
            if (seekBar.getProgress() >= points.size() - 1) {
                seekBar.setProgress(0);
            }
            setState(STATE_PLAYING);
            // The first step waits STEP_TIME, so the current point is held for 500 ms before
            // moving.
            handler.postDelayed(step, STEP_TIME);
        }
    }

    public void stop() {
        handler.removeCallbacks(step);
        // When progress is already 0, the seek bar reports no change and the marker stays where it
        // is.
        seekBar.setProgress(0);
        setState(STATE_STOPPED);
    }

    private void setState(int state) {
        this.state = state;
        stateListener.onPlayStateChanged(state);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so drags move the marker just as steps do. A drag while playing
        // continues from the dragged point, because the step reads the current progress.
        marker.setPosition(points.get(progress));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(points.get(progress)));
        progressListener.onProgressChanged(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
