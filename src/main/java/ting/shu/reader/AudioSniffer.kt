/*
 * Finds a playable audio URL for an episode by loading its page in a hidden WebView and watching
 * what it requests. Each resource URL the page loads is queued on App.detectedTaskUrlQueue, a
 * SnifferPool built over detectedVideos runs alongside, and VideoInfo events arrive through
 * EventBus at onSnifferVideo on the main thread. A detection flagged as audio ends the search at
 * once. Otherwise .mp3 and .m4a URLs are collected, and a ten-second timer later plays the first
 * one or posts the blank-page result. sniff registers for events and starts everything; stop tears
 * it all down and then calls the listener, if one is set.
 */
package ting.shu.reader

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import java.util.Collections
import java.util.SortedMap
import java.util.TreeMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object AudioSniffer {

    /**
     * Kept in the object until stop destroys it; it is built from App.appContext, and initWebView
     * rebuilds it when it is null.
     */
    @SuppressLint("StaticFieldLeak")
    private var webView: WebView? = null
    /**
     * Handed to SnifferPool when the pool is created and emptied by stop; the synchronized wrapper
     * serializes access from different threads.
     */
    val detectedVideos: SortedMap<String, VideoInfo> =
        Collections.synchronizedSortedMap(TreeMap())
    private var callback: OnDoneListener? = null
    private var episodeUrl = ""
    private var bookUrl = ""
    private var autoPlay = false
    private var cacheMode = true

    interface OnDoneListener {
        fun onDone()
    }

    private var pool: SnifferPool? = null
    private var timer: CountDownTimer? = null
    /**
     * Last page progress reported by SnifferChromeClient; a detection restarts the timer only
     * while this is 100.
     */
    private var progress = 0
    /**
     * Candidate URLs in arrival order; the timer plays only the first one.
     */
    private var mp3List: ArrayList<String> = ArrayList<String>()

    init {
        initWebView()
        // Ten-second countdown that ticks each second; whichever callback acts first plays
        // mp3List[0] or sends the blank page, then cancels and stops, so the decision runs once
        // per countdown.
        timer = object : CountDownTimer(10 * 1000L, 1 * 1000L) {
            @SuppressLint("DefaultLocale")
            override fun onTick(millisUntilFinished: Long) {
                // Integer division gives 1 when 1000 to 1999 ms remain, so a countdown started at
                // 10000 ms decides on about its ninth tick; onFinish repeats the same decision in
                // case no tick lands in that window.
                if (millisUntilFinished / 1000 == 1L) {
                    if (mp3List.isEmpty()) {
                        sendBlankPage()
                    } else {
                        playAudio(mp3List[0])
                    }
                    cancel()
                    stop()
                }
            }

            override fun onFinish() {
                if (mp3List.isEmpty()) {
                    sendBlankPage()
                } else {
                    playAudio(mp3List[0])
                }
                cancel()
                stop()
            }
        }
    }

    /**
     * Posts PlaybackEvent(2) and blanks the page only when not auto-playing; in auto-play mode
     * nothing is reported.
     */
    private fun sendBlankPage() {
        if (!autoPlay) {
            RxBus.post(PlaybackEvent(2))
            webView?.loadUrl("about:blank")
        }
    }

    fun sniff(
        bookUrl: String,
        episodeUrl: String,
        cacheMode: Boolean,
        autoPlay: Boolean,
        callback: OnDoneListener
    ) {
        this.cacheMode = cacheMode
        this.episodeUrl = episodeUrl
        this.bookUrl = bookUrl
        this.autoPlay =
            autoPlay
        this.callback = callback

        // Guarded so that repeated sniff calls do not register twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // stop nulls the pool, so each sniff after a stop builds a fresh one over the same
        // detectedVideos map.
        if (pool == null) {
            pool = SnifferPool(detectedVideos)
        }
        pool?.start()

        // stop destroys and nulls the WebView, so it is rebuilt here; the !! calls below rely on
        // this.
        initWebView()
        webView!!.stopLoading()
        webView!!.loadUrl(episodeUrl)
    }

    fun stop() {
        mp3List.clear()
        detectedVideos.clear()

        pool?.stop()
        pool = null

        timer?.cancel()

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        val web = webView
        if (web != null) {
            try {
                web.loadUrl("about:blank")
                web.clearCache(true)
                web.clearHistory()
                web.stopLoading()
                // If the view has no parent, the cast throws; catching it here lets destroy still
                // run.
                try {
                    (web.parent as ViewGroup).removeView(web)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                web.destroy()
                webView = null
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        // Runs at the end of every stop, including stops triggered by the timer or by an audio
        // detection.
        callback?.onDone()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSnifferVideo(videoInfo: VideoInfo) {
        // An audio-flagged detection wins immediately: stop clears the collected candidates, then
        // this event's own URL is played.
        if (videoInfo.isAudio) {
            stop()
            playAudio(videoInfo.url)
        } else {
            // Only URLs that end exactly in these suffixes become timer candidates.
            if (videoInfo.url.endsWith(".mp3") || videoInfo.url.endsWith(".m4a")) {
                mp3List.add(videoInfo.url)
            }
            //有视频就重置计时器,确保网页加载完毕再发送跳转
            if (progress == 100) {
                // Before full progress the timer is only cancelled; onProgressChanged starts it
                // again when progress reaches 100.
                timer?.cancel()
                timer?.start()
            } else {
                timer?.cancel()
            }
        }
    }

    class SnifferWebViewClient : WebViewClient() {
        override fun onLoadResource(view: WebView, url: String?) {
            super.onLoadResource(view, url)
            // Every resource request is queued with the current episodeUrl; the third field is
            // left empty.
            App.detectedTaskUrlQueue.add(StringTriple(url, episodeUrl, ""))
        }

        override fun onReceivedError(
            view: WebView, errorCode: Int, description: String?,
            failingUrl: String?
        ) {
            // Only timeouts end the search; other error codes are ignored.
            when (errorCode) {
                WebViewClient.ERROR_TIMEOUT -> {
                    sendBlankPage()
                }
            }
        }

        @SuppressLint("NewApi")
        override fun onReceivedError(
            view: WebView, request: WebResourceRequest,
            error: WebResourceError
        ) {
            // Forwards the request-based error to the code-based overload, so timeouts are handled
            // in one place.
            onReceivedError(
                view, error.errorCode, error.description.toString(),
                request.url.toString()
            )
        }
    }

    class SnifferChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            progress = newProgress
            // The page has loaded: the result goes out when the timer ends, unless a detection
            // restarts it.
            if (newProgress == 100) {
                timer?.cancel()
                timer?.start()
            }
        }
    }

    /**
     * Creates and configures the view only when none exists, so repeated calls keep the current
     * one.
     */
    private fun initWebView() {
        if (webView == null) {
            webView = WebView(App.appContext)
            webView?.settings?.javaScriptEnabled = true
            webView?.settings?.pluginState = WebSettings.PluginState.ON
            webView?.settings?.domStorageEnabled = true
            webView?.settings?.setSupportMultipleWindows(true)
            webView?.settings?.allowFileAccessFromFileURLs = true
            webView?.settings?.databaseEnabled = true
            webView?.settings?.apply {
                setRenderPriority(WebSettings.RenderPriority.HIGH)
                // Images are turned off, and media may start without a user gesture, so the page
                // can begin audio requests without any interaction.
                loadsImagesAutomatically = false
                blockNetworkImage = true
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                mediaPlaybackRequiresUserGesture = false
            }
            webView?.webChromeClient = SnifferChromeClient()
            webView?.webViewClient = SnifferWebViewClient()
        }
    }

    private fun playAudio(url: String) {
        // In auto-play mode the URL leaves with a CacheEvent that carries the book and episode
        // URLs. Otherwise the preference is written before the event is posted, so a receiver that
        // reads current_audio_url finds the new value.
        if (autoPlay) {
//                存硬盘
            RxBus.post(CacheEvent(bookUrl, episodeUrl, url, 0))
        } else {
//                存preference然后通知播放
            AppDataUtils.putPreference("current_audio_url", url)
            RxBus.post(if (cacheMode) PlaybackEvent(3) else PlaybackEvent(
                1
            ))
        }
    }
}
