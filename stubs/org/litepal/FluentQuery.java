// Stand-in for LitePal (not served by any registry), written from the app's calls.
package org.litepal;

import org.litepal.crud.AsyncExecutor;
import org.litepal.crud.Orm;
import org.litepal.crud.callback.CountCallback;
import org.litepal.crud.callback.FindCallback;
import org.litepal.crud.callback.FindMultiCallback;

import java.util.ArrayList;
import java.util.List;

/** A query being built by LitePal.where(...) / LitePal.order(...). */
public class FluentQuery {
    private String[] conditions;
    private String order;

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** An SQL ORDER BY term, e.g. "timestamp desc". */
    public FluentQuery order(String column) {
        this.order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Orm.find(modelClass, conditions, order, null);
    }

    public <T> AsyncExecutor<List<T>, FindMultiCallback<T>> findAsync(final Class<T> modelClass) {
        final String[] c = conditions;
        final String o = order;
        return new AsyncExecutor<>(() -> Orm.find(modelClass, c, o, null), new ArrayList<T>(),
                (cb, list) -> cb.onFinish(list));
    }

    public <T> AsyncExecutor<T, FindCallback<T>> findFirstAsync(final Class<T> modelClass) {
        final String[] c = conditions;
        final String o = order;
        return new AsyncExecutor<>(() -> Orm.findFirst(modelClass, c, o), null,
                (cb, found) -> cb.onFinish(found));
    }

    public AsyncExecutor<Integer, CountCallback> countAsync(final Class<?> modelClass) {
        final String[] c = conditions;
        return new AsyncExecutor<>(() -> Orm.count(modelClass, c), 0, (cb, n) -> cb.onFinish(n));
    }
}
