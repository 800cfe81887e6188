/*
 * Builds the main menu tab: a title bar with a chat button and a list of menu entries from
 * MainMenuListAdapter, plus an account-logout button. A tap on a list row is routed by the row's
 * icon resource id to the matching screen, web page or dialog, often after a guest-login check, a
 * network check, or both. Several entries clear badge flags in GTConfig, then refresh the adapter
 * and MainTabActivity's system icon so both show the cleared state. A broadcast receiver
 * registered in onCreateView refreshes the list on demand, and is unregistered in whichever of
 * onDestroyView or onDetach runs first.
 */
package com.velvino.gts.pages.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvino.gts.R;
import com.velvino.gts.app.AppMain;
import com.velvino.gts.app.db.AppCoreInfo;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.clientcore.GTManager;
import com.velvino.gts.clientcore.types.DataItemDetail;
import com.velvino.gts.clientcore.types.GTSUserInfo;
import com.velvino.gts.pages.PushMsgTabFragment;
import com.velvino.gts.pages.dialog.BaseDialog$DialogBtnClickListener;
import com.velvino.gts.pages.dialog.LoadingDialog;
import com.velvino.gts.pages.dialog.LoginDialog;
import com.velvino.gts.pages.dialog.PopupConfirmDialog;
import com.velvino.gts.pages.dialog.PopupDoubleBtnDialog;
import com.velvino.gts.pages.menu.AboutActivity;
import com.velvino.gts.pages.menu.CallUsActivity;
import com.velvino.gts.pages.menu.CommonEmbedWebPageActivity;
import com.velvino.gts.pages.menu.HandoverLanguageActivity;
import com.velvino.gts.pages.menu.MainMenuListAdapter;
import com.velvino.gts.pages.menu.MyActivityActivity;
import com.velvino.gts.pages.menu.bulletin.BulletinListActivity;
import com.velvino.gts.pages.menu.hist.HistoryActivity;
import com.velvino.gts.pages.menu.warning.WarningManageActivity;
import com.velvino.gts.upgrade.AppVersionCheck;
import com.velvino.gts.upgrade.AppVersionCheck$UpgradeAction;
import com.velvino.gts.upgrade.AppVersionCheck$VERSION_CHECK_STATUS;
import com.velvino.gts.upgrade.UpgradeTool;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.GeneralUtils;
import com.velvino.gts.util.ListViewHeightBasedOnChildren;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.views.CommonTitleBar;
import com.velvino.gts.views.CommonTitleBar.BtnRightClickListener_QQ;
import com.velvino.gts.views.MyToast;
import com.umeng.analytics.MobclickAgent;

/**
 * 菜单
 * 
 */
