/*
 * Handler that runs list refreshes for PendingOrderListSubFragment on the thread that created it.
 * It acts only on message code 4: it updates the title bar's position and pending-order badge
 * counts when a title bar exists, then calls refreshList. Every other code is ignored.
 */
package com.velvino.gts.pages.portfolio;

import android.os.Handler;
import android.os.Message;

import com.velvino.gts.clientcore.types.GTSPendingOrderInfo;
import com.velvino.gts.clientcore.types.GTSPositionInfo;

class PendingOrderListSubFragment$RefreshListHandler extends Handler
{

    final PendingOrderListSubFragment fragment;

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        default:
            return;

        case 4:
            break;
        }
        if (fragment.titleBar != null)
        {
            fragment.titleBar.setTabLeftPopResource(GTSPositionInfo.getPositionCount());
            fragment.titleBar.setTabRightPopResource(GTSPendingOrderInfo.getPendingOrderCount());
        }
        fragment.refreshList();
    }

    PendingOrderListSubFragment$RefreshListHandler(PendingOrderListSubFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
}
