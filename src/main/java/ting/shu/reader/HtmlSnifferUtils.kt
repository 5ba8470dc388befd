/*
 * Builds a Referer value from an episode page address by reducing it to scheme and host with a
 * trailing slash.
 */
package ting.shu.reader

import android.net.Uri

object HtmlSnifferUtils {
    /** The Referer a site expects for its audio: the episode page's scheme and host. */
    @JvmStatic
    fun formatReferer(pageUrl: String?): String {
        val uri = Uri.parse(pageUrl ?: "")
        return if (uri.scheme == null || uri.host == null) "" else "${uri.scheme}://${uri.host}/"
    }
}
