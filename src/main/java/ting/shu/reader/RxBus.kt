/*
 * One shared processor serves the whole app. toSerialized lets posts come from several threads,
 * and a PublishProcessor keeps no events, so subscribers get only what is posted after they
 * subscribe.
 */
package ting.shu.reader

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/** The app's event bus: events posted here reach every subscriber of their class. */
object RxBus {
    private val bus = PublishProcessor.create<Any>().toSerialized()

    fun post(event: Any) = bus.onNext(event)

    fun <T> toFlowable(type: Class<T>): Flowable<T> = bus.ofType(type)
}
