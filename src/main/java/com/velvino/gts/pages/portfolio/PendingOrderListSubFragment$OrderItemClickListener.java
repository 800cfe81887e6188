/*
 * Opens the pending-order details dialog when a row of the fragment's list is tapped, and ignores
 * taps that CommonUtils reports as double clicks.
 */
package com.velvino.gts.pages.portfolio;

import android.view.View;
import android.widget.AdapterView;

import com.velvino.gts.clientcore.types.GTSPendingOrderInfo;
import com.velvino.gts.util.CommonUtils;

class PendingOrderListSubFragment$OrderItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final PendingOrderListSubFragment fragment;

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if (CommonUtils.isDoubleClick())
        {
            return;
        }
        // If the adapter returns null for the tapped position, no dialog is opened.
        GTSPendingOrderInfo pendingOrder = fragment.adapter.getOrder(position);
        if (pendingOrder != null)
        {
            PendingOrderDetailsDialog.newInstance(fragment.getActivity(), pendingOrder, fragment).show();
        }
    }

    PendingOrderListSubFragment$OrderItemClickListener(PendingOrderListSubFragment fragment)
    {
        this.fragment = fragment;
    }
}
