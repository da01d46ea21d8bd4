package com.rendavik.harmattan.e_learning;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TimePicker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * A time picker dialog that shows spinners in place of the clock layout whenever the theme would
 * pick the clock layout.
 */
public class SpinnerTimePickerDialog extends TimePickerDialog {

    public SpinnerTimePickerDialog(final Context context,
                                   final int themeResId,
                                   final OnTimeSetListener callback,
                                   final int hourOfDay,
                                   final int minute,
                                   final boolean is24HourView
    ) {
        super(context, themeResId, callback, hourOfDay, minute, is24HourView);
        // This runs after super so that the dialog's TimePicker already exists when it is reached
        // by reflection.
        applySpinnerMode(context, hourOfDay, minute, is24HourView);
    }

    /**
     * Find a declared field of a class by name, or else by type.
     *
     * @param cls   class to search the field
     * @param type  type of the field to search if no field has the given name
     * @param name  expected name of the field
     * @return the field found or null if no matching field
     */
    private static Field findField(Class cls, Class type, String name) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException ignore) {}
        // search for it by type if it wasn't found under the expected name
        for (Field field : cls.getDeclaredFields()) {
            // Only an exact type match counts, and the first declared field of that type wins.
            if (field.getType() == type) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    private void applySpinnerMode(final Context context,
                                  final int hourOfDay,
                                  final int minute,
                                  final boolean is24HourView
    ) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                // The TimePicker attribute indices are internal, so they are read by reflection
                // instead of through android.R.
                Class<?> internalR = Class.forName("com.android.internal.R$styleable");
                int[] timePickerR = (int[]) internalR.getField("TimePicker").get(null);
                int TimePicker_timePickerMode = internalR.getField("TimePicker_timePickerMode").getInt(null);
                TypedArray a = context.obtainStyledAttributes(null, timePickerR, android.R.attr.timePickerStyle, 0);
                // The fallback of 2 treats a theme that sets no mode as clock mode.
                int timePickerMode = a.getInt(TimePicker_timePickerMode, 2);
                a.recycle();
                // Only the clock mode (2, also the default) needs to be replaced
                if (timePickerMode != 2) {
                    return;
                }
                // Clock mode found. Manually swap the picker's delegate
                TimePicker timePicker = (TimePicker)
                        findField(TimePickerDialog.class, TimePicker.class, "mTimePicker").get(this);
                Field delegate = findField(TimePicker.class, Class.forName("android.widget.TimePicker$TimePickerDelegate"), "mDelegate");
                Object oldDelegate = delegate.get(timePicker);
                Class newDelegateClass;
                // The spinner delegate class has a different name on API 21.
                if (android.os.Build.VERSION.SDK_INT == 21) {
                    newDelegateClass = Class.forName("android.widget.TimePickerClockDelegate");
                } else {
                    newDelegateClass = Class.forName("android.widget.TimePickerSpinnerDelegate");
                }
                // If the picker already uses the spinner delegate, nothing is swapped.
                if (oldDelegate.getClass() != newDelegateClass) {
                    delegate.set(timePicker, null);
                    // Clearing the old delegate's views first lets the new delegate build into an
                    // empty picker.
                    timePicker.removeAllViews();
                    Constructor constructor = newDelegateClass.getConstructor(
                            TimePicker.class, Context.class, AttributeSet.class, int.class, int.class);
                    constructor.setAccessible(true);
                    Object newDelegate = constructor.newInstance(timePicker, context, null,
                            android.R.attr.timePickerStyle, 0);
                    delegate.set(timePicker, newDelegate);
                    // A fresh delegate holds none of the dialog's values, so the format, hour,
                    // minute and listener are set again. Without the listener, time changes would
                    // not reach the dialog.
                    timePicker.setIs24HourView(is24HourView);
                    timePicker.setCurrentHour(hourOfDay);
                    timePicker.setCurrentMinute(minute);
                    timePicker.setOnTimeChangedListener(this);
                }
            }
            catch (Exception e) {
                // Any reflection failure aborts construction instead of leaving a partly swapped
                // picker.
                throw new RuntimeException(e);
            }
        }
    }
}
