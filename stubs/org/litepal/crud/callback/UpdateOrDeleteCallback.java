// Stand-in for LitePal (not served by any registry), written from the app's calls.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
