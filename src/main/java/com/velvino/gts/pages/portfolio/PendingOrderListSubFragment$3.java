package com.velvino.gts.pages.portfolio;

import com.velvino.gts.views.SelectHeadView$OnTypeClickListener;

class PendingOrderListSubFragment$3
    implements SelectHeadView$OnTypeClickListener
{

    final PendingOrderListSubFragment fragment;

    @Override
    public void onTypeClick(int position)
    {
        // refresh() may be skipped while the list is busy, but the scroll back to the first row
        // always happens.
        fragment.refresh();
        fragment.listView.setSelection(0);
    }

    PendingOrderListSubFragment$3(PendingOrderListSubFragment fragment)
    {
        this.fragment = fragment;
    }
}
