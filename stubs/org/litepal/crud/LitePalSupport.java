// Stand-in for LitePal (not served by any registry), written from the app's calls.
package org.litepal.crud;

import org.litepal.crud.callback.SaveCallback;

/**
 * Base of the model classes. Their non-static, non-transient fields of type String, boolean,
 * int, long, float or double (or the boxed forms) are the table columns; the row id
 * is kept here (0 while not saved).
 */
public class LitePalSupport {

    long baseObjId;

    /** Inserts the row, or updates it if this object was saved or loaded before. */
    public boolean save() {
        return Orm.save(this);
    }

    public AsyncExecutor<Boolean, SaveCallback> saveAsync() {
        return new AsyncExecutor<>(this::save, false, (cb, ok) -> cb.onFinish(ok));
    }

    /** Writes all of this object's columns into every row matching the conditions. */
    public int updateAll(String... conditions) {
        // Writes every column, zeros and nulls too; LitePal skips default-valued fields unless
        // setToDefault names them.
        return Orm.updateAll(this, conditions);
    }

    /** Forgets the row id, so the next save() inserts a new row. */
    public void clearSavedState() {
        baseObjId = 0;
    }
}
