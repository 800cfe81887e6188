/*
 * Adapts a View.OnClickListener into a ClickableSpan: the one onClick method satisfies both types
 * and forwards the clicked view to the wrapped listener.
 */
package com.velvino.gts.pages.dialog;

import android.text.style.ClickableSpan;
import android.view.View;

class Clickable extends ClickableSpan implements View.OnClickListener {
    private final View.OnClickListener listener;
    
    public Clickable(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void onClick(View v) {
        listener.onClick(v);
    }
}
