package com.ixvatia.fenrarex.business.ui

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.fenrarex.business.data.api.di.DiService
import com.ixvatia.fenrarex.business.data.repository.ChatbotLayerRepository
import com.ixvatia.fenrarex.business.vm.ChatbotViewModel
import com.ixvatia.fenrarex.business.vm.ChatbotViewModelKeys
import com.ixvatia.fenrarex.function.ai_management.data.AISceneRepository
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import network.HttpLoggingInterceptorFactory
import network.NetworkModule
import network.SseClientModule

/**
 * The app (a BaseApp) and its Hilt graph as far as the chatbot layer needs it (the generated graph waits for every
 * screen): the layer's view model on the app's own HTTP clients and repositories.
 */
class ChatbotLayerTestApp : BaseApp(), GeneratedComponentManager<Any> {

    override fun onCreate() {
        super.onCreate()
        BaseApp.instance = this
    }

    private val retainedBuilder = object : GeneratedComponent, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
        override fun retainedComponentBuilder() = ActivityRetainedComponentBuilder { RetainedComponent() }
    }

    override fun generatedComponent(): Any = retainedBuilder

    private class RetainedComponent : GeneratedComponent, ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        private val lifecycle = RetainedLifecycleImpl()
        override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycle
        override fun activityComponentBuilder(): ActivityComponentBuilder = object : ActivityComponentBuilder {
            override fun activity(activity: Activity) = this
            override fun build(): ActivityComponent = LayerComponent()
        }
    }

    private class LayerComponent : GeneratedComponent, ActivityComponent, ChatbotLayerActivityInjector, DefaultViewModelFactories.ActivityEntryPoint {
        override fun injectChatbotLayerActivity(unsafeCastedInput: ChatbotLayerActivity) {}
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(setOf(ChatbotViewModelKeys.key()), ViewModels())
    }

    private class ViewModels : GeneratedComponent, ViewModelComponentBuilder, ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        override fun savedStateHandle(handle: androidx.lifecycle.SavedStateHandle) = this
        override fun viewModelLifecycle(viewModelLifecycle: dagger.hilt.android.ViewModelLifecycle) = this
        override fun build(): ViewModelComponent = this
        override fun getHiltViewModelMap(): Map<String, javax.inject.Provider<ViewModel>> = mapOf(
            ChatbotViewModelKeys.key() to javax.inject.Provider {
                val retrofit = NetworkModule.provideRetrofit()
                ChatbotViewModel(
                    ChatbotLayerRepository(DiService().provideConversationService(retrofit)),
                    SseClientModule.provideSseClient(NetworkModule.provideOkHttpClient(), HttpLoggingInterceptorFactory.create()),
                    AISceneRepository(DiService().provideAISceneService(retrofit)),
                )
            }
        )
    }
}
