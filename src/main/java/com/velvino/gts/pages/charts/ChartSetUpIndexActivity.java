/*
 * Screen for editing indicator parameters: a list of names (tip names, then period names) plus one
 * row per parameter of the selected name. runPendingTasks reads the parameters from
 * AnalysisIndicatorMgr, builds each row and fills three parallel arrays, paramValues, minValues
 * and maxValues, indexed by row order. Those arrays are shared with the EditTextMonitor of each
 * row and with the save button. Save checks each value against its bounds, passes it to the
 * manager, stores the list comma-joined in GTConfig under the name and submits. Reset applies
 * resource defaults and rebuilds the rows, and a list tap rebuilds them for the tapped name.
 */
package com.velvino.gts.pages.charts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvino.gts.R;
import com.velvino.gts.clientcore.GTConfig;
import com.velvino.gts.pages.FragmentStateControlActivity;
import com.velvino.gts.trade.AnalysisFormularContent;
import com.velvino.gts.trade.AnalysisFormularContent$FormularParam;
import com.velvino.gts.trade.AnalysisIndicatorMgr;
import com.velvino.gts.trade.Periodicity;
import com.velvino.gts.util.StringFormatter;
import com.velvino.gts.views.NumberInput;
import com.velvino.gts.views.CommonTitleBar;
import com.velvino.gts.views.EfficientListView;

import java.util.ArrayList;

