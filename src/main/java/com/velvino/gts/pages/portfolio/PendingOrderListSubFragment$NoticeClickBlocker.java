/*
 * Click listener whose handler does nothing, so a view it is set on handles taps without any
 * effect. It keeps the fragment it was created with.
 */
package com.velvino.gts.pages.portfolio;

import android.view.View;

class PendingOrderListSubFragment$NoticeClickBlocker
    implements android.view.View.OnClickListener
{

    final PendingOrderListSubFragment fragment;

    @Override
    public void onClick(View arg0)
    {

    }

    PendingOrderListSubFragment$NoticeClickBlocker(PendingOrderListSubFragment fragment)
    {
        this.fragment = fragment;
    }
}
