/*
 * Passes the loading flag straight to the attached view. view is null after detachView, so calling
 * setLoading then throws.
 */
package ting.shu.reader;

/**
 * The splash screen's presenter: shows or hides the view's loading state.
 */
public class DataPresenter extends BasePresenter<DataView> {

    public void setLoading(boolean isLoading) {
        view.setLoading(isLoading);
    }
}
