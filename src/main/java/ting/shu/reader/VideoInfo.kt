package ting.shu.reader

/** A media url the sniffer found on an episode page; isAudio when its content type is audio. */
class VideoInfo(val url: String, val isAudio: Boolean)
