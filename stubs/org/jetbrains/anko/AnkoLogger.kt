// Stand-in for Anko's AnkoLogger (org.jetbrains.anko), which no registry serves.
// Written from the app's own use: TingShuService only implements the interface.
package org.jetbrains.anko

/** Marks a class that logs; its log tag is its simple class name, cut to Android's 23 chars. */
interface AnkoLogger {
    val loggerTag: String
        get() = javaClass.simpleName.take(23)
}
