/*
 * Shows one day's settlement records as a list, with no filtering. onCreateView builds the views
 * and, when the network is up, fetches settles for the "curSelectedDate" argument on a worker
 * thread; loadSettles repeats the fetch for another date. Each finished fetch posts message 4 to
 * messageHandler. Its callback runs on the UI thread, dismisses the loading dialog, toggles the
 * empty and data views, and either hands the list to the adapter or shows a failure toast when the
 * result is null.
 */
package com.velvino.gts.pages.menu.hist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.pages.PushMsgTabFragment;
import com.velvino.gts.pages.dialog.LoadingDialog;
import com.velvino.gts.pages.menu.hist.data.HistoryDataGetUtils;
import com.velvino.gts.pages.menu.hist.data.settle.Settle;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.views.EfficientListView;
import com.velvino.gts.views.MyToast;

import java.util.List;

public class MainSettleFragment extends PushMsgTabFragment {

    private TextView titleView;
    /** 无数据时显示 */
    private View emptyView;
    /** 请求到数据后显示 */
    private View dataView;
    
    HistorySettleDataAdapter adapter = null;
    EfficientListView listView = null;
    LoadingDialog loadingDialog;

    /**
     * Last fetch result, written on the worker thread and read by the callback after message 4;
     * null marks a failed fetch.
     */
    List settles;
    Handler messageHandler;

    /**
     * Adds a disabled, non-selectable spacer footer of dimen_footer_hist height; it is called
     * before setAdapter, as older ListView versions require.
     */
    private void addFooterSpace() {
        int dimen_footer_hist = (int) getActivity().getResources().getDimension(R.dimen.dimen_footer_hist);
        View footerSpacer = new View(getActivity());
        footerSpacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dimen_footer_hist));
        footerSpacer.setEnabled(false);
        if (listView != null) {
            listView.addFooterView(footerSpacer, null, false);
        }
    }

    public final Handler.Callback handlerCallback = new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            // Every message dismisses the dialog, even one whose what value is not handled below.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            switch (msg.what) {
                case 4:
                    if (adapter != null) {
                        // Here the empty/data toggle sits inside the adapter check, so neither
                        // view changes while adapter is null.
                        updateEmptyState(settles);
                        if (settles == null) {
                            if (getActivity() != null) {
                                MyToast.getInstance().show(getActivity().getResources().getString(R.string.request_date_fail));
                            }
                        } else {
                            adapter.setData(settles);
                            adapter.notifyDataSetChanged();
                            // Setting the adapter again and selecting row 0 returns the list to
                            // its top after each load.
                            listView.setAdapter(adapter);
                            listView.setSelection(0);
                        }
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Makes a new non-cancelable dialog on each call and stores it where the callback and onDetach
     * can dismiss it.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelable(false);
        loadingDialog.hideMessage(getString(R.string.loading_wait));
        loadingDialog.show();
    }

    private void updateEmptyState(List list) {
        if (list == null || list.size() == 0) {
            dataView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            dataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.hist_main_settle, container, false);
        emptyView = inflate.findViewById(R.id.empty_layout);
        listView = (EfficientListView) inflate.findViewById(R.id.list_view);
        dataView = inflate.findViewById(R.id.hist_view);
        titleView = (TextView) inflate.findViewById(R.id.main_hist_title_text);
        titleView.setText(getActivity().getString(R.string.menu_history_settle_tab));

        if (adapter == null) {
            adapter = new HistorySettleDataAdapter(getActivity());
        }
        addFooterSpace();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setCacheColorHint(0);
        listView.setDivider(null);

        messageHandler = new Handler(handlerCallback);
        final String date = getArguments().getString("curSelectedDate");
        // With no network there is no request and no dialog, and the list stays as the layout left
        // it until loadSettles runs.
        if (NetworkMonitor.isNetworkAvailable()) {
            showLoadingDialog();
            new Thread() {
                @Override
                public void run() {
                    settles = HistoryDataGetUtils.fetchSettles(date, date);
                    messageHandler.sendEmptyMessage(4);
                }
            }.start();
        }

        return inflate;
    }

    /**
     * Needs onCreateView to have created messageHandler, and does not check the network first.
     */
    public void loadSettles(final String date) {
        showLoadingDialog();
        new Thread() {
            @Override
            public void run() {
                settles = HistoryDataGetUtils.fetchSettles(date, date);
                messageHandler.sendEmptyMessage(4);
            }
        }.start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismisses a dialog that is still up if the fragment detaches while a fetch is running.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView adapterView, View view, int position, long id) {
            // Taps for which CommonUtils.isDoubleClick() returns true are ignored.
            if (CommonUtils.isDoubleClick()) {
                return;
            }
            // The footer is not selectable and the list has no header, so position indexes the
            // adapter directly; the cast expects the adapter to hold Settle items.
            Settle settle = (Settle)adapter.getItem(position);
            if (settle != null) {
                HistorySettleDetailsDialog detailsDialog = HistorySettleDetailsDialog.create(getActivity(), settle);
                detailsDialog.show();
            }
        }
    };
}
