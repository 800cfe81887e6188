/*
 * Reads screen width, height and density and the status bar height from the application's
 * resources, each through AppMain.getInstance().
 */
package com.velvino.gts.app;

import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class DeviceUtil {
    public static int getScreenWidth(){
        DisplayMetrics dm = AppMain.getInstance().getResources().getDisplayMetrics();
        return  dm.widthPixels;
    }

    public static int getScreenHeight(){
        DisplayMetrics dm = AppMain.getInstance().getResources().getDisplayMetrics();
        return  dm.heightPixels;
    }


    // 通过反射读取系统内部资源 status_bar_height
    public static int getStatusBarHeight(){
        int statusBarHeight = 0;
        try {
            // Loads the internal dimen class by name and reads its status_bar_height field as a
            // resource id, then converts that dimension to pixels. Any failure along the way
            // leaves the result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = AppMain.getInstance().getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
        }
        return statusBarHeight;
    }

    public static float getScreenDensity(){
        // If the lookup throws, the method falls back to a density of 1.
        float density = 1f;
        try{
            density = AppMain.getInstance().getResources().getDisplayMetrics().density;
        }catch (Exception ex){

        }

        return density;
    }
}
