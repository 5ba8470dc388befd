/*
 * A released task clears its index and data, then pushes itself onto its owner TaskPool's array
 * under the pool lock and wakes waiters.
 */
package ting.shu.reader;

public final class PoolReturnTask extends ReleasableTask {
    public final TaskPool owner;
    public PoolReturnTask(TaskPool owner) {
        this.owner = owner;
    }
    @Override
    public final void returnToPool() {
        synchronized (owner.lock) {
            this.index = 0;
            this.data = null;
            owner.pool[owner.count++] = this;
            owner.notifyWaiters();
        }
    }
}
