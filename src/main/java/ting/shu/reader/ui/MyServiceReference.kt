/*
 * Wraps PlayerActivity's myService as a read-write property, forwarding each get and set to the
 * activity.
 */
package ting.shu.reader.ui

import ting.shu.reader.TingShuService

class MyServiceReference(private val receiver: PlayerActivity) {
    var value: TingShuService?
        get() = receiver.myService
        set(value) {
            receiver.myService = value
        }
}