public class MenuFragment extends PushMsgTabFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * 标题栏
	 */
	private CommonTitleBar titleBar3;
	/**
	 * Host activity, cached in onCreateView and passed to every screen and dialog launched from
	 * this menu; null until onCreateView has run.
	 */
	FragmentActivity activity;
	/** 菜单列表 */
	private ListView listView;
	/** 菜单列表适配器 */
	MainMenuListAdapter menuAdapter;

	/**
	 * Non-null only while registered; unregisterMsgReceiver sets it back to null.
	 */
	private MsgReceiver msgReceiver;

	/** 清除缓存时的加载框 */
	LoadingDialog loadingDialog = null;

	/**
	 * Registers the list-refresh receiver, inflates the layout, and wires the title bar, logout
	 * button and menu list to this fragment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		pendingTag = "sys";
		// The receiver is created and registered before the view is inflated, so a refresh
		// broadcast sent at any point while the view is built still reaches the adapter, which may
		// still be null at that moment.
		msgReceiver = new MsgReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.velvino.gts.pages.main.menuFragment.UPDATE_LISTVIEW");
		getActivity().registerReceiver(msgReceiver, intentFilter);

		View view = inflater.inflate(R.layout.tab_fragment_menu, container,
				false);
		// onClick handles this logout button; menu rows go through onItemClick instead.
		view.findViewById(R.id.menu_account_logout).setOnClickListener(this);

		activity = getActivity();

		titleBar3 = (CommonTitleBar) view
				.findViewById(R.id.menu_title_bar);
		titleBar3.setAppTitle(getString(R.string.menu_title));
		//手机qq
			titleBar3.setRightButton_qq(true);
			titleBar3.setRightBtnClickListener_QQ(new BtnRightClickListener_QQ() {
				@Override
				public void onRightButtonClickQq(int mRightButtonId) {
				    // The right title-bar button opens a chat URL only if the package named in the
				    // literal is installed; otherwise it shows the menu_actvity_qq message.
				    if(GeneralUtils.isAppInstalled(getActivity(),"com.tencent.mobileqq")){
				    	Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1"));
				    	startActivity(intent);
				    }else{
				    	GeneralUtils.showMessage(getActivity(),getString(R.string.menu_actvity_qq));
				    }
				}
			});
		titleBar3.setTitleTextSize();
		titleBar3.setLeftButtonVisible(false);

		// All list setup is guarded, so a layout without menu_listview leaves menuAdapter null,
		// and every later refresh checks for that.
		listView = (ListView) view.findViewById(R.id.menu_listview);
		if (listView != null) {
			menuAdapter = new MainMenuListAdapter(activity);
			listView.setAdapter(menuAdapter);
			listView.setOnItemClickListener(this);
			// Called after setAdapter, so the list already has its adapter when this helper runs.
			ListViewHeightBasedOnChildren
					.setListViewHeight(listView);
		}

		return view;
	}

	// 生命周期回调：注销广播接收器
	@Override
	public void onDetach() {
		super.onDetach();
		unregisterMsgReceiver();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unregisterMsgReceiver();
	}

	/**
	 * Safe to call more than once: the first call unregisters and clears the field, and later
	 * calls do nothing, which is why both onDestroyView and onDetach can call it.
	 */
	public void unregisterMsgReceiver() {
		if (msgReceiver != null) {
			getActivity().unregisterReceiver(msgReceiver);
			msgReceiver = null;
		}
	}

	/**
	 * 注销事件
	 */
	@Override
	public void onClick(View v) {
		// Drops a tap that CommonUtils.isDoubleClick flags, so one quick double tap cannot open
		// the logout dialog twice.
		if (CommonUtils.isDoubleClick())
			return;
		switch (v.getId()) {
		case R.id.menu_account_logout:
			PopupDoubleBtnDialog.createDefault(activity).show();
			break;
		}
	}

	/**
	 * Receives the completion signal from the clear-cache worker thread, so the loading dialog is
	 * dismissed and the toast shown through this Handler rather than from the worker.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 1 is acted on; the clear-cache thread is the one sender of it in this
			// code.
			if (msg.what == 1) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				MyToast.getInstance().show(
						AppMain.getInstance().getString(
								R.string.register_success));
			}
		}

	};

	/**
	 * Dispatches on the row's icon resource id, not its position, so reordering rows in the
	 * adapter does not change which action each one triggers.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (CommonUtils.isDoubleClick())
			return;
		if (menuAdapter != null && position >= 0
				&& position <= menuAdapter.getCount()) {
			int menuItemType = menuAdapter.getItemIcon(position);
			switch (menuItemType) {
			case R.drawable.menu_my_activity:
				// Guests get the login dialog; signed-in users open the page only if
				// checkNetwork() returns true.
				if (GTConfig.getInstance().isGuest) {
					LoginDialog.showLoginDialog(activity);
				} else if (NetworkMonitor.checkNetwork()) {
					MyActivityActivity.start6(activity);
				}
				break;
			case R.drawable.menu_clear_cache:
				// 清除缓存
				PopupDoubleBtnDialog.createFromResIdAndListener(activity,
						R.string.menu_clear_cache_confirm,
						new BaseDialog$DialogBtnClickListener() {
							@Override
							public void onButtonClick(View view, int buttonId) {
								// Only the OK button starts clearing; any other button just closes
								// the confirm dialog.
								if (buttonId == R.id.basedialog_ok) {
									loadingDialog = LoadingDialog.showLoading(
											activity, "",
											getString(R.string.menu_clearing_cache));
									// The clearing runs off the UI thread, while the loading
									// dialog stays up until the handler receives message 1.
									new Thread(new Runnable() {
										@Override
										public void run() {
											GTManager.getInstance().clearCache();
											AppCoreInfo.clearCache();
											// Posted only after both caches are cleared, so the
											// dialog closes after the work has finished.
											handler.sendEmptyMessage(1);
										}
									}).start();
								}
							}
						}).show();
				break;
			case R.drawable.menu_orders:
				// 报表查询
				if (menuAdapter != null) {
					menuAdapter.notifyDataSetChanged();
				}
				if (GTConfig.getInstance().isGuest) {
					LoginDialog.showLoginDialog(activity);
				} else {
					MobclickAgent.onEvent(getActivity(), "ReportForm");
					HistoryActivity.launch(activity, "deal");
				}
				break;
			case R.drawable.menu_staticorder:
				if (GTConfig.getInstance().isGuest) {
					LoginDialog.showLoginDialog(activity);
				} else if (NetworkMonitor.checkNetwork()) {
					// accType 2 selects the virtual-report URL and any other value the real-report
					// URL; then "&accountNo=" plus the user name is appended, so a name of "abc"
					// yields the chosen URL followed by "&accountNo=abc".
					String url = (GTConfig.getInstance().getAccType() == 2 ? getString(R.string.menu_virtual_report_url) : getString(R.string.menu_real_report_url));
					url = url + "&accountNo=" + GTSUserInfo.getInstance().name;
					CommonEmbedWebPageActivity.start(activity, url, true, true, R.string.menu_title, R.string.menu_orders_static);
				}
				break;
			case R.drawable.menu_homme:
				if (NetworkMonitor.checkNetwork()) {
					if (menuAdapter != null) {
						menuAdapter.notifyDataSetChanged();
					}
                    if (MainTabActivity.getInstance() != null) {
                        MainTabActivity.getInstance().sysIconVisibility();
                    }
					MobclickAgent.onEvent(getActivity(), "GTSTV");
					CommonEmbedWebPageActivity.start(activity,
							getString(R.string.zhibo_url), true, true,
							R.string.menu_title, R.string.webview_gsttv);
				}
				break;
			case R.drawable.menu_service:
				// 交易管家
				if (NetworkMonitor.checkNetwork()) {
					// The new-icon flag is cleared before the adapter refresh and
					// sysIconVisibility, so both redraw without the badge.
					GTConfig.getInstance().resetBoolean("sys_trade_new_icon");
					if (menuAdapter != null) {
						menuAdapter.notifyDataSetChanged();
					}
                    if (MainTabActivity.getInstance() != null) {
                        MainTabActivity.getInstance().sysIconVisibility();
                    }
					MobclickAgent.onEvent(getActivity(), "TradingTreasure");
					CommonEmbedWebPageActivity.start(activity,
							getString(R.string.guanjia_url), true, true,
							R.string.menu_title, R.string.webview_gsttguanjia);
				}
				break;

			case R.drawable.menu_transactior: {
				// 实时直播
				if (NetworkMonitor.checkNetwork()) {
					if (menuAdapter != null) {
						menuAdapter.notifyDataSetChanged();
					}
                    if (MainTabActivity.getInstance() != null) {
                        MainTabActivity.getInstance().sysIconVisibility();
                    }
					MobclickAgent.onEvent(getActivity(), "Real_timeLive");
					CommonEmbedWebPageActivity.start(activity,
							getString(R.string.live_url), true, true,
							R.string.menu_title, R.string.webview_living);
				}
			}
				break;
			case R.drawable.menu_rongya:
				// 短信预警 调原生界面
				if (menuAdapter != null) {
					menuAdapter.notifyDataSetChanged();
				}
                if (MainTabActivity.getInstance() != null) {
                    MainTabActivity.getInstance().sysIconVisibility();
                }
				WarningManageActivity.start(activity,
						WarningManageActivity.PAGE_SYS);
				break;
			case R.drawable.menu_hotspot:
				// 交易热点
				if (NetworkMonitor.checkNetwork()) {
					if (menuAdapter != null) {
						menuAdapter.notifyDataSetChanged();
					}
                    if (MainTabActivity.getInstance() != null) {
                        MainTabActivity.getInstance().sysIconVisibility();
                    }

					// Signed-in users get their login name after "&ac="; guests get the URL ending
					// in "&ac=" with nothing after it.
					String url = "";
					if (!GTConfig.getInstance().isGuest) {
						url = getString(R.string.menu_trade_url)
								+ "&ac="
								+ GTConfig.getInstance().getLoginName();
					} else {
						url = getString(R.string.menu_trade_url) + "&ac=";
					}

					CommonEmbedWebPageActivity.start(activity, url, true,
							true, R.string.menu_title,
							R.string.menu_trade_hotspot);
				}
				break;
			case R.drawable.menu_answer_questions:
				if (NetworkMonitor.checkNetwork()) {
					CommonEmbedWebPageActivity.start(activity,
							getString(R.string.quesition_url), true, true,
							R.string.menu_title,
							R.string.webview_quesition);
				}
				break;
			case R.drawable.menu_about:
				// 关于
				AboutActivity.start2(activity);
				break;
			case R.drawable.menu_language:
				HandoverLanguageActivity.start(activity);
				break;
			case R.drawable.menu_setting:
				if (NetworkMonitor.checkNetwork()) {
					// accType 2 gets an "unsupported" popup instead of the income page.
					if (GTConfig.getInstance().getAccType() == 2) {
						PopupConfirmDialog.createWithTitleAndMessage(getActivity(), "", getString(R.string.menu_virtual_account_unsupported)).show();
					} else {
                        CommonEmbedWebPageActivity.start(activity,
                                getString(R.string.menu_incomeimpact_url),
                                true, true, R.string.menu_title, R.string.menu_incomeimpact);
					}
				}
				break;
			case R.drawable.menu_call_us:
				CallUsActivity.start3(activity);
				break;
			case R.drawable.menu_trading_center:
				//  交易中心
				if (menuAdapter != null) {
					menuAdapter.notifyDataSetChanged();
				}
				if (GTConfig.getInstance().isGuest) {
					LoginDialog.showLoginDialog(activity);
				} else {
			        // For accType 2 a two-button prompt is shown whose OK opens the income page,
			        // and whose cancel button is relabelled; other account types open the exchange
			        // page once the network check passes.
			        if (GTConfig.getInstance().getAccType() == 2) {
			            PopupDoubleBtnDialog popupDb = PopupDoubleBtnDialog.createWithGravity(activity, activity.getString(R.string.common_dialog_title_notify), activity.getString(R.string.btn_hint_real), activity.getString(R.string.login_my_open_real_account), Gravity.CENTER, new BaseDialog$DialogBtnClickListener() {
                                @Override
                                public void onButtonClick(View view, int buttonId) {
                                    if (buttonId == R.id.basedialog_ok) {
                                        CommonEmbedWebPageActivity.start(activity, getString(R.string.menu_incomeimpact_url), true, true, R.string.menu_title, R.string.menu_incomeimpact);
                                    }
                                }
                            });
                            popupDb.setCancelButton(activity.getString(R.string.login_virtual_account), true);
                            popupDb.show();
                        } else {
                            if (NetworkMonitor.checkNetwork()) {
                                CommonEmbedWebPageActivity.start(activity, getString(R.string.menu_jys_url), true, true, R.string.menu_title, R.string.action_trade);
                            }
                        }
				}
				break;
			case R.drawable.menu_expert_attention:
				//  专家关注
				if (menuAdapter != null) {
					menuAdapter.notifyDataSetChanged();
				}
				if (NetworkMonitor.checkNetwork()) {
					CommonEmbedWebPageActivity.start(activity,
							getString(R.string.expert_attention_url), true, true,
							R.string.menu_title,
							R.string.rsts_zjgz);
				}
				break;
			case R.drawable.menu_gts_bulletin:
				//  公告
				if (NetworkMonitor.checkNetwork()) {
					
					// Resets the counters stored under "sys_notifi_count1" to "sys_notifi_count3"
					// before the refresh, so the badges redraw as zero.
					for (int type = 1; type <= 3; type++) {
						GTConfig.getInstance().saveInt("sys_notifi_count" + type, 0);
					}
					
					if (menuAdapter != null) {
						menuAdapter.notifyDataSetChanged();
					}
					if (MainTabActivity.getInstance() != null) {
						MainTabActivity.getInstance().sysIconVisibility();
					}
					BulletinListActivity.start7(activity);					
				}
				
				break;
			case R.drawable.menu_update:
				// 检查版本更新
				if (NetworkMonitor.checkNetwork()) {
					// The result arrives in the callback; only NORMAL_UPGRADE and FORCEUP_UPGRADE
					// open a dialog, and every other status is ignored.
					AppVersionCheck.getInstance().checkUpgrade(new AppVersionCheck$UpgradeAction() {
						@Override
						public void onVersionChecked(AppVersionCheck$VERSION_CHECK_STATUS status,
								String message, DataItemDetail detail) {
							if (status == AppVersionCheck$VERSION_CHECK_STATUS.NORMAL_UPGRADE) {
								UpgradeTool.getInstance().showDoubleButtonDialog(message, detail);
							} else if (status == AppVersionCheck$VERSION_CHECK_STATUS.FORCEUP_UPGRADE) {
								UpgradeTool.getInstance().showConfirmDialog(message, detail);
							}
						}
					});
				}
				break;
			// Opens the relogin confirm dialog without any guest or network check.
			case R.drawable.menu_exits: {
				PopupDoubleBtnDialog
						.createRelogin(activity)
						.show();
			}
				break;
			}
		}
	}

	/**
	 * Refreshes the list each time the tab becomes visible, so badge flags changed on other
	 * screens show up here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (menuAdapter != null) {
			menuAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Static nested receiver that keeps an explicit reference to its fragment, and does nothing
	 * but refresh the menu adapter.
	 */
	public static class MsgReceiver extends BroadcastReceiver {
		final MenuFragment fragment;

		public MsgReceiver(MenuFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, final Intent intent) {
			// The null check covers a broadcast that arrives before the list has been set up.
			if (fragment.menuAdapter != null) {
				fragment.menuAdapter.notifyDataSetChanged();
			}

		}
	}

}
