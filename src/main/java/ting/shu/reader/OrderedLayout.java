/*
 * A Cue that carries a fixed integer index used only for ordering, so sorting a list of them puts
 * higher indexes first.
 */
package ting.shu.reader;

import android.text.Layout;

import androidx.annotation.NonNull;

public final class OrderedLayout extends Cue implements Comparable<OrderedLayout> {

  public final int index;

  public OrderedLayout(CharSequence text, Layout.Alignment alignment, float lineAnchor,
      int lineType, int line, float position, int positionAnchor,
      float size, boolean windowColorSet, int windowColor, int index) {
    super(text, alignment, lineAnchor, lineType, line, position, positionAnchor, size,
        windowColorSet, windowColor);
    this.index = index;
  }

  @Override
  public int compareTo(@NonNull OrderedLayout another) {
    // The comparison is reversed: this index 5 against another index 3 gives -1, so 5 sorts before
    // 3.
    return another.index < index ? -1 : another.index > index ? 1 : 0;
  }

}
