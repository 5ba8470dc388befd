/*
 * A Cue that also holds start and end times, built through a mutable Builder whose fields start at
 * sentinel values. build() derives alignCode from alignment when it is still unset, then passes
 * every field to the constructor.
 */
package ting.shu.reader;

import android.text.Layout;
import android.text.SpannableStringBuilder;

public final class TimedLayout extends Cue  {

  public TimedLayout(long startTime, long endTime, CharSequence text, Layout.Alignment alignment, float textSize, int leadingMargin, int maxLines, float indent, int alignCode, float spacingMultiplier) {
    super(text, alignment, textSize, leadingMargin, maxLines, indent, alignCode, spacingMultiplier);
    this.startTime = startTime;
    this.endTime = endTime;
  }
  
  public final long startTime;

  public final long endTime;

  public static class Builder {

    public long startTime;
    public long endTime;

    public SpannableStringBuilder text;
    public Layout.Alignment alignment;
    public float textSize;
    public int maxLines;
    public int leadingMargin;
    public float indent;
    public int alignCode;
    public float spacingMultiplier;

    public Builder() {
      reset();
    }
    
public TimedLayout build()
  {
    // 1.4E-45F is Float.MIN_VALUE, the reset value of indent. alignCode is therefore derived only
    // when indent has been set and alignCode has not; for example, indent 0.5 with ALIGN_CENTER
    // gives 1.
    if (
      (this.indent != 1.4E-45F) && (this.alignCode == Integer.MIN_VALUE))
    {
      if (this.alignment != null) {
        switch (alignment) {
        case ALIGN_NORMAL:
          this.alignCode = 0;
          break;
        case ALIGN_CENTER:
          this.alignCode = 1;
          break;
        case ALIGN_OPPOSITE:
          this.alignCode = 2;
          break;
        default: 
          new StringBuilder().append("Unrecognized alignment: ").append(this.alignment).toString();
          this.alignCode = 0;  
        } 
      }
    }
    
    return new TimedLayout(
      this.startTime, this.endTime,
      this.text, this.alignment,
      this.textSize, this.leadingMargin,
      this.maxLines, this.indent,
      this.alignCode, this.spacingMultiplier);
  }

    /**
     * Every field returns to zero, null or its type's minimum value. Calling this after build()
     * lets one Builder be reused.
     */
    public void reset() {
      startTime = 0;
      endTime = 0;
      text = null;
      alignment = null;
      textSize = Float.MIN_VALUE;
      leadingMargin = Integer.MIN_VALUE;
      maxLines = Integer.MIN_VALUE;
      indent = Float.MIN_VALUE;
      alignCode = Integer.MIN_VALUE;
      spacingMultiplier = Float.MIN_VALUE;
    }

  }
}
