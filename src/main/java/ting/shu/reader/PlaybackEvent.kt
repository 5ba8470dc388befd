package ting.shu.reader

/** Play state on the RxBus: 0 loading, 1 audio found (not played), 2 not found, 3 play pref current_audio_url. */
class PlaybackEvent(val state: Int)
