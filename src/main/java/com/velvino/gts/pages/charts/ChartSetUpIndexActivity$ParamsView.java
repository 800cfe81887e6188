package com.velvino.gts.pages.charts;

import android.widget.SeekBar;
import android.widget.TextView;

import com.velvino.gts.views.NumberInput;

/**
 * Holds the views of one parameter row so the seek bar listener can reach them through the seek
 * bar's tag.
 */
public class ChartSetUpIndexActivity$ParamsView {
    TextView nameView;
    NumberInput valueInput;
    SeekBar seekBar;
    TextView minView;
    TextView maxView;
}
