// Replacement of Android-PickerView 3.x (copied into this project under a renamed package; not served): the time
// picker. Wheels rsdk_year, rsdk_month, rsdk_day, rsdk_hour, rsdk_min, rsdk_second (NumberPickers of the custom
// layout) shown per setType, kept inside setRangDate (days follow the month); returnData reports the chosen Date.
package com.dalterio.framework.view.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.dalterio.framework.view.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final String[] WHEEL_IDS = {"rsdk_year", "rsdk_month", "rsdk_day", "rsdk_hour", "rsdk_min", "rsdk_second"};
    /** Calendar fields of the six wheels; the month wheel shows 1-12. */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar start;
    private final Calendar end;

    private TimePickerView(Builder builder) {
        super(builder.context, builder.decorView, builder.layoutRes, builder.customListener, builder.outSideCancelable);
        listener = builder.listener;
        start = builder.start != null ? builder.start : yearStart(1900);
        end = builder.end != null ? builder.end : yearStart(2100);
        Calendar date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        clamp(date);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = current();
                clamp(c);
                apply(c);
            }
        };
        for (int i = 0; i < 6; i++) {
            wheels[i] = wheel(WHEEL_IDS[i]);
            if (wheels[i] == null) {
                continue;
            }
            wheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setWrapSelectorWheel(false);
            final String label = builder.labels[i];
            wheels[i].setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return (value < 10 ? "0" + value : String.valueOf(value)) + label;
                }
            });
            wheels[i].setOnValueChangedListener(onChange);
        }
        apply(date);
    }

    private static Calendar yearStart(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, 0, 1);
        return c;
    }

    private void clamp(Calendar c) {
        if (c.before(start)) {
            c.setTimeInMillis(start.getTimeInMillis());
        } else if (c.after(end)) {
            c.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** The date on the wheels (a wheel not in the layout keeps 0 / January / the 1st). */
    private Calendar current() {
        Calendar c = Calendar.getInstance();
        c.clear();
        int year = wheels[0] != null ? wheels[0].getValue() : start.get(Calendar.YEAR);
        int month = wheels[1] != null ? wheels[1].getValue() - 1 : 0;
        c.set(year, month, 1);
        int day = wheels[2] != null ? wheels[2].getValue() : 1;
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < 6; i++) {
            if (wheels[i] != null) {
                c.set(FIELDS[i], wheels[i].getValue());
            }
        }
        return c;
    }

    /** Sets every wheel's range (narrowed at the range ends) and value from the date. */
    private void apply(Calendar c) {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int value = c.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            int min = i == 0 ? start.get(Calendar.YEAR) : i == 1 || i == 2 ? 1 : 0;
            int max = i == 0 ? end.get(Calendar.YEAR) : i == 1 ? 12 : i == 2 ? c.getActualMaximum(Calendar.DAY_OF_MONTH)
                    : i == 3 ? 23 : 59;
            if (i > 0 && atStart) {
                min = Math.max(min, start.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            }
            if (i > 0 && atEnd) {
                max = Math.min(max, end.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            }
            atStart = atStart && value == (i == 0 ? start.get(Calendar.YEAR) : start.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            atEnd = atEnd && value == (i == 0 ? end.get(Calendar.YEAR) : end.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            if (wheels[i] != null) {
                wheels[i].setMinValue(min);
                wheels[i].setMaxValue(max);
                wheels[i].setValue(value);
            }
        }
    }

    @Override
    public void returnData() {
        Calendar c = current();
        clamp(c);
        listener.onTimeSelect(c.getTime(), contentView);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private ViewGroup decorView;
        private int layoutRes;
        private CustomListener customListener;
        private Calendar date;
        private Calendar start;
        private Calendar end;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private boolean outSideCancelable = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        /** Shown over the decor view (false), as this project uses it. */
        public Builder isDialog(boolean isDialog) {
            return this;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.start = startDate;
            this.end = endDate;
            return this;
        }

        /** year, month, day, hours, minutes, seconds shown */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** Row spacing of the library's own wheel; a NumberPicker keeps its platform spacing. */
        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
