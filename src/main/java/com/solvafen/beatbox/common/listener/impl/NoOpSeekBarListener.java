/*
 * Seek bar listener whose three callbacks do nothing. Callers can subclass it and override only
 * the callbacks they need.
 */
package com.solvafen.beatbox.common.listener.impl;

import android.widget.SeekBar;

public class NoOpSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
