/*
 * Takes queued url tasks from App on two daemon threads, probes each url with a HEAD request and
 * keeps the urls that classify accepts. The detected map is shared by the caller and both workers
 * and decides whether a url is new. stop ends the loop and forgets the threads, so a later start
 * makes fresh ones.
 */
package ting.shu.reader

import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import java.util.SortedMap

/**
 * Tests the urls an episode page loads (App.detectedTaskUrlQueue) on two worker threads: each
 * audio or video url goes into the shared map once and is posted on the EventBus as a VideoInfo.
 */
class SnifferPool(private val detected: SortedMap<String, VideoInfo>) {
    private val workers = ArrayList<Thread>()
    /**
     * Volatile so both workers see a stop at their next loop check and at the post check in test.
     */
    @Volatile
    private var running = false

    fun start() {
        if (running) return
        running = true
        repeat(2) {
            workers.add(Thread { work() }.apply { isDaemon = true; start() })
        }
    }

    fun stop() {
        running = false
        workers.forEach { it.interrupt() }
        workers.clear()
    }

    private fun work() {
        try {
            while (running) {
                val task = App.detectedTaskUrlQueue.poll()
                // An empty queue is polled again after 50 ms; an interrupt during this sleep ends
                // the worker through the catch below.
                if (task == null) Thread.sleep(50) else test(task)
            }
        } catch (e: InterruptedException) {
        }
    }

    private fun test(task: StringTriple) {
        val url = task.first ?: return
        // Skips a url that was already found before spending a request on it.
        if (detected.containsKey(url)) return
        val contentType = try {
            client.newCall(Request.Builder().url(url).head().header("User-Agent", App.userAgent)
                .header("Referer", HtmlSnifferUtils.formatReferer(task.second)).build())
                .execute().use { it.header("Content-Type") }
        } catch (e: Exception) {
            // A failed request still reaches classify with no content type, so the extension test
            // alone can accept the url.
            null
        }
        val info = classify(url, contentType) ?: return
        // Posts only when this put added the url, so a url already added by the other worker is
        // not posted twice, and nothing is posted once stop has run.
        if (running && detected.putIfAbsent(url, info) == null) EventBus.getDefault().post(info)
    }

    companion object {
        private val client = OkHttpClient()

        /** A VideoInfo for an audio or video url (by content type or file extension), else null. */
        @JvmStatic
        fun classify(url: String, contentType: String?): VideoInfo? {
            val isAudio = AudioFormats.findAudioType(url, contentType ?: "") != null
            val path = url.substringBefore('?').lowercase()
            // isAudio comes only from findAudioType, so a url accepted only through a video/
            // content type or its extension gets isAudio false.
            val media = isAudio || contentType.orEmpty().startsWith("video/")
                    || AudioFormats.AUDIO_EXTENSIONS.any { path.endsWith(".$it") }
            return if (media) VideoInfo(url, isAudio) else null
        }
    }
}
