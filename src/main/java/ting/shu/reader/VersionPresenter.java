/*
 * Loads a remote config, caches it in App.versionParcel and acts on it. Both fetch paths decode
 * the body with SKUtils.decode, pass it through Preconditions.toJsonString and parse it with
 * fastjson, and a null result or any exception reports a config error. A fetchVersion result opens
 * a share chooser unless noCheck is set. checkVersion reuses the cached config unless it is absent
 * or forced, then showNotice stores the block words and may show a notice dialog. View work after
 * a response is posted to the main looper.
 */
package ting.shu.reader;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ting.shu.reader.data.bean.VersionParcel;
import ting.shu.reader.utils.SKUtils;

public class VersionPresenter extends DataPresenter implements ConfigPresenter {

    @Override
    public void fetchVersion(boolean noCheck) {
        // Returns early when the view is detached, so no request is sent and no callback reaches
        // the view.
        if (isDetached()) return;

        Preconditions.createService(App.configUrl, App.userAgent)
                .get(App.configUrl)
                .enqueue(new VersionCallback(noCheck));

    }

    public final void showNotice(VersionParcel versionParcel, boolean noCheck) {
        // The comma-separated block words are stored as a JSON array, so "a,b" becomes ["a","b"].
        AppDataUtils.saveBlockWordJson(JSON.toJSONString(versionParcel.getbWords().split(",")));

        view.onConfigLoaded(true);
        // With noCheck set the dialog is skipped and only the config is applied.
        if (!noCheck) {
            new Handler(Looper.getMainLooper())
                    .post(() -> {
                        view.setLoading(false);

                        // Only a forced notice or one with a newer flag than the last shown one is displayed
                        if (AppDataUtils.preference.getInt("n_flag", 0) >= versionParcel.getnFlag()
                                && !versionParcel.getnType().equals("wforce")) {
                            view.setLoading(false);
                            return;
                        }
                        // Saving the flag first means a notice with flag 6 shows once; on the next
                        // call the stored 6 >= 6 skips it unless the type is exactly "wforce".
                        AppDataUtils.putPreference("n_flag", versionParcel.getnFlag());
                        // Button label is empty for types starting with "wforce", "详情" for types
                        // starting with "wdetail" or "http", and "确定" otherwise.
                        String type = versionParcel.getnType().startsWith("wforce") ? "" : versionParcel.getnType().startsWith("wdetail") || versionParcel.getnType().startsWith("http") ? "详情" : "确定";
                        AlertDialog alertDialog = new AlertDialog.Builder(view.getContext())
                                .setTitle("通知")
                                .setMessage(versionParcel.getnContent())
                                .setCancelable(!versionParcel.getnType().equals("wforce"))
                                .setPositiveButton(type, null)
                                .create();
                        alertDialog.show();
                        // The button exists only after show(); setting its click listener here,
                        // rather than passing one to setPositiveButton, stops the dialog from
                        // dismissing itself on click.
                        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        button.setOnClickListener(new NoticeClickListener(this, versionParcel, alertDialog));
                        view.setLoading(false);
                    });
        }

    }

    @Override
    public void checkVersion(boolean noCheck) {
        if (isDetached()) return;

        VersionParcel parcel = App.versionParcel;
        // Fetches when nothing is cached or when noCheck forces a refresh; otherwise the cached
        // config goes straight to showNotice.
        if (parcel == null || noCheck) {
            Preconditions.createService(App.configUrl, App.userAgent)
                    .get(App.configUrl)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            t.printStackTrace();
                            view.showConfigError(false);
                        }

                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                VersionParcel config = JSON.parseObject(Preconditions.toJsonString(SKUtils.decode(response.body().string())), VersionParcel.class);
                                if (config != null) {
                                    App.versionParcel = config;
                                    showNotice(config, noCheck);
                                } else {
                                    view.showConfigError(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                view.showConfigError(false);
                            }
                        }
                    });
        } else {
            showNotice(parcel, noCheck);
        }
    }

    @Override
    public void release() {

    }

    /**
     * Carries the noCheck flag of one fetchVersion call into its response handling and into the
     * ShareRunnable it posts.
     */
    private class VersionCallback implements Callback<ResponseBody> {
        private final boolean noCheck;

        public VersionCallback(boolean noCheck) {
            this.noCheck = noCheck;
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            t.printStackTrace();
            view.showConfigError(noCheck);
            view.setLoading(false);

        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            try {
                VersionParcel config = JSON.parseObject(Preconditions.toJsonString(SKUtils.decode(response.body().string())), VersionParcel.class);
                if (config != null) {
                    // Cached before the main-thread step so that later checkVersion calls can
                    // reuse it without a request.
                    App.versionParcel = config;

                    new Handler(Looper.getMainLooper())
                            .post(new ShareRunnable(config));
                } else {
                    view.showConfigError(noCheck);
                    view.setLoading(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                view.showConfigError(noCheck);
                view.setLoading(false);
            }
        }

        private class ShareRunnable implements Runnable {
            private final VersionParcel parcel;

            public ShareRunnable(VersionParcel config) {
                this.parcel = config;
            }

            @Override
            public void run() {
                // With noCheck the fetch only refreshes the cached config and clears the loading
                // state.
                if (noCheck) {
                    view.setLoading(false);
                } else {
                    String shareUrl = parcel.getShareUrl();

                    view.setLoading(false);
                    Context context = view.getContext();
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);

                    // The shared text is the config_author string followed directly by the share
                    // URL, with no separator added.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.config_author) + shareUrl);
                    shareIntent.setType("text/plain");
                    context.startActivity(Intent.createChooser(shareIntent, "分享 " + context.getString(R.string.app_name) + " APP"));
                }

            }
        }
    }
}
