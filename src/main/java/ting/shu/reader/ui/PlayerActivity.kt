/*
 * Drives playback through a bound TingShuService and mirrors its state on screen. onCreate builds
 * the views and listeners, then posts StartPlayerServiceRunnable onto the seek bar. Once
 * connected, onServiceConnected fills myService, builds a MediaControllerCompat on the service's
 * session, applies the saved speed, plays the requested episode and starts a one-second progress
 * tick. After that, controller callbacks and the tick call back here, while list taps and returned
 * picks go to playEpisode. onDestroy clears the subscriptions, drops the callback and unbinds only
 * while myService is set.
 */
package ting.shu.reader.ui

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.PlaybackParameters
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import ting.shu.reader.App
import ting.shu.reader.AppDataUtils
import ting.shu.reader.CacheEvent
import ting.shu.reader.CacheProgressConsumer
import ting.shu.reader.ClearCacheClickListener
import ting.shu.reader.PlayerControlClickListener
import ting.shu.reader.PlayerProgressUpdater
import ting.shu.reader.PlayerSeekBarListener
import ting.shu.reader.R
import ting.shu.reader.RxBus
import ting.shu.reader.StartPlayerServiceRunnable
import ting.shu.reader.TingShuService
import ting.shu.reader.adapters.PlayEpisodeAdapter
import java.util.concurrent.TimeUnit

/**
 * The player screen: binds to TingShuService, plays the episode of its extra "key_string" (from
 * App.playBookData / App.playList) and shows progress, controls, sleep timer, speed and the list.
 */
class PlayerActivity : AppCompatActivity() {
    /**
     * Null until onServiceConnected and again after onServiceDisconnected. Paths that may run
     * before connecting use myService?.
     */
    var myService: TingShuService? = null
    /**
     * Throws when no service is connected, so use it only on paths that start after
     * onServiceConnected.
     */
    val service: TingShuService
        get() = myService!!
    /**
     * Built in onCreate. Reading it earlier throws, since it is lateinit.
     */
    lateinit var countDownDialog: Dialog
    private var controller: MediaControllerCompat? = null
    private val disposables = CompositeDisposable()
    /**
     * A list tap plays that episode of the current book, and does nothing before the service
     * connects.
     */
    private val adapter = PlayEpisodeAdapter { episode ->
        myService?.playEpisode(App.playBookData.bookUrl, episode.link)
        // An explicit Unit, so the lambda returns Unit whatever the safe call evaluates to.
        Unit
    }

    /**
     * Any change of state or metadata redraws the whole screen through refreshPlayer.
     */
    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) = refreshPlayer()
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) = refreshPlayer()
    }

    @JvmField
    val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            myService = (binder as TingShuService.LocalBinder).getService()
            // Stays null if the service never connects, so getMediaController and the null-safe
            // reads in refreshPlayer depend on this line having run.
            controller = MediaControllerCompat(this@PlayerActivity, service.mediaSession.sessionToken).also {
                it.registerCallback(controllerCallback)
            }
            // Applies the speed saved under "speed" (1 when unset) on every connection, so the
            // player matches the speed button text set in onCreate.
            service.exoPlayer.setPlaybackParameters(PlaybackParameters(AppDataUtils.getPreferenceFloat("speed", 1)))
            // The episode asked for plays once; a screen opened again (notification) only shows.
            intent.getStringExtra("key_string")?.let {
                intent.removeExtra("key_string")
                service.playEpisode(App.playBookData.bookUrl, it)
            }
            // Ticks once a second on the main thread. Each connection adds another tick, and
            // disposables.clear in onDestroy stops them all.
            disposables.add(Flowable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(PlayerProgressUpdater<Any>(this@PlayerActivity)))
            // Runs last, once myService and controller are both set.
            ShowContentAction(this@PlayerActivity)()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Only the reference is dropped: the controller and tick stay, so code reached after
            // this must use myService? rather than service.
            myService = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        // The list index is the action code each PlayerControlClickListener gets: forward 0,
        // previous 1, next 2, play 3, list 4, skip 5, timer 6, rewind 7. Reordering the list
        // changes what each button does.
        listOf(R.id.button_forward, R.id.button_previous, R.id.button_next, R.id.button_play, R.id.button_list,
            R.id.button_skip, R.id.timer_button, R.id.button_rewind).forEachIndexed { action, id ->
            findViewById<Button>(id).setOnClickListener(PlayerControlClickListener(action, this))
        }
        findViewById<SeekBar>(R.id.seekbar).setOnSeekBarChangeListener(PlayerSeekBarListener(this))
        findViewById<Button>(R.id.speed_button).setOnClickListener(SpeedButtonClickListener(this))
        // With the default of 1 this reads "1.0 x".
        findViewById<Button>(R.id.speed_button).text = "${AppDataUtils.getPreferenceFloat("speed", 1)} x"
        findViewById<TextView>(R.id.cache_text).setOnClickListener(ClearCacheClickListener(this))
        findViewById<RecyclerView>(R.id.episode_list).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        countDownDialog = AlertDialog.Builder(this).setView(CountDownViewCreator(this)()).create()
        // Cache events arrive from RxBus on any thread, and observeOn moves them to the main
        // thread before the consumer touches views.
        disposables.add(RxBus.toFlowable(CacheEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe(CacheProgressConsumer<Any>(this)))
        // Posting defers the runnable until the seek bar is attached, after onCreate returns.
        findViewById<SeekBar>(R.id.seekbar).post(StartPlayerServiceRunnable(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An episode chosen on the episode list screen
        val link = data?.getStringExtra("key_string")
        // Only result 911 with a link plays. A cancel or any other result is ignored, as is a pick
        // made before the service connects.
        if (resultCode == 911 && link != null) myService?.playEpisode(App.playBookData.bookUrl, link)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        controller?.unregisterCallback(controllerCallback)
        // Skips unbindService when no connection is held, since unbinding an unregistered
        // connection throws IllegalArgumentException.
        if (myService != null) unbindService(serviceConnection)
    }

    fun refreshPlayer() {
        findViewById<TextView>(R.id.title).text = "${App.playBookData.currentEpisodeName} - ${App.playBookData.title}"
        Glide.with(this).load(App.playBookData.coverUrl).placeholder(R.drawable.default_album)
            .into(findViewById<ImageView>(R.id.cover))
        // Any state other than STATE_PLAYING, including a missing controller, shows the play
        // label.
        val playing = controller?.playbackState?.state == PlaybackStateCompat.STATE_PLAYING
        findViewById<Button>(R.id.button_play).text = if (playing) "暂停" else "播放"
        // A new ArrayList each time, so submitList never receives the same instance it already
        // holds. notifyDataSetChanged then rebinds every row.
        adapter.submitList(ArrayList(App.playList))
        adapter.notifyDataSetChanged()
    }

    /** Plays the current episode of App.playBookData (nothing saved to resume from). */
    fun startPlayback() {
        // Does nothing before the service connects.
        myService?.playEpisode(App.playBookData.bookUrl, App.playBookData.currentEpisodeUrl)
    }

    companion object {
        @JvmStatic
        fun getPlaybackService(activity: PlayerActivity) = activity.service

        @JvmStatic
        fun getMediaController(activity: PlayerActivity) = activity.controller!!

        @JvmStatic
        fun getDialog(activity: PlayerActivity) = activity.countDownDialog
    }
}
