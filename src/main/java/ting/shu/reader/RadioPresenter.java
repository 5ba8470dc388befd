/*
 * Drives the radio tab. It looks up the stored radio source and shows it, or downloads one from
 * the configured server, stores it through WebSourceUpdateTask and then shows it. For a channel it
 * fetches the page with the source's user agent and charset and hands the html to RadioListTask.
 * Every callback checks isDetached before touching the view, because replies can arrive after the
 * fragment has gone.
 */
package ting.shu.reader;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ting.shu.reader.data.sql.WebSourceRadioData;
import ting.shu.reader.ui.RadioFragment;

/**
 * The radio tab's presenter: finds the radio source (downloading it from the server when there is
 * none or it is invalid) and loads a channel's stations.
 */
public class RadioPresenter extends BasePresenter<RadioFragment> implements RadioSourceListener {

    /** Shows the stored radio source, or fetches a new one. */
    public void loadSource() {
        // The lookup answers through a callback, so the view may already be detached when the
        // source arrives.
        AppDataUtils.findFirstWebSourceRadio(source -> {
            if (isDetached()) {
                return;
            }
            if (isSourceValid(source)) {
                view.showSource(source);
            } else {
                onSourceReset();
            }
        });
    }

    @Override
    public void onSourceReset() {
        // The server address comes from the server_url preference and defaults to the string
        // resource; "/radio/source" is appended to it.
        String url = AppDataUtils.getPreferenceString("server_url", view.getString(R.string.server_url)) + "/radio/source";
        // Passing the same url as base and path works because createService trims the base to its
        // root and the absolute path then replaces it.
        Preconditions.createService(url, "").get(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                WebSourceRadioData source = null;
                try {
                    // A failed reply has no body, so body() can be null here; the exception is
                    // caught, source stays null and the view shows empty.
                    source = JSON.parseObject(response.body().string(), WebSourceRadioData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isDetached()) {
                    return;
                }
                if (!isSourceValid(source)) {
                    view.showEmpty();
                    return;
                }
                final WebSourceRadioData radioSource = source;
                // The downloaded source is stored first, and it is shown only after the task calls
                // back; the task's result value is not read.
                WebSourceUpdateTask task = new WebSourceUpdateTask();
                task.sourceRadio = radioSource;
                task.callback = result -> {
                    if (!isDetached()) {
                        view.showSource(radioSource);
                    }
                };
                task.execute();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                if (!isDetached()) {
                    view.showEmpty();
                }
            }
        });
    }

    /** A usable source has channels and a station list rule. */
    @Override
    public boolean isSourceValid(WebSourceRadioData source) {
        // getCategoryPageList must not return null for a non-null source, since it is dereferenced
        // directly.
        return source != null && !source.getCategoryPageList().isEmpty() && !TextUtils.isEmpty(source.getRuleRadioList());
    }

    /** Fetches a channel page and hands its stations to the view through RadioListTask. */
    public void loadChannel(WebSourceRadioData source, String url) {
        // A relative channel url resolves against the root of the source's base url.
        Preconditions.createService(source.getBaseUrl(), source.getUserAgent()).get(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String html = "";
                try {
                    // Without a charset, OkHttp's own decoding is used; otherwise the raw bytes
                    // are decoded with the named charset, and an unknown name throws and is
                    // caught.
                    html = TextUtils.isEmpty(source.getHtmlCharset()) ? response.body().string()
                            : new String(response.body().bytes(), source.getHtmlCharset());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!isDetached()) {
                    // A body that could not be read still reaches RadioListTask, as an empty
                    // string.
                    new RadioListTask(html, source, view).execute();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                if (!isDetached()) {
                    view.showEmpty();
                }
            }
        });
    }
}
