/*
 * Keeps one parameter row's text box and seek bar in step. Each edit writes the raw text into the
 * shared values array and a normalized copy into the activity's paramValues. It then parses that
 * copy to an int, rounding fractional input up, and moves the seek bar. The activity creates one
 * monitor per row and hands it paramValues itself, so the values that save reads are the ones
 * typed here.
 */
package com.velvino.gts.pages.charts;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.SeekBar;

class ChartSetUpIndexActivity$EditTextMonitor implements TextWatcher {
    private int index;
    private SeekBar seekBar;
    private String[] values;
    final ChartSetUpIndexActivity activity;

    public ChartSetUpIndexActivity$EditTextMonitor(ChartSetUpIndexActivity activity, int index, String[] values,
                                                   SeekBar seekBar) {
        this.activity = activity;
        this.index = index;
        this.values = values;
        this.seekBar = seekBar;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int value = 0;

        // An index outside the array leaves both the arrays and the seek bar untouched.
        if (index >= 0 && index < values.length) {
            values[index] = s.toString();

            // Empty text is stored as "0", so clearing the box saves 0 rather than failing to
            // parse.
            activity.paramValues[index] = "".equals(values[index]) ? "0" : values[index];

            if (activity.paramValues[index].length() > 0) {
                try {
                    if (activity.paramValues[index].contains(".")) {
                        // A fractional value is rounded up for the seek bar; for example "2.5"
                        // gives ceil 3.0, so 3.
                        value = (int) Math.ceil(Double.valueOf(activity.paramValues[index]));
                    } else {
                        value = Integer.valueOf(activity.paramValues[index]);
                    }
                } catch (NumberFormatException e) {
                    // Text such as "-" stays in paramValues but leaves the seek bar where it was;
                    // save then rejects it with the range hint.
                    return;
                }
            }

            // "0.1" is only put in minValues for the BOLL "p" parameter.
            if (activity.minValues[index].equals("0.1")) {
                if (s.toString().equals("0.1")) {
                    seekBar.setProgress(0);
                } else {
                    seekBar.setProgress(value);
                }
            } else {
                int pp = Integer.valueOf(activity.minValues[index]);
                System.out.println("value  == " + value);
                // The seek bar is offset by the lower bound here; for example, min 5 and value 5
                // give progress 0, and value 8 gives 8.
                if (value <= pp) {
                    seekBar.setProgress(value - pp);
                } else {
                    seekBar.setProgress(value);
                }
            }

        }
    }
}
