/*
 * Caches the row layout and its time, price and arrow views for one list row, so the adapter looks
 * them up once per inflated view instead of on every bind.
 */
package com.velvino.gts.pages.charts;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainChartDetailFragment$ChartDetailAdapter$ViewHolder {
            public LinearLayout row;
            public TextView timeText;
            public TextView priceText;
            public ImageView arrowImage;
            final MainChartDetailFragment$ChartDetailAdapter adapter;

            public MainChartDetailFragment$ChartDetailAdapter$ViewHolder(MainChartDetailFragment$ChartDetailAdapter adapter) {
                this.adapter = adapter;
            }
        }