public class ChartSetUpIndexActivity extends FragmentStateControlActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private EfficientListView listView;
    private SetChartIndexListAdapter adapter;
    /**
     * Position of formularName in the list data; it stays 0 when no entry matches.
     */
    private int selectedIndex = 0;
    /**
     * Name whose parameters are shown; replaced by the intent extra and by list taps.
     */
    private String formularName = "BBI";

    private TextView saveButton;
    private TextView resetButton;
    private LinearLayout paramsContainer;
    private CommonTitleBar titleBar;
    private ChartTypeData chartTypeData;

    private LinearLayout paramsLayout;
    private TextView emptyView;

    /**
     * The name travels in the "mCurFormularName" extra, which onCreate reads back into
     * formularName.
     */
    public static void start(Activity activity, String name) {
        Intent intent = new Intent(activity, ChartSetUpIndexActivity.class);
        intent.putExtra("mCurFormularName", name);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.chart_setup_indicator);
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            formularName = getIntent().getStringExtra("mCurFormularName");
        }
        chartTypeData = ChartTypeData.getInstance();
        bottomTabView.setTabButtonState(R.id.tab_product);
        titleBar = (CommonTitleBar) this.findViewById(R.id.titlebar);
        titleBar.setAppTitle(getString(R.string.index_parameter_set));
        titleBar.setTitleTextSize();
        titleBar.setLeftResource(R.drawable.btn_back);
        titleBar.setLeftButtonVisible(true);
        listView = (EfficientListView) findViewById(R.id.chart_setup_indicator_list);

        emptyView = (TextView) findViewById(R.id.chart_setup_indicator_empty);
        paramsContainer = (LinearLayout) findViewById(R.id.params_container);
        paramsLayout = (LinearLayout) findViewById(R.id.params_layout);

        saveButton = (TextView) findViewById(R.id.chart_setup_indicator_save);
        resetButton = (TextView) findViewById(R.id.chart_setup_indicator_reset);

        saveButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        // initPendingTasks runs as the argument, so selectedIndex is already updated when the next
        // line copies it into the adapter.
        adapter = new SetChartIndexListAdapter(this, initPendingTasks());
        adapter.selectedIndex = selectedIndex;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setSelection(selectedIndex);

        // Rows are built once the list is set up, for the name found above.
        runPendingTasks();
    }

    /**
     * Returns the first min(paramCount, params.length) entries of the formula content; for
     * example, paramCount 5 with 3 params gives 3. MA always yields 4, and an unknown name gives
     * an empty list.
     */
    private ArrayList getFormularParams(String name) {
        ArrayList params = new ArrayList();
        AnalysisFormularContent content = AnalysisIndicatorMgr.instance().getFormularContent(name);
        if (content != null) {
            int paramCount = 0;
            if (content.paramCount > content.params.length) {
                paramCount = content.params.length;
            } else {
                paramCount = content.paramCount;
            }
            if (name.equals("MA")) {
                paramCount = 4;
            }
            if (paramCount > 0) {
                for (int i = 0; i < paramCount; i++) {
                    params.add(content.params[i]);
                }
            }
        }
        return params;
    }

    /**
     * Builds the list data as all tip names followed by all period names, and sets selectedIndex
     * to the first entry equal to formularName.
     */
    private ArrayList initPendingTasks() {
        ArrayList mListData = new ArrayList();

        String[] titleTypes = chartTypeData.getTipNames();
        String[] klineTypes = chartTypeData.getPeriodNames();

        for (int i = 0; i < titleTypes.length; i++) {
            mListData.add(titleTypes[i]);
        }

        for (int i = 0; i < klineTypes.length; i++) {
            mListData.add(klineTypes[i]);
        }

        int len = mListData.size();
        for (int i = 0; i < len; i++) {
            if (formularName.equals(mListData.get(i))) {
                selectedIndex = i;
                break;
            }
        }

        return mListData;
    }

    /**
     * Rebuilds the parameter rows for formularName. Callers clear paramsContainer first, since
     * rows are only ever appended here.
     */
    private void runPendingTasks() {
        ArrayList params = getFormularParams(formularName);
        // The three arrays are recreated on every call and sized to the parameter count, so index
        // i always means row i.
        paramValues = new String[params.size()];
        maxValues = new String[params.size()];
        minValues = new String[params.size()];

        // With no parameters, the arrays stay empty, so save stores nothing and only submits.
        if (params.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            paramsLayout.setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < params.size(); i++) {
            final AnalysisFormularContent$FormularParam item = (AnalysisFormularContent$FormularParam) params.get(i);
            // The text box starts with paramValue formatted to two decimals.
            paramValues[i] = StringFormatter.formatTwoDecimals(item.paramValue);
            LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.chart_setup_indicator_setup_item, null);
            final ChartSetUpIndexActivity$ParamsView param = new ChartSetUpIndexActivity$ParamsView();
            param.nameView = (TextView) view.findViewById(R.id.chart_setup_indicator_setup_name);
            param.valueInput = (NumberInput) view.findViewById(R.id.chart_setup_indicator_setup_input);
            param.valueInput.setDigitLimits(4, 2);
            param.seekBar = (SeekBar) view.findViewById(R.id.seekBar);
            param.minView = (TextView) view.findViewById(R.id.chart_setup_indicator_setup_min);
            param.maxView = (TextView) view.findViewById(R.id.chart_setup_indicator_setup_max);
            // The tag lets the listener below find this row's label and input from the seek bar
            // alone.
            param.seekBar.setTag(param);

            param.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                // True only between touch start and stop, so setProgress calls made by the text
                // monitor do not write back into the text box.
                boolean isCanChange = false;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (isCanChange) {
                        ChartSetUpIndexActivity$ParamsView vv = (ChartSetUpIndexActivity$ParamsView) seekBar.getTag();
                        // For the 0.1 minimum, progress 0 shows "0.1" and any other progress shows
                        // itself.
                        if (vv.minView.getText().toString().equals("0.1")) {
                            if (progress == 0) {
                                vv.valueInput.setText("0.1");
                            } else {
                                vv.valueInput.setText(progress + "");
                            }

                        } else {
                            int pp = Integer.valueOf(vv.minView.getText().toString());
                            System.out.println("progress  == " + progress);
                            // Below the lower bound, the bound is added; for example, min 5 and
                            // progress 3 show 8, while progress 7 shows 7.
                            if (progress < pp) {
                                vv.valueInput.setText((progress + pp) + "");
                            } else {
                                vv.valueInput.setText((progress) + "");
                            }
                        }
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    isCanChange = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isCanChange = false;
                }
            });
            param.nameView.setText(item.paramLabel);
            param.valueInput.setText(paramValues[i]);
            // The max is set before the progress so the starting value is not clamped to an older
            // max; it is set again below once MA is checked.
            param.seekBar.setMax((int) item.paramUpper);
            // A fractional value is rounded up; for example, 2.5 starts the bar at 3.
            param.seekBar.setProgress((int) Math.ceil(item.paramValue));
            // Only the "p" parameter of BOLL has a fractional lower bound of 0.1. Every other
            // parameter uses paramLower rounded to an int.
            if ("BOLL".equals(formularName) && "p".equals(item.paramLabel)) {

                param.minView.setText("0.1");
                minValues[i] = String.valueOf(0.1);
                param.valueInput.setMin(0.1);

            } else {
                // paramLower is rounded, for example 4.6 gives "5"; minValues holds the same
                // string, which the monitor parses with Integer.valueOf.
                param.minView.setText("" + Math.round(item.paramLower) + "");
                minValues[i] = String.valueOf(Math.round(item.paramLower));
                param.valueInput.setMin(item.paramLower);
            }

            // MA parameters are bounded at 300 whatever paramUpper says.
            if ("MA".equals(formularName)) {
                param.maxView.setText("300");
                maxValues[i] = String.valueOf(300);
                param.seekBar.setMax(300);
            } else {
                param.maxView.setText("" + (int)item.paramUpper + "");
                // The save check uses Math.round of paramUpper; for example, 99.6 gives "100".
                maxValues[i] = String.valueOf(Math.round(item.paramUpper));
                param.seekBar.setMax((int) item.paramUpper);
            }
            // The monitor gets paramValues itself, so its writes land in the array save reads.
            param.valueInput.addTextChangedListener(
                    new ChartSetUpIndexActivity$EditTextMonitor(this, i, paramValues, param.seekBar));
            paramsContainer.addView(view);
            emptyView.setVisibility(View.GONE);
            paramsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the save and reset buttons.
     */
    @Override
    public void onClick(View v) {
        AnalysisIndicatorMgr mgr = AnalysisIndicatorMgr.instance();
        switch (v.getId()) {
            case R.id.chart_setup_indicator_save: {
                String changedParams = "";
                // Position passed to the manager; it advances with i, one per parameter.
                int index = 0;
                // Stops at the first bad value with a toast. Values before it have already been
                // passed to setFormularParameter but are neither stored in GTConfig nor submitted.
                for (int i = 0; i < paramValues.length; i++) {
                    String s = paramValues[i];
                    try {
                        double value = Double.parseDouble(s);
                        // Bounds are compared as doubles; for example, with min "5" and max "300",
                        // a value of 301 or 4.5 is rejected.
                        if (value > Double.parseDouble(maxValues[i]) || value < Double.parseDouble(minValues[i])) {

                            String str = getResources().getString(
                                    R.string.index_parameter_set_hint, minValues[i], maxValues[i]);
                            Toast.makeText(this, str, Toast.LENGTH_LONG).show();
                            // out of range: nothing is saved
                            return;
                        }
                        // Values are always set under the M01 periodicity code.
                        mgr.setFormularParameter(formularName, Periodicity.M01.getCode(), index, value);
                        // For example, 5 and 10 build "5.0,10.0,"; the trailing comma is cut below
                        // before storing.
                        changedParams += value + ",";
                    } catch (NumberFormatException ee) {
                        String str = getResources().getString(
                                R.string.index_parameter_set_hint, minValues[i], maxValues[i]);
                        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
                        // not a number: nothing is saved
                        return;
                    }
                    index++;
                }
                if (!"".equals(changedParams)) {
                    changedParams = changedParams.substring(0, changedParams.length() - 1);
                    GTConfig.getInstance().saveString(formularName, changedParams);
                }
                // Submitted even when no parameters exist.
                mgr.submitFormularParameterChanges(formularName);
                Toast.makeText(this, R.string.chart_setup_indicator_saved, Toast.LENGTH_LONG)
                        .show();
            }
                break;
            case R.id.chart_setup_indicator_reset:
                // applyDefaults pushes the resource defaults to the manager and returns them
                // comma-joined for GTConfig.
                String changedParams = ChartTypeData.getInstance().applyDefaults(formularName);
                GTConfig.getInstance().saveString(formularName, changedParams);
                mgr.submitFormularParameterChanges(formularName);
                // Old rows are removed before the rebuild, or the new rows would be appended under
                // them.
                paramsContainer.removeAllViews();
                runPendingTasks();
                break;
        }
    }

    /**
     * Package-private so EditTextMonitor can read and write them directly.
     */
    String[] paramValues;
    String[] minValues;
    private String[] maxValues;

    @Override
    public void onItemClick(AdapterView parent, View view, int index, long id) {
        // The tapped entry becomes the selection, and the rows are rebuilt for its name.
        adapter.setSelectedIndex(index);
        paramsContainer.removeAllViews();
        formularName = (String) adapter.getItem(index);
        runPendingTasks();
    }
}
