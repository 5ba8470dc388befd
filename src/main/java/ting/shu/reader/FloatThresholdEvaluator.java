/*
 * Interpolates floats linearly but returns zero for any result under 0.1, so an animated value
 * snaps to zero near its low end.
 */
package ting.shu.reader;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;

public class FloatThresholdEvaluator implements TypeEvaluator {

    public FloatEvaluator floatEvaluator;

    public FloatThresholdEvaluator(){
        floatEvaluator = new FloatEvaluator();
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        float start = (float) startValue;
        float end = (float) endValue;

        // For example, start 1, end 0 and fraction 0.95 give 0.05, which the check below turns
        // into 0.
        float currentVal = floatEvaluator.evaluate(fraction, start, end);

        // Values below 0.1 snap to zero
        if (currentVal < 0.1f) {
            return 0.0f;
        }else {
            return currentVal;
        }
    }
}
