package ting.shu.reader;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * A {@link DataSource.Factory} that produces {@link BaseDataSource} instances wrapping the
 * sources of an upstream factory.
 */
public final class DefaultDataSourceFactory
        implements DataSource.Factory {

    public final Context appContext;
    public final DataSource.Factory upstreamFactory;
    @Nullable public final TransferListener listener;

    /**
     * Creates an instance. The given listener, if any, is added to every source it creates.
     *
     * @param context A context.
     * @param upstreamFactory The factory for the wrapped sources.
     */
    public DefaultDataSourceFactory(Context context, @Nullable TransferListener listener, DataSource.Factory upstreamFactory) {
        // Holds the application context, so the factory does not keep a shorter-lived context
        // alive.
        this.appContext = context.getApplicationContext();
        this.listener = listener;
        this.upstreamFactory = upstreamFactory;
    }

    @Override
    public DataSource create() {
        // Each call wraps a fresh upstream source, so sources made by this factory share no
        // upstream state.
        BaseDataSource dataSource =
                new BaseDataSource(
                        appContext,
                        upstreamFactory.create());
        if (listener != null) {
            dataSource.addTransferListener(listener);
        }
        return dataSource;
    }
}
