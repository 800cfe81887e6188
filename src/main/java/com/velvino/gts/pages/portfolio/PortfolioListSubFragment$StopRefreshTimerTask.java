/*
 * Posts message 0, stopping the fragment's refresh task, unless refreshing was already cancelled.
 */
package com.velvino.gts.pages.portfolio;

import java.util.TimerTask;

class PortfolioListSubFragment$StopRefreshTimerTask extends TimerTask {
    PortfolioListSubFragment fragment;

    @Override
    public void run() {

        if (!this.fragment.refreshCancelled) this.fragment.handler7.sendEmptyMessage(0);
    }
}
