// Stand-in for LitePal (not served by any registry), written from the app's calls.
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback<T> {
    void onFinish(List<T> list);
}
