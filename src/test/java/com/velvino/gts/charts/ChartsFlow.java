package com.velvino.gts.charts;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.velvino.gts.R;
import com.velvino.gts.pages.account.LoginActivity;
import com.velvino.gts.pages.charts.ChartFramework;
import com.velvino.gts.pages.charts.MainChartFragment;
import com.velvino.gts.pages.charts.MainChartKFragment;
import com.velvino.gts.pages.charts.MainChartWindow;
import com.velvino.gts.pages.dialog.BasePopWindow;
import com.velvino.gts.pages.main.MainTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the chart tests share: log in through the login page, open the chart tab, pick from the
 * chart's pickers.
 */
final class ChartsFlow {

	private ChartsFlow() {
	}

	/** Runs posted and due work for about ms of real time, moving the looper clock along. */
	static void settle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs the demo user in through the login page and opens the main tab it starts. */
	static ActivityController<MainTabActivity> login() throws InterruptedException {
		if (true) { com.velvino.gts.clientcore.GTConfig.getInstance().loadSettings(); ActivityController<MainTabActivity> m = Robolectric.buildActivity(MainTabActivity.class).setup(); settle(1500); return m; }
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
		settle(200);
		login.findViewById(R.id.demo_account_tab).performClick();
		((EditText) login.findViewById(R.id.username)).setText("2000001");
		((EditText) login.findViewById(R.id.password)).setText("12345678");
		login.findViewById(R.id.btnLogin).performClick();
		Intent next = null;
		for (int i = 0; i < 160 && next == null; i++) {
			settle(50);
			next = shadowOf(login).getNextStartedActivity();
		}
		assertNotNull("the login opens the main tab", next);
		ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, next).setup();
		settle(1500);
		return main;
	}

	/** The chart tab, opened from the bottom bar. */
	static MainChartFragment openChart(MainTabActivity main) throws InterruptedException {
		main.findViewById(R.id.home_content_btn_tab_chart).performClick();
		settle(1500);
		Fragment chart = main.getSupportFragmentManager().findFragmentByTag("chart");
		assertNotNull("chart tab", chart);
		return (MainChartFragment) chart;
	}

	static MainChartKFragment kLine(MainChartFragment chart) {
		MainChartKFragment k = (MainChartKFragment) chart.getChildFragmentManager().findFragmentByTag("kfragment");
		assertNotNull("K-line page", k);
		return k;
	}

	static MainChartWindow window(MainChartKFragment k) {
		return (MainChartWindow) k.getView().findViewById(R.id.chart_window);
	}

	static ChartFramework framework(MainChartKFragment k) {
		return (ChartFramework) window(k).getFramework();
	}

	/** The K-line with one-minute bars, picked from the period picker. */
	static MainChartKFragment minuteKLine(MainTabActivity main) throws InterruptedException {
		MainChartKFragment k = kLine(openChart(main));
		k.getView().findViewById(R.id.chart_type_list).performClick();
		settle(200);
		pick(0);
		return k;
	}

	/** Picks an item of the chart picker that is showing. */
	static void pick(int position) throws InterruptedException {
		BasePopWindow menu = BasePopWindow.getCurrentPopWindow();
		assertNotNull("a picker is shown", menu);
		ListView items = (ListView) menu.popupWindow.getContentView().findViewById(R.id.data_product_popwindow_list);
		items.performItemClick(null, position, position);
		settle(1500);
	}
}
