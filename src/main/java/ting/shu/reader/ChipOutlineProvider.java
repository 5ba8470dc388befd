/*
 * Gives a view the outline of a Material chip's drawable, so shadow and clipping follow the chip's
 * shape. The view passed in is ignored and the outline always comes from the stored chip.
 */
package ting.shu.reader;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

public class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override
    @TargetApi(21)
    public void getOutline(final View view, @NonNull Outline result) {
        final ChipDrawable chipDrawable = (ChipDrawable) chip.getChipDrawable();
        if (chipDrawable != null) {
            chipDrawable.getOutline(result);
        } else {
            // With no drawable, a zero-alpha outline casts no visible shadow.
            result.setAlpha(0.f);
        }
    }
}
