/*
 * Reads the Material calendar theme style once and turns its attributes into ready-to-use styles
 * for day and year cells plus a paint for range highlighting. The constructor does all the work:
 * it resolves the calendar style from the context's theme, reads each styleable attribute from one
 * TypedArray, then recycles that array. Every field is final and set only here, so an instance is
 * a fixed snapshot of the theme at construction time.
 */
package ting.shu.reader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.google.android.material.R;
import com.google.android.material.datepicker.MaterialCalendar;

public final class MaterialCalendarStyles {
    @NonNull public final CalendarStyle dayStyle;
    @NonNull public final CalendarStyle dayInvalidStyle;
    @NonNull public final CalendarStyle daySelectedStyle;
    @NonNull public final CalendarStyle dayTodayStyle;
    @NonNull public final CalendarStyle yearStyle;
    @NonNull public final CalendarStyle yearSelectedStyle;
    @NonNull public final CalendarStyle yearTodayStyle;
    @NonNull public final Paint rangeFillPaint;

    public MaterialCalendarStyles(@NonNull Context context) {
        // The style lookup goes through Preconditions.resolveStyle with the MaterialCalendar class
        // name, and the resulting array holds the styleable values used by every field below.
        TypedArray a =
                context.obtainStyledAttributes(
                        Preconditions.resolveStyle(
                                context, R.attr.materialCalendarStyle, MaterialCalendar.class.getCanonicalName()),
                        R.styleable.MaterialCalendar);
        // getResourceId falls back to 0 when the attribute is absent, and that 0 is passed to
        // CalendarStyle.create as is; the same fallback applies to each style read below.
        dayStyle =
                CalendarStyle.create(context, a.getResourceId(R.styleable.MaterialCalendar_dayStyle, 0));
        dayInvalidStyle =
                CalendarStyle.create(
                        context, a.getResourceId(R.styleable.MaterialCalendar_dayInvalidStyle, 0));
        daySelectedStyle =
                CalendarStyle.create(
                        context, a.getResourceId(R.styleable.MaterialCalendar_daySelectedStyle, 0));
        dayTodayStyle =
                CalendarStyle.create(context, a.getResourceId(R.styleable.MaterialCalendar_dayTodayStyle, 0));
        // The colour list is read before the year styles but is only used once the paint is
        // created.
        ColorStateList rangeFillColorList =
                Preconditions.resolveColorStateList(
                        context, a, R.styleable.MaterialCalendar_rangeFillColor);
        yearStyle =
                CalendarStyle.create(context, a.getResourceId(R.styleable.MaterialCalendar_yearStyle, 0));
        yearSelectedStyle =
                CalendarStyle.create(
                        context, a.getResourceId(R.styleable.MaterialCalendar_yearSelectedStyle, 0));
        yearTodayStyle =
                CalendarStyle.create(
                        context, a.getResourceId(R.styleable.MaterialCalendar_yearTodayStyle, 0));
        rangeFillPaint = new Paint();
        // Only the list's default colour is kept, so state-specific colours in the list do not
        // affect the fill paint.
        rangeFillPaint.setColor(rangeFillColorList.getDefaultColor());
        // Recycling must come last because the TypedArray cannot be read after it is returned to
        // the pool.
        a.recycle();
    }
}
