/*
 * Clears the service's errorAlerted flag first, then asks it to play App.playBookData's current
 * episode url again.
 */
package ting.shu.reader

/** Plays the current episode again after an error, from its cached file or its page. */
class RetryPlaybackRunnable(private val service: TingShuService) : Runnable {
    override fun run() {
        service.errorAlerted = false
        service.playEpisode(App.playBookData.bookUrl, App.playBookData.currentEpisodeUrl)
    }
}
