/*
 * Date picker dialog built on a custom layout. The constructor inflates it, wires confirm and
 * cancel, centers and locks the pickers' text fields, initializes the DatePicker with the given
 * date and shows itself if the host activity is still running. Each date change refreshes the
 * header through onDateChanged and updateDateLabel. Confirm passes the picker's date to the
 * OnDateSetListener and dismisses, and the date survives state saving under three Bundle keys.
 * showDatePicker chooses this dialog or the platform DatePickerDialog by SDK level and forwards
 * the chosen date to one listener.
 */
package com.velvino.gts.pages.dialog;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velvino.gts.R;
import com.velvino.gts.app.SDKUtil;
import com.velvino.gts.pages.FragmentStateControlActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DPDialog extends Dialog implements DatePicker.OnDateChangedListener {
	
	/**
	 * Starting date as given; month is zero-based, as Calendar and DatePicker use it, so 0 is
	 * January.
	 */
	private int year;
    private int month;
    private int day;
    /**
     * Reused by updateDateLabel to turn the picker's fields into a timestamp for formatting.
     */
    private final Calendar calendar;
    private final DatePicker datePicker;
    private TextView dateHeader;
    private TextView confirmButton;
    private TextView cancelButton;
    /**
     * True while the header shows a formatted date; it keeps the select-day prompt from being set
     * again on every change.
     */
    private boolean dateLabelSet = true;
    private final DPDialog$OnDateSetListener dateSetListener;
    private Context context;
    
    public DPDialog(Context context, DPDialog$OnDateSetListener dateSetListener, int year, int month, int day) {
        super(context, R.style.Theme_LinedZoomBorderDialog);
        this.dateSetListener = dateSetListener;
        this.year = year;
        this.month = month;
        this.day = day;

        calendar = Calendar.getInstance();
        this.context = context;
        
        final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.datepicker_dialog_v11, null);
        datePicker = (DatePicker) view.findViewById(R.id.v11_datepicker);
        dateHeader = (TextView) view.findViewById(R.id.v11_date_label);
        confirmButton = (TextView) view.findViewById(R.id.v11_confirm);
        cancelButton = (TextView) view.findViewById(R.id.v11_cancel);

        // Confirm reports the date before dismissing; cancel only dismisses, so the listener is
        // not called.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDate();
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        styleNumberPickers(datePicker);
        // init sets the starting date and registers this dialog as the change listener; the header
        // is then filled directly for that starting date.
        datePicker.init(this.year, this.month, this.day, this);
        updateDateLabel(this.year, this.month, this.day);
        // The context is cast to FragmentStateControlActivity, so it must be one; showDatePicker
        // also calls show() after construction.
        if (this.context != null && !((FragmentStateControlActivity)this.context).isFinishing()) {
            show();
        }
        setContentView(view);
    }
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List findNumberPickers(ViewGroup group) {
        List numberPickers = new ArrayList();
        if (group != null) {
            for (int j = 0; j < group.getChildCount(); j++) {
                final View child = group.getChildAt(j);
                System.out.println("child ::" + child.getClass());
                if (child instanceof NumberPicker) {
                    numberPickers.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List result = findNumberPickers((ViewGroup)child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return numberPickers;
    }
	
	/**
	 * Returns the first EditText child, or null for a null picker or one without such a child.
	 */
	public static EditText findEditText(NumberPicker np) {
        if (np == null || np.getChildCount() < 1) {
        	return null;
        }
        for(int i=0; i < np.getChildCount(); i++) {
        	View view = np.getChildAt(i);
        	if (view instanceof EditText) {
        		return  (EditText) view;
        	}
        }
        return null;
    }
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void styleNumberPickers(ViewGroup ll) {
        final List numberPickers = new ArrayList();
        numberPickers.addAll(findNumberPickers(ll));
        if (numberPickers != null) {
            for (int i = 0; i < numberPickers.size(); i++) {
                NumberPicker np = (NumberPicker) numberPickers.get(i);
                EditText et = findEditText(np);
                if (et != null) {
                    et.setFocusable(false);
                    et.setGravity(Gravity.CENTER);
                    et.setTextSize(15);
                }
            }
        }
    }
	
	@Override
	public void onDateChanged(DatePicker view, int mYear, int mMonth,
			int mDay) {
		updateDateLabel(mYear, mMonth, mDay);
	}
	
	private void updateDateLabel(int year, int month, int day) {
        // With the calendar view hidden, the header shows the date with abbreviated weekday and
        // month plus the year; with it shown, the header switches once to the select-day prompt.
        if (!datePicker.getCalendarViewShown()) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            String dateSet = DateUtils.formatDateTime(context, calendar.getTimeInMillis(),
            		DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
            		| DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH);
            dateHeader.setText(dateSet);
            dateLabelSet = true;
        } else if (dateLabelSet) {
            dateLabelSet = false;
            dateHeader.setText(R.string.select_day);
        }
    }
	
	@Override
    public Bundle onSaveInstanceState() {
        // The picker's current values are saved rather than the constructor fields, so a date the
        // user changed is what gets restored.
        final Bundle state = super.onSaveInstanceState();
        state.putInt("year", datePicker.getYear());
        state.putInt("month", datePicker.getMonth());
        state.putInt("day", datePicker.getDayOfMonth());
        return state;
    }
	
	@Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        final int year = savedInstanceState.getInt("year");
        final int month = savedInstanceState.getInt("month");
        final int day = savedInstanceState.getInt("day");
        // Re-initializing with this as listener keeps later changes updating the header.
        datePicker.init(year, month, day, this);
        updateDateLabel(year, month, day);
    }
	
	final void confirmDate() {
        if (dateSetListener != null) {
            // Focus is cleared before the values are read; with no listener a confirm tap only
            // dismisses.
            datePicker.clearFocus();
            dateSetListener.onDateSet(datePicker, datePicker.getYear()
                    , datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }
	
	public static void showDatePicker(Context context, final DPDialog$OnCompDateSetListener listener, int year, int month, int day) {
        Dialog dateDialog;
        // On Honeycomb or later the custom dialog is used and its constructor may already have
        // shown it; older versions get the platform DatePickerDialog. Both wrappers drop the date
        // when listener is null.
        if (SDKUtil.isHoneycombOrLater()) {
            dateDialog = new DPDialog(context, new DPDialog$OnDateSetListener() {                
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                        int dayOfMonth) {
                    if (listener != null) {
                        listener.onDateSet(view, year, monthOfYear, dayOfMonth);
                    }
                }
            }, year, month, day);
        } else {
            dateDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                        int dayOfMonth) {
                    if (listener != null) {
                        listener.onDateSet(view, year, monthOfYear, dayOfMonth);
                    }
                }
            }, year, month, day);
        }
        dateDialog.show();
    }
}
