/*
 * Writes the date picked in a DatePickerDialog into the birth date field of the details screen,
 * using the services' default date format.
 */
package com.evrara.apmsticker.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evrara.apmservices.configuration.APMServicesConfig;
import com.evrara.apmservices.utils.APMUtils;

import java.util.Calendar;

/**
 * The birthday picked on my details, written in the field as dd/MM/yyyy.
 */
class DateSetCallback implements DatePickerDialog.OnDateSetListener {

    private final APMEditAccountFragment fragment;

    DateSetCallback(APMEditAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar date = Calendar.getInstance();
        // Clearing first drops the current time of day, so the formatted date rests only on the
        // picked day; the month stays zero-based, as the picker passes it.
        date.clear();
        date.set(year, month, dayOfMonth);
        fragment.birthDateField.setText(APMUtils.formatDate(date.getTime(), APMServicesConfig.APM_DEFAULT_DATE_FORMAT));
    }
}
