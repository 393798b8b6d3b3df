package router

import android.app.Application
import android.content.Context
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.Request
import java.io.Serializable

/**
 * The app's router over DRouter: page routes by path (the @Router activities) and services by
 * interface (the @Service classes). The route and service tables are com.didi.drouter.loader.host.*,
 * which DRouter loads on first use; init gives DRouter the Application to start activities from.
 */
object Router2 {

    fun init(app: Application) {
        DRouter.init(app)
    }

    /** The registered implementation of a service interface: Router2[KeyboardHost::class.java].newInstance(). */
    operator fun <T> get(service: Class<T>): ServiceRoute<T> = ServiceRoute(service)

    fun build(path: String): Route = Route(path)

    fun from(path: String): Route = Route(path)

    fun route(path: String): Route = Route(path)

    class ServiceRoute<T>(private val service: Class<T>) {
        fun newInstance(): T? = DRouter.build(service).getService()
    }

    class Route(path: String) {
        private val request: Request = DRouter.build(path)

        fun withString(key: String, value: String?) = apply { request.putExtra(key, value) }

        fun withBoolean(key: String, value: Boolean) = apply { request.putExtra(key, value) }

        fun addSerializable(key: String, value: Serializable) = apply { request.putExtra(key, value) }

        fun navigate() = request.start()

        fun start() = request.start()

        fun open(context: Context) = request.start(context)
    }
}
