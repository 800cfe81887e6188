/*
 * Shows the bulletin list as three tabs. Each tab hosts one NewsTypeFragment, tagged "bulletin"
 * plus its type, and only one is shown at a time. The static currentTabType keeps the chosen tab
 * across instances and is re-applied on create and on each new intent. The static instance gives
 * other code the live screen. Tab badges are reread from the saved counts on each resume.
 */
package com.velvino.gts.pages.menu.bulletin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.pages.PushMsgTabFragment;
import com.velvino.gts.pages.news.NewsTypeFragment;
import com.velvino.gts.views.CommonTitleBar;

/**
 * 公告列表：三个标签（类型 "1"、"2"、"3"），每个标签是一类公告（contenttype1 为 4）的列表，
 * 标签上的角标是该类未读推送数 sys_notifi_count&lt;类型&gt;。
 */
public class BulletinListActivity extends FragmentStateControlActivity implements OnClickListener {

	/** 当前标签的类型，详情页返回时据此选中标签 */
	public static String currentTabType = "1";
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points here, so a newer instance
	 * is not cleared by an older one.
	 */
	private static BulletinListActivity instance = null;

	/**
	 * TAB_TYPES, TAB_IDS and BUBBLE_IDS are parallel: index i is the same tab in each.
	 */
	private static final String[] TAB_TYPES = { "1", "2", "3" };
	private static final int[] TAB_IDS = { R.id.bulleti_important, R.id.bulleti_rest, R.id.bulleti_maintaining };
	private static final int[] BUBBLE_IDS = { R.id.bulleti_important_bubble, R.id.bulleti_rest_bubble,
			R.id.bulleti_maintaining_bubble };

	CommonTitleBar titleBar;
	private PushMsgTabFragment currentFragment = null;

	public static BulletinListActivity getInstance() {
		return instance;
	}

	/**
	 * 打开公告列表；已打开时回到它
	 * @param activity
	 */
	public static void start7(Activity activity) {
		Intent intent = new Intent(activity, BulletinListActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, a running instance is brought back and gets onNewIntent
		// instead of a second copy being created.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bulletin_list);
		super.onCreate(savedInstanceState);
		instance = this;
		titleBar = (CommonTitleBar) findViewById(R.id.bulletin_title_bar);
		titleBar.setAppTitle(getString(R.string.menu_list_gts_bulletin));
		titleBar.setLeftResource(R.string.main_menu_item_sys);
		titleBar.setTitleTextSize();
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(TAB_IDS[i]).setOnClickListener(this);
		}
		selectTab(currentTabType);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-applies the type, which may have changed while this screen was in the background.
		selectTab(currentTabType);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshBadges();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the reference only if it still points to this instance.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			// A tap is matched by view id, and the same index gives its type.
			if (v.getId() == TAB_IDS[i]) {
				selectTab(TAB_TYPES[i]);
			}
		}
	}

	/**
	 * 显示某类公告，第一次显示时创建它的列表
	 */
	void selectTab(String type) {
		currentTabType = type;
		for (int i = 0; i < TAB_IDS.length; i++) {
			// Marks only the tab whose type matches as selected.
			findViewById(TAB_IDS[i]).setSelected(TAB_TYPES[i].equals(type));
		}
		// Type "2" gives the tag "bulletin2".
		String tag = "bulletin" + type;
		PushMsgTabFragment fragment = (PushMsgTabFragment) fragmentManager.findFragmentByTag(tag);
		fragmentTransaction = fragmentManager.beginTransaction();
		// On a type's first show, its list is created with contenttype1 fixed at "4", contenttype2
		// set to the type, and its own tag.
		if (fragment == null) {
			fragment = new NewsTypeFragment();
			Bundle b = new Bundle();
			b.putString("contenttype1", "4");
			b.putString("contenttype2", type);
			b.putString("tag", tag);
			fragment.setArguments(b);
			fragmentTransaction.add(R.id.bulletin_content, fragment, tag);
		}
		// The previous list is hidden, not removed, so each list keeps its state.
		if (currentFragment != null && currentFragment != fragment) {
			fragmentTransaction.hide(currentFragment);
		}
		fragmentTransaction.show(fragment);
		fragmentTransaction.commitAllowingStateLoss();
		currentFragment = fragment;
	}

	/**
	 * 当前标签的类型
	 */
	public String initPendingTasks() {
		// Returns the type selectTab stored last.
		return currentTabType;
	}

	/**
	 * 当前标签的列表
	 */
	public PushMsgTabFragment runPendingTasks() {
		// Returns the list selectTab showed last, or null before the first selection.
		return currentFragment;
	}

	/**
	 * 按未读推送数刷新各标签的角标
	 */
	public void refreshBadges() {
		for (int i = 0; i < TAB_TYPES.length; i++) {
			// Key is "sys_notifi_count" plus the type, for example "sys_notifi_count3".
			int count = GTConfig.getInstance().getSavedInt("sys_notifi_count" + TAB_TYPES[i]);
			TextView bubble = (TextView) findViewById(BUBBLE_IDS[i]);
			bubble.setText(String.valueOf(count));
			// A count of zero or less hides the bubble.
			bubble.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
