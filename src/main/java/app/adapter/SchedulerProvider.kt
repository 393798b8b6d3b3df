package app.adapter

import io.reactivex.schedulers.Schedulers
import retrofit2.CallAdapter
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object SchedulerProvider {
    /**
     * Rx calls made through it subscribe on the IO scheduler.
     */
    fun callAdapterFactory(): CallAdapter.Factory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())
}
