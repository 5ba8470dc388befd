/*
 * Sets an accessibility hint on a calendar host view that says whether activating it switches to
 * year or to day selection. The choice depends on whether the calendar's Wwwwwwwwwwwwwwwwwwwwwww
 * view is currently visible.
 */
package ting.shu.reader;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.datepicker.MaterialCalendar;

public class CalendarAccessibilityDelegate extends AccessibilityDelegateCompat {
    /**
     * Calendar whose visible selection mode determines the hint text.
     */
    public final MaterialCalendar calendar;

    public CalendarAccessibilityDelegate(MaterialCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(
            View host, @NonNull AccessibilityNodeInfoCompat info) {
        // Default node info is filled first, so the hint set below replaces any default hint.
        super.onInitializeAccessibilityNodeInfo(host, info);
        // When Wwwwwwwwwwwwwwwwwwwwwww is visible the hint offers year selection; when it is
        // invisible or gone the hint offers day selection.
        info.setHintText(
                calendar.Wwwwwwwwwwwwwwwwwwwwwww.getVisibility() == View.VISIBLE ?
                        calendar.getString(com.google.android.material.R.string.mtrl_picker_toggle_to_year_selection)
                        : calendar.getString(com.google.android.material.R.string.mtrl_picker_toggle_to_day_selection));
    }
}
