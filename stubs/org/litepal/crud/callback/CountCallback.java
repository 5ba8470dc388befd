// Stand-in for LitePal (not served by any registry), written from the app's calls.
package org.litepal.crud.callback;

public interface CountCallback {
    void onFinish(int count);
}
