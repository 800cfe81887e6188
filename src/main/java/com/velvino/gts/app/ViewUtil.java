/*
 * Hides the soft keyboard from an activity's focused view through the input method service.
 */
package com.velvino.gts.app;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class ViewUtil {



    /***
     * 隐藏虚拟键盘
     */
    public static void hideKeyboard(Activity activity) {

        // If the activity has no focused view, getCurrentFocus returns null and the call throws.
        // The catch swallows that and prints it only when debug logging is on.
        try {
            final InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        } catch (Exception ex) {
            AppUtil.printException(ex);
        }

    }


}
