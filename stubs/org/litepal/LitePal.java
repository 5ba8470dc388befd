// Stand-in for LitePal (not served by any registry), written from the app's calls.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import org.litepal.crud.AsyncExecutor;
import org.litepal.crud.LitePalSupport;
import org.litepal.crud.Orm;
import org.litepal.crud.callback.CountCallback;
import org.litepal.crud.callback.FindCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.util.Collection;

/**
 * Static entry points. Conditions are a clause with "?" placeholders followed by its arguments,
 * e.g. where("bookUrl = ?", url); no conditions means every row.
 */
public class LitePal {

    /** Keeps the context; a later call replaces (and closes) the database of the earlier one. */
    public static void initialize(Context context) {
        Orm.init(context);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return Orm.findFirst(modelClass, null, null);
    }

    public static <T> AsyncExecutor<T, FindCallback<T>> findFirstAsync(Class<T> modelClass) {
        return new FluentQuery().findFirstAsync(modelClass);
    }

    public static AsyncExecutor<Integer, CountCallback> countAsync(Class<?> modelClass) {
        return new FluentQuery().countAsync(modelClass);
    }

    public static AsyncExecutor<Integer, UpdateOrDeleteCallback> updateAllAsync(
            final Class<?> modelClass, final ContentValues values, final String... conditions) {
        return new AsyncExecutor<>(() -> Orm.update(modelClass, values, conditions), 0,
                (cb, rows) -> cb.onFinish(rows));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Orm.delete(modelClass, conditions);
    }

    public static AsyncExecutor<Integer, UpdateOrDeleteCallback> deleteAllAsync(
            final Class<?> modelClass, final String... conditions) {
        return new AsyncExecutor<>(() -> Orm.delete(modelClass, conditions), 0,
                (cb, rows) -> cb.onFinish(rows));
    }

    /** Saves every model in one transaction; false (and nothing written) if one fails. */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> models) {
        return Orm.saveAll(models);
    }
}
