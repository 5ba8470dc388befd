/*
 * Shows caching progress for the next episode in the player screen's cache_text view. Each
 * CacheEvent picks a message by its status code, and the view is then made visible.
 */
package ting.shu.reader;

import android.view.View;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import ting.shu.reader.ui.PlayerActivity;

public final class CacheProgressConsumer<T> implements Consumer {
    public final PlayerActivity activity;

    public CacheProgressConsumer(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void accept(Object obj) {
        // The raw Consumer type hands in an Object, so input that is not a CacheEvent fails at
        // this cast.
        CacheEvent event = (CacheEvent) obj;
        // Status 0 means caching started, 1 success with event.message appended, 2 failure with
        // event.message appended, and 3 in progress with the percentage and message. Any other
        // code leaves the text unchanged.
        switch (event.status) {
            case 0:

                TextView textView = activity.findViewById(R.id.cache_text);
                Checks.checkNotNull(textView, "cache_text");
                textView.setText("下集缓存中...");
                break;
            case 1:

                TextView textView2 = activity.findViewById(R.id.cache_text);
                Checks.checkNotNull(textView2, "cache_text");
                textView2.setText("下集缓存成功 大小: " + event.message);
                break;
            case 2:

                TextView textView3 = activity.findViewById(R.id.cache_text);
                Checks.checkNotNull(textView3, "cache_text");
                textView3.setText("下集缓存失败 " + event.message);
                break;
            case 3:

                TextView textView4 = activity.findViewById(R.id.cache_text);
                Checks.checkNotNull(textView4, "cache_text");
                // For status 3 the progress field holds the percentage, e.g. 40 shows "40% "
                // before the size.
                textView4.setText("下集缓存中 " + event.progress + "% " + event.message);
                break;
        }
        // This runs after every status, unknown ones included, so the view can become visible
        // still showing its earlier text.
        TextView textView5 = activity.findViewById(R.id.cache_text);
        Checks.checkNotNull(textView5, "cache_text");
        textView5.setVisibility(View.VISIBLE);
    }
}
