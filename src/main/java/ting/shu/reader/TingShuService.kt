package ting.shu.reader

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.format.Formatter
import androidx.core.app.NotificationManagerCompat
import androidx.media.session.MediaButtonReceiver
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.requests.CancellableRequest
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.AnkoLogger
import org.litepal.LitePal
import org.litepal.crud.callback.SaveCallback
import org.litepal.crud.callback.UpdateOrDeleteCallback
import ting.shu.reader.data.event.UpdateAdapterEvent
import ting.shu.reader.data.sql.PlayBookData
import ting.shu.reader.ui.PlayerActivity
import java.io.File
import java.util.concurrent.TimeUnit

class TingShuService : Service(), AnkoLogger {
    private var lastPosition = 0L
    private var elapsedTime = 0L

    val timerHandler by lazy { Handler(Looper.getMainLooper()) }
    val timerRunnable by lazy {
        object : Runnable {
            override fun run() {
                // A timed pause goes through the session, so state, notification and progress
                // saving react as they do for a user pause.
                mediaController.transportControls.pause()
            }
        }
    }

    private var foregroundStarted = false
    private var pendingEpisodeUrl: String? = null

    @JvmField var downloadTask: CancellableRequest? = null
    // remaining episodes before playback pauses, -1 when unset
    @JvmField var episodeCountDown = -1
    @JvmField var nextRequested = false
    var errorAlerted = false
    @JvmField var errorRetryCount = 0
    @JvmField var timerEndTime = 0L

    private lateinit var closeReceiver: CloseReceiver
    private lateinit var becomingNoisyReceiver: NoisyAudioReceiver

    private lateinit var notificationBuilder: NotificationBuilder
    private lateinit var notificationManager: NotificationManagerCompat

    private val compositeDisposable = CompositeDisposable()
    private var subscriptions = CompositeDisposable()

    private val binder = LocalBinder()

    lateinit var mediaSession: MediaSessionCompat
    lateinit var mediaController: MediaControllerCompat

    val exoPlayer by lazy {
        ExoPlayer.Builder(this).build()
    }

    private fun initPlayer() {

        exoPlayer.addListener(PlayerEventListener())

        RxBus.toFlowable(PlaybackEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                when (event.state) {
                    2 -> {
                        handlePlayerError()
                    }
                    3 -> {
                        AppDataUtils.getPreferenceString("current_audio_url", "")?.let {
                            mediaController.transportControls.playFromUri(Uri.parse(it), null)
                        }
                    }
                }
            }.also {
                compositeDisposable.add(it)
            }

        RxBus.toFlowable(CacheEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                if (event.status == 0) {
                    // Only one download runs at a time, and a new request cancels the previous
                    // one.
                    downloadTask?.cancel()

                    // The download goes to a .tmp file and is renamed only on success. A file
                    // under the final name is therefore a complete episode, which is what
                    // playEpisode and the prefetch check look for. On failure the partial file is
                    // removed.
                    val bookKey = Preconditions.cacheKey(event.bookUrl)
                    val directory =
                        this.getExternalCacheDir()?.path + "/" + bookKey + "/"
                    File(directory).mkdirs()
                    val tempFile = File(
                        this.getExternalCacheDir()?.path + "/" + bookKey + "/",
                        Preconditions.cacheKey(event.episodeUrl) + ".tmp"
                    )

                    // what the player's cache line shows of this download (CacheProgressConsumer)
                    fun report(status: Int, text: String, percent: Long = 0) =
                        RxBus.post(CacheEvent(event.bookUrl, event.episodeUrl, event.audioUrl, status).apply {
                            message = text
                            progress = percent
                        })

                    // progress goes out once a percent: the bus's subscribers buffer 128 events
                    var percent = -1L
                    downloadTask = Fuel.download(event.audioUrl)
                        .fileDestination { _, _ -> tempFile }
                        .progress { readBytes, totalBytes ->
                            val now = if (totalBytes > 0) readBytes * 100 / totalBytes else 0
                            if (now != percent) {
                                percent = now
                                report(3, Formatter.formatFileSize(this, totalBytes), now)
                            }
                        }
                        .header("User-Agent", App.userAgent)
                        .header("Referer", HtmlSnifferUtils.formatReferer(App.playBookData.currentEpisodeUrl))
                        .response { _, _, result ->
                            result.fold({
                                val file = File(directory, Preconditions.cacheKey(event.episodeUrl))
                                tempFile.renameTo(file)
                                report(1, Formatter.formatFileSize(this, file.length()))
                            }, {
                                tempFile.delete()
                                report(2, it.message.orEmpty())
                            })
                        }
                }
            }.also {
                compositeDisposable.add(it)
            }
    }

