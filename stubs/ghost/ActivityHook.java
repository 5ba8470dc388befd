// Stand-in for the injected ghost.ActivityHook, which no registry serves.
// Written from the app's own call: HomeActivity.onStart calls ActivityHook.Call(this).
package ghost;

import android.app.Activity;

/** The hook does nothing here; the call returns normally. */
public final class ActivityHook {

    private ActivityHook() {
    }

    public static void Call(Activity activity) {
    }
}
