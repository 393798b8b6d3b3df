package hilt

import com.ixvatia.base.mvvm.BaseApp
import androidx.lifecycle.ViewModel
import com.ixvatia.fenrarex.business.data.api.di.DiService
import com.ixvatia.fenrarex.business.data.repository.ChatbotLayerRepository
import com.ixvatia.fenrarex.business.ui.AnalyticsResultActivityInjector
import com.ixvatia.fenrarex.business.ui.ChatbotLayerActivityInjector
import com.ixvatia.fenrarex.business.ui.ImageRizzAiActivityInjector
import com.ixvatia.fenrarex.business.vm.ChatbotViewModel
import com.ixvatia.fenrarex.business.vm.ChatbotViewModelKeys
import com.ixvatia.fenrarex.function.ai_management.data.AISceneRepository
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import javax.inject.Provider
import network.HttpLoggingInterceptorFactory
import network.NetworkModule
import network.SseClientModule
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy

/**
 * Test Application (a BaseApp, as the app's is) in place of the app's Hilt graph (DaggerAppComponent, not in the build yet):
 * application, retained and activity components that, like the generated graph for these screens,
 * inject nothing; each also serves as the builder of the next. Hilt view models come from the
 * default factory (no-argument constructors), or from [viewModels]. A screen's `*Injector` interface is added to the
 * activity component to launch it.
 */
class HiltTestApp : BaseApp(), GeneratedComponentManager<Any> {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    /** A component of the given types: [answer] by method name, else itself where the type fits. */
    private fun component(vararg types: Class<*>, answer: (String) -> Any? = { null }): Any =
        Proxy.newProxyInstance(javaClass.classLoader, types) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                "toString" -> "HiltTestApp.component"
                else -> answer(method.name) ?: proxy.takeIf { method.returnType.isInstance(it) }
            }
        }

    private val activityComponent: Any by lazy {
        component(
            GeneratedComponent::class.java, ActivityComponent::class.java,
            DefaultViewModelFactories.ActivityEntryPoint::class.java, ViewModelComponentBuilder::class.java,
            ViewModelComponent::class.java, HiltViewModelFactory.ViewModelFactoriesEntryPoint::class.java,
            ImageRizzAiActivityInjector::class.java, AnalyticsResultActivityInjector::class.java,
            ChatbotLayerActivityInjector::class.java,
        ) {
            when (it) {
                "getHiltInternalFactoryFactory" -> DefaultViewModelFactories_InternalFactoryFactory_Factory
                    .newInstance(viewModels.keys, activityComponent as ViewModelComponentBuilder)
                "getHiltViewModelMap" -> viewModels
                else -> null
            }
        }
    }

    /** The view models with constructor arguments, made as the graph makes them (the app's HTTP clients). */
    private val viewModels: Map<String, Provider<ViewModel>> = mapOf(
        ChatbotViewModelKeys.key() to Provider {
            val retrofit = NetworkModule.provideRetrofit()
            ChatbotViewModel(
                ChatbotLayerRepository(DiService().provideConversationService(retrofit)),
                SseClientModule.provideSseClient(NetworkModule.provideOkHttpClient(), HttpLoggingInterceptorFactory.create()),
                AISceneRepository(DiService().provideAISceneService(retrofit)),
            )
        }
    )

    private val retainedComponent: Any by lazy {
        component(
            GeneratedComponent::class.java, ActivityRetainedComponent::class.java,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint::class.java, ActivityComponentBuilder::class.java,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint::class.java,
        ) {
            when (it) {
                "build" -> activityComponent
                "getActivityRetainedLifecycle" -> RetainedLifecycleImpl()
                else -> null
            }
        }
    }

    private val appComponent: Any by lazy {
        component(
            GeneratedComponent::class.java, ActivityRetainedComponentBuilder::class.java,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint::class.java,
        ) { if (it == "build") retainedComponent else null }
    }

    override fun generatedComponent(): Any = appComponent
}