    inner class PlayerEventListener : Player.Listener {

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    // A source that reached READY re-arms the end-of-episode skip and the error
                    // retry budget. It also drops the saved URL that event state 3 replays.
                    nextRequested = false
                    errorAlerted = false
                    errorRetryCount = 0
                    AppDataUtils.putPreference("current_audio_url", "")

                    if (exoPlayer.playWhenReady) {
                        // A countdown of 0 means the last allowed episode has finished. The new
                        // one is paused as it becomes ready, and the value is reset to -1 so the
                        // pause happens only once.
                        if (episodeCountDown == 0) {
                            mediaController.transportControls.pause()
                            episodeCountDown = -1
                            return
                        }

                        if (App.playBookData.skipBeginning + App.playBookData.skipEnd <= exoPlayer.duration) {
                            if (exoPlayer.currentPosition < App.playBookData.skipBeginning) {
                                exoPlayer.seekTo(App.playBookData.skipBeginning)
                            }
                        }
                    }
                }

                Player.STATE_ENDED -> {
                    // Position 0 is stored for the finished episode, so reopening it starts from
                    // the beginning. Both callbacks advance the same way, and nextRequested keeps
                    // it to one skipToNext.
                    AppDataUtils.savePlayEpisode(
                        App.playBookData.bookUrl,
                        App.playBookData.currentEpisodeUrl,
                        0,
                        object : UpdateOrDeleteCallback {
                            override fun onFinish(rowsAffected: Int) {
                                // Episodes of 10000 ms or less do not advance automatically when
                                // they end.
                                if (exoPlayer.duration > 10_000) {
                                    if (!nextRequested) {
                                        if (episodeCountDown > 0) {
                                            // Only positive values count down, so -1 (no
                                            // countdown) is never decremented into the 0 that
                                            // triggers the pause.
                                            episodeCountDown--
                                        }
                                        nextRequested = true
                                        mediaController.transportControls.skipToNext()
                                    }
                                }
                            }
                        },
                        object : SaveCallback {
                            override fun onFinish(success: Boolean) {
                                if (exoPlayer.duration > 10_000) {
                                    if (!nextRequested) {
                                        if (episodeCountDown > 0) {
                                            episodeCountDown--
                                        }
                                        nextRequested = true
                                        mediaController.transportControls.skipToNext()
                                    }
                                }
                            }
                        })
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            val playbackState = mediaController.playbackState
            // Errors reported while the session is still PLAYING are not handled here.
            if (playbackState.state != PlaybackStateCompat.STATE_PLAYING) {
                handlePlayerError()
            }
        }
    }

    private fun handlePlayerError() {
        // errorAlerted turns repeated errors into a single alert or retry while it stays set.
        if (!errorAlerted) {
            errorAlerted = true
            if (AppDataUtils.getPreferenceBoolean("audio_on_error", false)) {
                // raw sound played when playback fails
                val mediaPlayer = MediaPlayer.create(applicationContext, R.raw.error_sound)
                mediaPlayer.setOnCompletionListener(PlaybackCompletionListener(this))
                mediaPlayer.start()
            } else if (App.autoRetry && errorRetryCount < 2) {
                Handler().postDelayed(RetryPlaybackRunnable(this), 1000L)
                errorRetryCount++
            }
        }
    }

    fun playEpisode(bookUrl: String, episodeUrl: String, autoPlay: Boolean = true) {
        val saveCallback = object : SaveCallback {
            override fun onFinish(success: Boolean) {
                val episode = File(
                    getExternalCacheDir()?.path + "/" + Preconditions.cacheKey(bookUrl) + "/",
                    Preconditions.cacheKey(episodeUrl)
                )

                // A cached file is played directly. Otherwise the episode is fetched, and the
                // current episode fields are set when the fetch is done.
                if (episode.exists()) {
                    mediaController.transportControls.playFromUri(Uri.fromFile(episode), null)

                    App.playBookData.currentEpisodeUrl = episodeUrl
                    // first throws NoSuchElementException if episodeUrl is not in App.playList.
                    App.playBookData.currentEpisodeName = App.playList.first {
                        it.link == episodeUrl
                    }.count
                    EventBus.getDefault().post(UpdateAdapterEvent())
                } else {
                    RxBus.post(PlaybackEvent(0))
                    AudioSniffer.sniff(bookUrl, episodeUrl, autoPlay, false, object : AudioSniffer.OnDoneListener {
                        override fun onDone() {
                            exoPlayer.setAudioAttributes(
                                AudioAttributes.Builder().setContentType(C.CONTENT_TYPE_MUSIC)
                                    .setUsage(C.USAGE_MEDIA).build(),
                                !AppDataUtils.getPreferenceBoolean("ignore_focus", false)
                            )
                            App.playBookData.currentEpisodeUrl = episodeUrl
                            App.playBookData.currentEpisodeName = App.playList.first {
                                it.link == episodeUrl
                            }.count
                            EventBus.getDefault().post(UpdateAdapterEvent())
                        }
                    })
                }
            }
        }

        val playBookData = App.playBookData
        AppDataUtils.putPreference("current_book", playBookData.bookUrl)
        // The cache check and playback run from saveCallback, which is handed to the book lookup.
        LitePal.where("bookUrl = ?", playBookData.bookUrl)
            .findFirstAsync(PlayBookData::class.java)
            .listen(PlayBookFindCallback(playBookData, saveCallback))
    }

    /**
     * This cancels any pending timed pause and clears the episode countdown.
     */
    fun cancelCountDown() {
        episodeCountDown = -1
        elapsedTime = 0L
        timerEndTime = 0L
        timerHandler.removeCallbacks(timerRunnable)
    }

    fun updateProgress(force: Boolean = false) {
        // A periodic save is skipped unless playing. Pause and error pass force so the final
        // position is kept.
        if (!force && mediaController.playbackState.state != PlaybackStateCompat.STATE_PLAYING) {
            return
        }
        AppDataUtils.savePlayEpisode(
            App.playBookData.bookUrl,
            App.playBookData.currentEpisodeUrl,
            exoPlayer.currentPosition,
            null,
            null
        )
    }

    override fun onCreate() {
        super.onCreate()
        val intent = Intent(this, PlayerActivity::class.java)
        val pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)

        exoPlayer.setAudioAttributes(
            AudioAttributes.Builder().setContentType(C.CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build(),
            !AppDataUtils.getPreferenceBoolean("ignore_focus", false)
        )

        mediaSession = MediaSessionCompat(this, "TingShuService").apply {
            setSessionActivity(pi)
            isActive = true
        }

        mediaController = MediaControllerCompat(this, mediaSession).also {
            it.registerCallback(MediaSessionCallback())
        }

        notificationBuilder = NotificationBuilder(this)
        notificationManager = NotificationManagerCompat.from(this)

        becomingNoisyReceiver = NoisyAudioReceiver(this, mediaSession.sessionToken)
        closeReceiver = CloseReceiver(this)

        val mediaSessionConnector = MediaSessionConnector(mediaSession)
        // Connect and read timeouts are 8000 ms, and cross-protocol redirects are followed. The
        // Referer is taken once, from the episode current at creation.
        val httpDataSourceFactory = DefaultHttpDataSource.Factory().setUserAgent(App.userAgent)
            .setConnectTimeoutMs(8000).setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(true)
        httpDataSourceFactory.setDefaultRequestProperties(mapOf(
            "Referer" to
            HtmlSnifferUtils.formatReferer(App.playBookData.currentEpisodeUrl)
        ))
        val dataSourceFactory = DefaultDataSourceFactory(this, null, httpDataSourceFactory)
        val playbackPreparer = ExoPlaybackPreparer(exoPlayer, dataSourceFactory)
        mediaSessionConnector.setPlayer(exoPlayer)
        mediaSessionConnector.setPlaybackPreparer(playbackPreparer)
        mediaSessionConnector.setQueueNavigator(EpisodeQueueNavigator(mediaSession, this))

        initPlayer()
    }

    override fun onBind(intent: Intent): IBinder? = binder

    override fun onDestroy() {
        super.onDestroy()
        // The player is stopped, reset and released with the session; the event subscriptions,
        // the progress ticker and the receivers still registered are dropped.
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        compositeDisposable.clear()
        subscriptions.clear()
        if (becomingNoisyReceiver.registered) unregisterReceiver(becomingNoisyReceiver)
        if (closeReceiver.registered) unregisterReceiver(closeReceiver)
        exoPlayer.release()
        mediaSession.release()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Media button intents delivered through startService are routed to the session callbacks.
        MediaButtonReceiver.handleIntent(mediaSession, intent)
        return super.onStartCommand(intent, flags, startId)
    }

    fun stopPlayback() {
        mediaController.transportControls.pause()
        // The teardown runs only if the foreground was entered, so a service that never played is
        // not stopped here.
        if (foregroundStarted) {
            closeReceiver.also {
                if (it.registered) {
                    try {
                        it.context.unregisterReceiver(it)
                    } catch (e: java.lang.Exception) {
                    }
                    // registered is cleared even if unregistering threw, so the receiver can be
                    // registered again later.
                    it.registered = false
                }
            }

            stopForeground(true)
            foregroundStarted = false
            stopSelf()
        }
    }

    inner class LocalBinder : Binder() {
        fun getService() = this@TingShuService
    }

    inner class MediaSessionCallback : MediaControllerCompat.Callback() {

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            if (state == null) return

            updateNotification(state)

            when (state.state) {
                PlaybackStateCompat.STATE_PLAYING -> {
                    // The previous ticker is cleared so only one runs per PLAYING state.
                    subscriptions.clear()
                    val disposable = Flowable.interval(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // interval emits 0 one second after PLAYING, then 1, 2 and so on.
                            // Progress is saved on ticks 0, 30, 60, and so on.
                            if (it % 30 == 0L) updateProgress()

                            if (exoPlayer.playbackState == Player.STATE_READY
                                && exoPlayer.playWhenReady && exoPlayer.duration != C.TIME_UNSET
                            ) {
                                // Skipping only applies when both skips fit in the episode. With
                                // skipBeginning 20000 and skipEnd 30000, a 40000 ms episode plays
                                // unskipped.
                                if (App.playBookData.skipBeginning + App.playBookData.skipEnd <= exoPlayer.duration) {

                                    // Skips to the next episode once the position enters the
                                    // skipEnd tail. With a 600000 ms duration and a skipEnd of
                                    // 30000, this fires after 570000. nextRequested limits it to
                                    // one skipToNext until the next STATE_READY clears the flag.
                                    if (exoPlayer.currentPosition + App.playBookData.skipEnd > exoPlayer.duration) {
                                        if (!nextRequested) {
                                            if (episodeCountDown > 0) {
                                                episodeCountDown--
                                            }
                                            nextRequested = true
                                            mediaController.transportControls.skipToNext()
                                        }
                                    }
                                }
                            }
                        }

                    subscriptions.add(disposable)
                    updateProgress(false)

                    App.playBookData.apply {
                        if (!isRadio) {
                            LitePal.where("bookUrl = ?", bookUrl)
                                .countAsync(PlayBookData::class.java)
                                .listen(PlayBookCountCallback(this))
                        }
                    }

                    if (!AppDataUtils.getPreferenceBoolean("cache_next", true)) {
                        return
                    }

                    // Prefetching needs a following episode, so the last one in the list
                    // prefetches nothing.
                    if (App.currentEpisodeIndex() < App.playList.size - 1) {
                        val bookUrl = App.playBookData.bookUrl
                        val episodeUrl = App.playList[App.currentEpisodeIndex() + 1].link

                        // Each PLAYING change reaches this point. pendingEpisodeUrl stops the same
                        // next episode from being fetched again.
                        if (pendingEpisodeUrl == episodeUrl) {
                            return
                        }

                        val bookKey = Preconditions.cacheKey(bookUrl)
                        val directory = this@TingShuService.getExternalCacheDir()?.path + "/" + bookKey + "/"
                        val episode = Preconditions.cacheKey(episodeUrl)
                        if (!File(directory, episode).exists()) {
                            pendingEpisodeUrl = episodeUrl

                            exoPlayer.setAudioAttributes(
                                AudioAttributes.Builder().setContentType(C.CONTENT_TYPE_MUSIC)
                                    .setUsage(C.USAGE_MEDIA).build(),
                                false
                            )
                            AudioSniffer.sniff(bookUrl, episodeUrl, false, true, RestoreAudioFocusListener(this@TingShuService))
                        }
                    }
                }

                PlaybackStateCompat.STATE_STOPPED,
                PlaybackStateCompat.STATE_NONE -> {
                    subscriptions.clear()
                }

                PlaybackStateCompat.STATE_PAUSED,
                PlaybackStateCompat.STATE_ERROR -> {
                    subscriptions.clear()
                    updateProgress(true)
                }
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            mediaController.playbackState?.let { updateNotification(it) }
        }

        private fun updateNotification(state: PlaybackStateCompat) {
            val updatedState = state.state
            // Without metadata no notification is built or updated.
            if (mediaController.metadata == null) {
                return
            }

            var notification: Notification? = null
            // STATE_NONE leaves notification null, so the notify calls below are skipped.
            if (updatedState != PlaybackStateCompat.STATE_NONE) {
                notification = notificationBuilder.getNotification(mediaSession.sessionToken)
            }

            when (updatedState) {
                PlaybackStateCompat.STATE_BUFFERING,
                PlaybackStateCompat.STATE_PLAYING -> {
                    becomingNoisyReceiver.also {
                        if (!it.registered) {
                            it.context.registerReceiver(it, it.noisyFilter)
                            it.registered = true
                        }
                    }

                    if (!foregroundStarted) {
                        // Starting the service keeps it alive after clients unbind. stopPlayback
                        // ends it with stopSelf.
                        startService(Intent(applicationContext, this@TingShuService.javaClass))
                        // The same id is used by notify below, so updates replace the foreground
                        // notification.
                        startForeground(45881, notification)
                        foregroundStarted = true

                        closeReceiver.also {
                            if (!it.registered) {
                                it.context.registerReceiver(it, it.filter)
                                it.registered = true
                            }
                        }
                    } else {
                        notification?.let { notificationManager.notify(45881, it) }
                    }
                }

                else -> {
                    becomingNoisyReceiver.also {
                        if (it.registered) {
                            try {
                                it.context.unregisterReceiver(it)
                            } catch (e: java.lang.Exception) {
                            }
                            it.registered = false
                        }
                    }

                    // When paused the service stays in the foreground with an updated
                    // notification. Only stopPlayback leaves the foreground.
                    if (foregroundStarted) {
                        notification?.let { notificationManager.notify(45881, it) }
                    }
                }
            }
        }
    }
}
