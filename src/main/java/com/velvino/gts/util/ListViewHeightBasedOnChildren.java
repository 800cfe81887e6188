/*
 * Sizes a ListView to show all its rows at once by measuring every adapter view and fixing the
 * layout height to their sum.
 */
package com.velvino.gts.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velvino.gts.app.DeviceUtil;

public class ListViewHeightBasedOnChildren {  
	 
    /** 
     * 重新计算ListView item的高度 
     */  
    public static void setListViewHeight(ListView listView){  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {   
            return;   
        }  
          
        int totalHeight=0;        
        for (int i = 0,len=listAdapter.getCount(); i < len; i++) {   
            View listItem = listAdapter.getView(i, null, listView);   
            // Zero specs are UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0);   
            totalHeight += listItem.getMeasuredHeight();   
        }   
  
        ViewGroup.LayoutParams params = listView.getLayoutParams();   
        // The cast truncates density before doubling; e.g. three 100px rows, 2px dividers, density
        // 1.5 gives 300 + 4 + 2 = 306.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1))+(int)DeviceUtil.getScreenDensity()*2;

        ((ViewGroup.MarginLayoutParams)params).setMargins(0, 0, 0, 0);
        listView.setLayoutParams(params);   
    }  
}
