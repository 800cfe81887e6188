package com.velvino.gts.pages.portfolio;

import android.view.View;

class PendingOrderListSubFragment$4
    implements android.view.View.OnClickListener
{

    final PendingOrderListSubFragment fragment;

    @Override
    public void onClick(View arg0)
    {

    }

    PendingOrderListSubFragment$4(PendingOrderListSubFragment fragment)
    {
        this.fragment = fragment;
    }
}
