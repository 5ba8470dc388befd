/*
 * View contract shared by the screens that load config: the loading state is required and the load
 * outcome hooks are optional.
 */
package ting.shu.reader;

/**
 * The view of the config presenter: home, the splash and the More tab.
 */
public interface DataView extends ContextProvider {
    void setLoading(boolean isLoading);

    /**
     * Default no-ops, so a view overrides only the outcomes it shows.
     */
    default void onConfigLoaded(boolean isBackup) {
    }

    default void showConfigError(boolean isBackup) {
    }
}
