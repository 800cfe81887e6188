/*
 * Dialog button listener: only the OK button starts downloadApk with the stored URL, reporting
 * progress to the tool's handler.
 */
package com.velvino.gts.upgrade;

import android.view.View;

import com.velvino.gts.R;
import com.velvino.gts.pages.dialog.BaseDialog$DialogBtnClickListener;

class UpgradeTool$ForcedUpgradeDownloadListener extends BaseDialog$DialogBtnClickListener {
    final UpgradeTool tool;
    private final String url;

    UpgradeTool$ForcedUpgradeDownloadListener(UpgradeTool tool, final String url) {
        this.tool = tool;
        this.url = url;
    }

    @Override
    public void onButtonClick(View v, int which)
    {
        // Any other button does nothing.
        if (which == R.id.basedialog_ok)
        {
            AppVersionCheck.downloadApk(url, tool.handler);
        }
    }

}
