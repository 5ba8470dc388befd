/*
 * Refreshes the list of web sources from the server once per presenter lifetime and reports the
 * outcome to the attached view. checkWebSource is asked first and records whether a stored list
 * exists. refresh then downloads and parses the list and hands it to a background update task.
 * onRefreshed turns that result and the stored flag into a view callback. release cancels a
 * pending request when the view detaches.
 */
package ting.shu.reader;

import com.alibaba.fastjson.JSON;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ting.shu.reader.data.sql.WebSourceData;

/**
 * FindFragment's presenter: downloads the web-source list (a JSON array of WebSourceData) from
 * the server of the "server_url" setting, stores it through WebSourceUpdateTask, then tells the
 * fragment: onLoadFinished once it is stored, onLoadStarted when it could not be had.
 */
public class FindPresenter extends BasePresenter<ReaderCallback> {
    /** Path of the source list on the server. */
    public static final String SOURCES_PATH = "/sources";

    /** The stored list is checked against the server once while the tab lives; a refresh, done or failed, ends it. */
    public boolean refreshed;
    /** Set when a stored source was there while the check ran: a failed refresh then goes back to it. */
    public boolean hasStored;
    /**
     * Kept so release can cancel a request still in flight.
     */
    public Call<ResponseBody> call;

    /** True while the stored list has not been checked against the server yet. */
    public boolean checkWebSource(WebSourceData data) {
        // With no stored source and no refresh yet, hasStored becomes false and true is returned.
        // Once refresh has run, the result is false whatever data is.
        hasStored = data != null;
        return !refreshed;
    }

    public void refresh() {
        // Set before the request starts, so a failing refresh still counts as the one check.
        refreshed = true;
        String server = AppDataUtils.getPreferenceString("server_url", view.getContext().getString(R.string.server_url));
        call = Preconditions.createService(server, App.userAgent).get(server + SOURCES_PATH);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                List<WebSourceData> sources = null;
                try {
                    // A non-success status or a missing body leaves sources null, which is
                    // reported as a failure below; a parse exception does the same.
                    if (response.isSuccessful() && response.body() != null) {
                        sources = JSON.parseArray(response.body().string(), WebSourceData.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty list is reported as a failure and is never handed to the update task.
                if (sources == null || sources.isEmpty()) {
                    onRefreshed(false);
                    return;
                }
                WebSourceUpdateTask task = new WebSourceUpdateTask();
                task.sources = sources;
                task.callback = new WebSourceUpdateTask.Callback() {
                    @Override
                    public void onFinish(boolean result) {
                        onRefreshed(result);
                    }
                };
                task.execute();
            }

            @Override
            public void onFailure(Call<ResponseBody> c, Throwable t) {
                onRefreshed(false);
            }
        });
    }

    public void onRefreshed(boolean stored) {
        // Responses can arrive after detachView has cleared view, so they are dropped then.
        if (isDetached()) {
            return;
        }
        // A failed refresh with hasStored true still reports finished, since the stored list
        // remains usable. Only a failure with nothing stored reports onLoadStarted.
        if (stored || hasStored) {
            view.onLoadFinished();
        } else {
            view.onLoadStarted();
        }
    }

    @Override
    public void release() {
        if (call != null) {
            call.cancel();
        }
    }
}
