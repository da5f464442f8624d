/*
 * Shows a spinner-style date dialog for picking a date at least 13 years before today and returns
 * the choice as a timestamp string through a StringCallback. A caller may preload the dialog with
 * setSelectedDate. onCreateDialog parses that string or falls back to today's month and day 13
 * years back, caps the picker at the same limit, and restyles the dialog's inner views through
 * styleDatePicker. When the user confirms, onDateSet formats the chosen day as midnight with the
 * same pattern that is used for parsing, so its output can be fed back in as selectedDate.
 */
package com.lorvira.android.pickers.country.date;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorvira.android.R;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import unnamed.StringCallback;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Must be set before the user confirms a date, because onDateSet calls it without a null
     * check.
     */
    private StringCallback listener;

    /**
     * Expected in the form yyyy-MM-dd'T'HH:mm:ss.SSS'Z'; null or empty selects the default date.
     */
    private String selectedDate;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int year = 0;
        int month = 0;
        int day = 0;
        if (selectedDate != null && !selectedDate.isEmpty()) {
            try {
                // The trailing Z is a quoted literal and no time zone is set, so the text is read
                // as device-local time, not as UTC.
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(selectedDate);
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(date);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                // On a parse failure the fields stay 0 and the default below is used.
                e.printStackTrace();
            }
        }
        // A parsed date always has a day of month of at least 1, so all three are 0 only when
        // nothing was parsed.
        if (year == 0 && month == 0 && day == 0) {
            final Calendar c = Calendar.getInstance();
            int currentYear = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            // The default is today's month and day, 13 years back, which matches the upper limit
            // set below.
            c.set(Calendar.YEAR, currentYear - 13);
            year = c.get(Calendar.YEAR);
        }
        View v = new View(getActivity());
        v.setVisibility(View.GONE);

// Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, this, year, month, day);

        // Dates later than this moment 13 years ago cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate((getMaxDateMillis()));
        // Hides the calendar view so only the spinners show; styleDatePicker walks that spinner
        // layout.
        datePickerDialog.getDatePicker().setCalendarViewShown(false);

        styleDatePicker(datePickerDialog);


        return datePickerDialog;
    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The month arrives 0-based from the DatePicker and GregorianCalendar also takes it
        // 0-based, so it passes through unchanged; the time fields are 0, which gives local
        // midnight.
        GregorianCalendar cal = new GregorianCalendar(year, month, day);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setCalendar(cal);

        // Uses the same pattern as parsing, so month index 0 and day 5 give
        // ...-01-05T00:00:00.000Z; the Z is literal, and the value is local midnight, not
        // converted to UTC.
        String zulu = sdf.format(cal.getTime());

        listener.onSelected(zulu);
    }


    public void setListener(StringCallback listener) {
        this.listener = listener;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    private long getMaxDateMillis() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Keeps the current time of day, so the limit is this moment 13 years ago.
        c.set(Calendar.YEAR, year - 13);
        return c.getTimeInMillis();
    }

    /**
     * Assumes the DatePicker's first child is a LinearLayout whose first child holds only
     * NumberPicker spinners; any other layout makes the casts throw ClassCastException.
     */
    public void styleDatePicker(final DatePickerDialog datePickerDialog) {

// set Title
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // Clears the dialog's own title; the header built below shows "Select a date" instead.
        datePickerDialog.setTitle("");
        LinearLayout llfirst = (LinearLayout) datePicker.getChildAt(0);
        LinearLayout lldate = (LinearLayout) llfirst.getChildAt(0);

        for (int i = 0; i < lldate.getChildCount(); i++) {
            NumberPicker datePickerNumberPicker = (NumberPicker) lldate.getChildAt(i);

            // The private divider fields are set through reflection; only the first matching field
            // in declared order is set, since break leaves the loop after either name.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        // getDrawable on a color resource yields a drawable of that color, which
                        // then serves as the divider.
                        pf.set(datePickerNumberPicker, getResources().getDrawable(R.color.toolbar_selector));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                if (pf.getName().equals("mTopSelectionDividerTop")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(datePickerNumberPicker, getResources().getDrawable(R.color.toolbar_selector));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }

        }
        LinearLayout firstLinearLayout = new LinearLayout(datePickerDialog.getContext());
        firstLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // Header height in raw pixels: 88 for the title plus 2 for the separator line adds up to
        // this 90.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 90);
        firstLinearLayout.setLayoutParams(params);
        TextView titleText = new TextView(datePickerDialog.getContext());
        titleText.setText("Select a date");
        titleText.setGravity(Gravity.CENTER);
        titleText.setPadding(10, 10, 10, 10);
        titleText.setTextSize(16);
        titleText.setTextColor(getResources().getColor(R.color.appColor));
        LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 88);
        titleText.setLayoutParams(paramsTitle);
        firstLinearLayout.addView(titleText);

        View v = new View(datePickerDialog.getContext());
        LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        v.setLayoutParams(paramsLine);
        v.setBackgroundColor(getResources().getColor(R.color.gray14));
        firstLinearLayout.addView(v);


        // datePicker is laid out as a FrameLayout (see the cast below), so the header overlaps its
        // top until the spinners are pushed down.
        datePicker.addView(firstLinearLayout);

        // move the first linear layout to under title bar
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) llfirst.getLayoutParams();
        // The 90-pixel top margin equals the header height, so the spinners sit just below it.
        layout.setMargins(0, 90, 0, 0);
    }
}
