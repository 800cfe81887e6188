/*
 * Shows one day's order history as a list that a selector head can narrow. onCreateView builds the
 * views and, when the network is up, fetches orders for the "curSelectedDate" argument on a worker
 * thread; loadOrders runs the same fetch for another date. Each finished fetch and each filter
 * change posts message 1 to messageHandler. Its callback runs on the UI thread, dismisses the
 * loading dialog, toggles the empty and data views, and refills the adapter through filterOrders
 * for the head's selectedIndex. filterOrders also rebuilds the static statistics map with counts
 * for the orders it keeps.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.pages.PushMsgTabFragment;
import com.velvino.gts.pages.dialog.LoadingDialog;
import com.velvino.gts.pages.menu.hist.data.HistoryDataGetUtils;
import com.velvino.gts.pages.menu.hist.data.order.Order;
import com.velvino.gts.util.CommonUtils;
import com.velvino.gts.util.NetworkMonitor;
import com.velvino.gts.views.EfficientListView;
import com.velvino.gts.views.MyToast;
import com.velvino.gts.views.SelectHeadView;
import com.velvino.gts.views.SelectHeadView$OnTypeClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainOrderFragment extends PushMsgTabFragment {

    private TextView titleView;
    /** 无数据时显示 */
    private View emptyView;
    /** 请求到数据后显示 */
    private View dataView;
    /**
     * Created once in onCreateView and kept if that method runs again; while it is null, the
     * handler callback skips list updates.
     */
    HistoryOrderDataAdapter adapter = null;
    EfficientListView listView = null;
    LoadingDialog loadingDialog;
    SelectHeadView headView;
    private LinearLayout headContainer;

    /**
     * Result of the last fetch, written by the worker thread and read by filterOrders on the UI
     * thread after message 1; the callback treats null as a failed fetch.
     */
    List orders;
    /**
     * Bound to the UI thread's looper in onCreateView; every method that posts to it needs
     * onCreateView to have run first.
     */
    Handler messageHandler;
    /**
     * Static, so every instance shares one map. filterOrders clears it and stores "exeValue",
     * "syscancelValue" and "handcancelValue" for the orders it kept, and leaves it empty when
     * there are no orders.
     */
    public static HashMap statistics = new HashMap();
    /**
     * Lets onResume() skip its filter reset on its first call only.
     */
    private boolean firstLoad = true;

    /**
     * Adds a blank, disabled footer of dimen_footer_hist height below the rows; passing false for
     * isSelectable keeps taps on it from reaching itemClickListener. It is called before
     * setAdapter, which older ListView versions require for footers.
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
            // Every message dismisses the dialog, whether it comes from a finished fetch or from a
            // filter change.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    // Message 1 serves both a finished fetch and a filter change; a filter change
                    // re-filters the cached orders without a new request.
                    updateEmptyState(orders);
                    if (adapter != null) {
                        if (orders == null) {
                            if (getActivity() != null) {
                                MyToast.getInstance().show(getActivity().getResources().getString(R.string.request_date_fail));
                            }
                        } else {
                            // Filtering by the head's current index keeps the user's filter across
                            // fetches; e.g. selectedIndex 2 shows only orders with product code
                            // "023".
                            adapter.setData(filterOrders(headView.selectedIndex));
                            adapter.notifyDataSetChanged();
                            listView.setAdapter(adapter);
                            listView.setSelection(0);
                        }
                    }
                    // Runs on every message 1, including a failed fetch; in that case filterOrders
                    // is not called and statistics keep their previous values.
                    headView.updateView();
                    break;
            }
            // Returning false lets Handler.handleMessage run after this callback as well.
            return false;
        }
    };

    /**
     * Makes a new non-cancelable dialog on each call and stores it in loadingDialog, which is the
     * one the handler callback and onDetach dismiss.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelable(false);
        loadingDialog.hideMessage(getString(R.string.loading_wait));
        loadingDialog.show();
    }

    /**
     * A null or empty list shows emptyView and hides dataView; any other list does the reverse.
     */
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
        View inflate = inflater.inflate(R.layout.hist_main_order, container, false);
        emptyView = inflate.findViewById(R.id.empty_layout);
        listView = (EfficientListView) inflate.findViewById(R.id.list_view);
        dataView = inflate.findViewById(R.id.hist_view);
        headContainer = (LinearLayout) inflate.findViewById(R.id.head_container);

        // A selection change on the head only posts message 1, and the callback re-filters the
        // orders already held.
        headView = new HistoryOrderHeadView(getActivity());
        headView.setOnTypeClickListener(new SelectHeadView$OnTypeClickListener() {
            public void onTypeClick(int selectedIndex) {
                messageHandler.sendEmptyMessage(1);
            }
        });
        headContainer.addView(headView);

        titleView = (TextView) inflate.findViewById(R.id.main_hist_title_text);
        titleView.setText(getActivity().getString(R.string.order_execute_hist));

        if (adapter == null) {
            adapter = new HistoryOrderDataAdapter(getActivity());
        }
        addFooterSpace();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setCacheColorHint(0);
        listView.setDivider(null);

        messageHandler = new Handler(handlerCallback);
        final String date = getArguments().getString("curSelectedDate");
        // With no network, no request is made and no dialog is shown, and the views stay as the
        // layout left them until loadOrders runs.
        if (NetworkMonitor.isNetworkAvailable()) {
            showLoadingDialog();
            new Thread() {
                @Override
                public void run() {
                    orders = HistoryDataGetUtils.fetchOrders(date, date);
                    messageHandler.sendEmptyMessage(1);
                }
            }.start();
        }

        return inflate;
    }

    /**
     * Refetches orders for another date on a worker thread. Unlike onCreateView, it does not check
     * the network, and messageHandler must already exist.
     */
    public void loadOrders(final String date) {
        showLoadingDialog();
        new Thread() {
            @Override
            public void run() {
                orders = HistoryDataGetUtils.fetchOrders(date, date);
                messageHandler.sendEmptyMessage(1);
            }
        }.start();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (!visible) {
            if (headView.selectedIndex != 0) {
                headView.selectedIndex = 0;
                messageHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Builds the visible list and the statistics counts in one pass. Index 1 keeps product code
     * "022", index 2 keeps "023", and any other index keeps every order. The method is
     * synchronized on this fragment, so two calls on the same instance do not interleave.
     */
    synchronized public List filterOrders(int selectedIndex) {
        statistics.clear();
        List resultList = new ArrayList();
        if (orders == null || orders.size() < 1) {
            return resultList;
        }

        int i, temp;
        Order each;

        int exe = 0;
        int hand = 0;
        int sys = 0;

        for (i = 0; i < orders.size(); i++) {
            each = (Order) orders.get(i);
            switch (selectedIndex) {
                default:
                    resultList.add(each);
                    break;
                case 1:
                    if ("022".equals(each.getProductcode())) {
                        resultList.add(each);
                    } else {
                        // continue skips the flag count, so statistics describe only the kept
                        // orders.
                        continue;
                    }
                    break;
                case 2:
                    if ("023".equals(each.getProductcode())) {
                        resultList.add(each);
                    } else {
                        continue;
                    }
                    break;
            }
            // The flag must parse as an integer, or parseInt throws NumberFormatException. Flags
            // -1, -7 and -8 count as hand cancels, other values below -1 count as system cancels,
            // and the rest (0 and above) count as executed; e.g. flags 0, -1 and -3 give exe 1,
            // hand 1 and sys 1.
            temp = Integer.parseInt(each.getFlag());
            // 取消
            if (temp == -1 || temp == -7 || temp == -8) {
                hand++;
            } else if (-1 > temp) {
                sys++;
            } else {
                exe++;
            }
        }
        statistics.put("exeValue", exe);
        statistics.put("syscancelValue", sys);
        statistics.put("handcancelValue", hand);

        return resultList;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A fetch can still be running when the fragment detaches, so its dialog is dismissed here
        // rather than by the callback.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first call only clears firstLoad. Later calls reset the filter to index 0, the same
        // way setUserVisibleHint(false) does.
        if (firstLoad) {
            firstLoad = false;
            return;
        }
        if (headView.selectedIndex != 0) {
            headView.selectedIndex = 0;
            messageHandler.sendEmptyMessage(1);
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
            // adapter's orders directly; if getOrder returns null, nothing opens.
            Order order = adapter.getOrder(position);
            if (order != null) {
                HistoryOrderDetailsDialog.create(getActivity(), order).show();
            }
        }
    };
}
