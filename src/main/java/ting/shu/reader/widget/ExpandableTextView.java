/*
 * Shows a block of text that collapses to a fixed number of lines with a toggle label, and
 * animates the height change when tapped. setText marks the view for remeasure; onMeasure then
 * measures the full text, records the heights and limits the lines if collapsed. onClick flips the
 * state and runs ExpandAnimation, which resizes both the container and the inner text each frame.
 * The child views with ids expandable_text and expand_collapse must exist in the inflated layout
 * before setText or onClick are used.
 */
package ting.shu.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ting.shu.reader.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = ExpandableTextView.class.getSimpleName();

    public TextView contentText;
    public TextView toggleButton;
    public int heightOffset;
    public int expandedHeight;
    public int collapsedHeight;
    /**
     * Starts collapsed; the label in onFinishInflate is chosen from this.
     */
    public boolean collapsed = true;
    /**
     * Set by setText and cleared by onMeasure, so the costly two-pass measure runs once per text
     * change.
     */
    public boolean needsMeasure;

    public int maxLines;
    public String expandText = "点击展开";
    public String collapseText = "点击收起";
    public int animationDuration;
    public float minAlpha;
    public ExpandStateChangeListener listener;
    public boolean isAnimating;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // Defaults when the attributes are absent: 8 lines, 300 ms, start alpha 0.7.
        maxLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 8);
        animationDuration = typedArray.getInt(R.styleable.ExpandableTextView_animDuration, 300);
        minAlpha = typedArray.getFloat(R.styleable.ExpandableTextView_animAlphaStart, 0.7F);
        typedArray.recycle();
        setOrientation(LinearLayout.VERTICAL);
        // Starts hidden; onMeasure does nothing special until setText makes the view visible.
        setVisibility(GONE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        contentText = findViewById(R.id.expandable_text);
        contentText.setOnClickListener(this);
        toggleButton = findViewById(R.id.expand_collapse);
        toggleButton.setText(collapsed ? expandText : collapseText);
        toggleButton.setOnClickListener(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getVisibility() == View.GONE || !needsMeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // First pass measures with no line limit and no toggle, to learn the full line count.
        needsMeasure = false;
        toggleButton.setVisibility(View.GONE);
        contentText.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text that fits keeps the toggle hidden, and clicks are ignored by onClick.
        if (contentText.getLineCount() <= maxLines) {
            return;
        }
        // The full, unlimited text height, read from the laid-out text; onClick uses it as the
        // expand target.
        collapsedHeight = getRealTextViewHeight(contentText);
        if (collapsed) {
            contentText.setMaxLines(maxLines);
        }
        toggleButton.setVisibility(View.VISIBLE);
        // Second pass measures again with the toggle shown and the line limit applied.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (collapsed) {
            // heightOffset is the space the container uses beyond the text, e.g. 300 minus 240
            // gives 60; it needs real laid-out sizes, so it is read after layout.
            contentText.post(new Runnable() {
                @Override
                public void run() {
                    heightOffset = getHeight() - contentText.getHeight();
                }
            });
            expandedHeight = getMeasuredHeight();
        }
    }

    private int getRealTextViewHeight(TextView textView) {
        // The top of the line one past the last is the bottom of the text, so this covers every
        // line.
        int textHeight = textView.getLayout().getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return textHeight + padding;
    }

    /**
     * Set the full text to display, and begin layout (where we'll determine whether the text content exceeds
     * the allowable number of lines). If the text content exceeds maxLines, the view will be collapsed immediately,
     * otherwise the toggle button will be hidden. Empty text hides the whole view.
     *
     * @param text - text to be displayed
     */
    public void setText(@Nullable CharSequence text) {
        needsMeasure = true;
        contentText.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * 获取文本
     */
    @Nullable
    public CharSequence getText() {
        // Before inflation the text view is null, so an empty string is returned.
        if (contentText == null) {
            return "";
        }
        return contentText.getText();
    }

    @Override
    public void onClick(View view) {
        if (contentText.getLineCount() <= maxLines) {
            return;
        }
        collapsed = !collapsed;
        toggleButton.setText(collapsed ? expandText : collapseText);
        isAnimating = true;
        ExpandAnimation expandAnimation;
        // Collapsing returns to the container height saved in onMeasure; expanding grows by the
        // text still hidden, e.g. container 300, text 240, full text 600 gives 660.
        if (collapsed) {
            expandAnimation = new ExpandAnimation(this, getHeight(), expandedHeight);
        } else {
            expandAnimation = new ExpandAnimation(this, getHeight(), getHeight() + collapsedHeight - contentText.getHeight());
        }
        expandAnimation.setFillAfter(true);
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                contentText.setAlpha(minAlpha);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                isAnimating = false;
                if (listener != null) {
                    listener.onExpandStateChanged(contentText, !collapsed);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Any running animation is cancelled first, so a new tap starts from the current height.
        clearAnimation();
        startAnimation(expandAnimation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children get no touches while the animation runs, which blocks repeated taps
        // mid-animation.
        return isAnimating;
    }

    /**
     * Listener for callbacks when this view has been expanded or collapsed. Useful if the expanded content may
     * affect layout.
     */
    public interface ExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            // Only vertical is allowed, because the toggle is laid out below the text.
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * Set a listener to receive callbacks when the expanded state changes.
     *
     * @param listener - callback
     */
    public void setOnExpandStateChangeListener(@Nullable ExpandStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Simple animation to change the height of a view.
     */
    public class ExpandAnimation extends Animation {
        public final int startHeight;
        public final int endHeight;
        public final View targetView;

        public ExpandAnimation(View targetView, int startHeight, int endHeight) {
            this.targetView = targetView;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animationDuration);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Linear blend of the two heights, e.g. from 300 to 660 at time 0.5 gives 480.
            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            // The text gets the new height less the space the other children take, so it grows in
            // step with the container.
            contentText.setMaxHeight(newHeight - heightOffset);
            // Alpha goes from minAlpha up to 1 over the run; it is skipped when minAlpha is
            // already 1.
            if (Float.compare(minAlpha, 1f) != 0) {
                contentText.setAlpha(minAlpha + (interpolatedTime * (1 - minAlpha)));
            }
            // The height is written into the layout params and a new layout is requested, so the
            // parent resizes each frame.
            targetView.getLayoutParams().height = newHeight;
            targetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
