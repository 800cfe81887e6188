/*
 * Shows the tick records for one product and tick code in a list. start8 packs both values into
 * the launching intent. onCreate builds the title bar and list, shows a loading view, and calls
 * Web24kAPIUtil.getTicks on a worker thread. That thread stores the JSON in responseJson and posts
 * message 1. The UI-thread handler then either parses the JSON into the adapter or, when nothing
 * came back, shows a failure toast and closes the screen.
 */
package com.velvino.gts.pages.menu.hist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.velvino.gts.R;
import com.velvino.gts.app.AppActivities;
import com.velvino.gts.clientcore.types.DataItemResult;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.pages.account.WelcomeActivity;
import com.velvino.gts.util.ParserJsonDataUtil;
import com.velvino.gts.util.Web24kAPIUtil;
import com.velvino.gts.views.CommonTitleBar;
import com.velvino.gts.views.EfficientListView;
import com.velvino.gts.views.MyToast;

public class TickcodeActivity extends FragmentStateControlActivity {
	/**
	 * The extra keys written here must match the ones onCreate reads.
	 */
	public static void start8(Activity activity, String produceId, String tickcode) {
		Intent intent = new Intent(activity, TickcodeActivity.class);
		intent.putExtra("produceID", produceId);
		intent.putExtra("tickcode", tickcode);
		activity.startActivity(intent);
	}

	private CommonTitleBar titleBar;
	EfficientListView listView;
	TickcodeAdapter adapter;
	View loadingView;

	/**
	 * Starts empty, which the handler treats the same as a failed request.
	 */
	String responseJson = "";
	/**
	 * Created during construction on the main thread, so its messages are handled there.
	 */
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                	if (responseJson != null && !"".equals(responseJson)) {
                		DataItemResult dataItemResult = ParserJsonDataUtil.parseTickData(responseJson);
                		adapter.addResult(dataItemResult);
                		adapter.notifyDataSetChanged();
                		listView.setAdapter(adapter);
                		// After loading, scrolls so that row 5 is selected.
                		listView.setSelection(5);
                	} else {
                		MyToast.getInstance().show(getString(R.string.request_date_fail));
                		finish();
                	}

                    // Hidden on success and on failure alike.
                    loadingView.setVisibility(View.GONE);
                    break;
            }
        }
    };

	/**
	 * Inflates list_item_empty so it can be added as the list's footer.
	 */
	public View initPendingTasks() {
		LayoutInflater viewInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View localView = viewInflater.inflate(R.layout.list_item_empty,
				null);
		return localView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A non-null saved state means the activity is being recreated. In that case it asks
		// AppActivities to finish all activities and launches WelcomeActivity instead of building
		// this screen.
		if (savedInstanceState != null) {
			AppActivities.getInstance().finishAll(null);
			WelcomeActivity.launch(this);
		} else {
			setContentView(R.layout.activity_security);
			titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
			titleBar.setAppTitle(getString(R.string.order_serials));
			titleBar.setLeftResource(R.string.titlebar_back);
			titleBar.setTitleTextSize();

			final String produceId = getIntent().getStringExtra("produceID");
			final String tickcode = getIntent().getStringExtra("tickcode");

			listView = (EfficientListView) findViewById(R.id.list_view);
			adapter = new TickcodeAdapter(this, tickcode);
			listView.addFooterView(initPendingTasks());
			listView.setAdapter(adapter);
			loadingView = findViewById(R.id.loading_bg);
			loadingView.setVisibility(View.VISIBLE);

			new Thread(new Runnable() {
				@Override
				public void run() {
					responseJson = Web24kAPIUtil.getTicks(produceId, tickcode);
					handler.sendEmptyMessage(1);
				}
			}).start();
		}
	}
}
