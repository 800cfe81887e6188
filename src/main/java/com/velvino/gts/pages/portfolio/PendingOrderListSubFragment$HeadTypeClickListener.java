/*
 * Handles a type choice in the pending-order header: it asks the owning fragment to refresh, then
 * scrolls the fragment's list back to the first row.
 */
package com.velvino.gts.pages.portfolio;

import com.velvino.gts.views.SelectHeadView$OnTypeClickListener;

class PendingOrderListSubFragment$HeadTypeClickListener
    implements SelectHeadView$OnTypeClickListener
{

    final PendingOrderListSubFragment fragment;

    @Override
    public void onTypeClick(int position)
    {
        fragment.refresh();
        fragment.listView.setSelection(0);
    }

    PendingOrderListSubFragment$HeadTypeClickListener(PendingOrderListSubFragment fragment)
    {
        this.fragment = fragment;
    }
}
