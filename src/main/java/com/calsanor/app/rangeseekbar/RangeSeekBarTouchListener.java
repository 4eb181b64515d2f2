/*
 * Callback that receives a selected minimum and maximum as two ints.
 */
package com.calsanor.app.rangeseekbar;

public interface RangeSeekBarTouchListener {
    public void OnTouchSeekBar(int min_selected_range, int max_selected_range);
}
