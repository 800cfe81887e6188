/*
 * Handles a dialog button press: only the OK button clears the GTManager cache and then shows a
 * toast confirming the deletion.
 */
package com.velvino.gts.pages.dialog;

import android.view.View;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.views.MyToast;

class ClearCacheListener extends BaseDialog$DialogBtnClickListener {
		@Override
		public void onButtonClick(View dialog, int buttonRes) {
			// Any other button id leaves the cache untouched.
			if (buttonRes == R.id.basedialog_ok) {
				GTManager.getInstance().clearCache();
				MyToast.getInstance().show(AppMain.getInstance().getString(R.string.deleteCacheOK)
						);
			}
		}
	}
