/*
 * Static shortcuts that show a toast with the given text for the short or long system duration.
 */
package ting.shu.reader;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 简化Toast提示库，续短时间显示消息
     */
    public static void showShort(Context context, CharSequence charSequence) {
        Toast.makeText(context, charSequence, Toast.LENGTH_SHORT).show();
    }

    /**
     * 简化Toast提示库，续长时间显示消息
     */
    public static void showLong(Context context, CharSequence charSequence) {
        Toast.makeText(context, charSequence, Toast.LENGTH_LONG).show();
    }
}
