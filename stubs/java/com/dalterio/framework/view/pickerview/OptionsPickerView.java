// Replacement of Android-PickerView 3.x (copied into this project under a renamed package; not served): the options
// picker. One or two linked lists on the wheels rsdk_options1 / rsdk_options2 (NumberPickers of the custom layout;
// the second list follows the first); returnData reports the selected indexes.
package com.dalterio.framework.view.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.dalterio.framework.view.pickerview.listener.CustomListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private final boolean[] cyclic;
    private final int select1;
    private final int select2;
    private List<List<T>> secondItems;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.decorView, builder.layoutRes, builder.customListener, builder.outSideCancelable);
        listener = builder.listener;
        cyclic = builder.cyclic;
        select1 = builder.select1;
        select2 = builder.select2;
        wheel1 = wheel("rsdk_options1");
        wheel2 = wheel("rsdk_options2");
        wheel3 = wheel("rsdk_options3");
        if (wheel3 != null) {
            wheel3.setVisibility(View.GONE);
        }
    }

    public void setPicker(List<T> items) {
        setPicker(items, null);
    }

    public void setPicker(List<T> items, List<List<T>> secondItems) {
        this.secondItems = secondItems;
        fill(wheel1, items, select1, cyclic[0]);
        if (wheel2 == null) {
            return;
        }
        if (secondItems == null) {
            wheel2.setVisibility(View.GONE);
            return;
        }
        wheel2.setVisibility(View.VISIBLE);
        fill(wheel2, secondItems.get(wheel1.getValue()), select2, cyclic[1]);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(wheel2, OptionsPickerView.this.secondItems.get(newVal), 0, cyclic[1]);
            }
        });
    }

    private static <T> void fill(NumberPicker wheel, List<T> items, int selected, boolean cyclic) {
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setValue(Math.max(0, Math.min(selected, names.length - 1)));
    }

    @Override
    public void returnData() {
        int options2 = wheel2 != null && secondItems != null ? wheel2.getValue() : 0;
        listener.onOptionsSelect(wheel1.getValue(), options2, 0, contentView);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private ViewGroup decorView;
        private int layoutRes;
        private CustomListener customListener;
        private boolean[] cyclic = {false, false, false};
        private int select1;
        private int select2;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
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

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.cyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
            return this;
        }

        public Builder setSelectOptions(int option1) {
            return setSelectOptions(option1, 0);
        }

        public Builder setSelectOptions(int option1, int option2) {
            this.select1 = option1;
            this.select2 = option2;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        /** Row spacing of the library's own wheel; a NumberPicker keeps its platform spacing. */
        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
