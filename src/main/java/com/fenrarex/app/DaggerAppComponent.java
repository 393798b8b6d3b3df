/*
 * Builds and wires the app's dependency graph as a chain of nested components: a singleton root,
 * an activity-retained child, and activity, fragment, view, view-with-fragment, service and
 * ViewModel components below them. Each component keeps references to its parents and resolves
 * objects through its own SwitchingProvider, whose int id picks which constructor or factory runs.
 * Scoped objects are wrapped with DoubleCheck, so the first get() is cached for the life of the
 * owning component, while ViewModels are built anew on every request. Builders require their
 * Android object before build() creates the next component down. Every inject method except the
 * SettingsFragment one has an empty body.
 */
package com.fenrarex.app;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.ixvatia.fenrarex.business.data.api.ConversationService;
import com.ixvatia.fenrarex.business.data.api.di.DiService;
import com.ixvatia.fenrarex.business.data.api.di.DiService_ProvideAISceneServiceFactory;
import com.ixvatia.fenrarex.business.data.api.di.DiService_ProvideConversationServiceFactory;
import com.ixvatia.fenrarex.business.data.repository.ChatbotLayerRepository;
import com.ixvatia.fenrarex.business.data.repository.LanguageRepository;
import com.ixvatia.fenrarex.business.data.repository.SettingsRepository;
import com.ixvatia.fenrarex.business.data.repository.source.LocalLanguageSource;
import com.ixvatia.fenrarex.business.data.repository.source.LocalSettingsSource;
import com.ixvatia.fenrarex.business.rn.ui.ReactNativeActivity;
import com.ixvatia.fenrarex.business.rn.ui.model.ReactNativeViewModel;
import com.ixvatia.fenrarex.business.ui.AnalyticsResultActivity;
import com.ixvatia.fenrarex.business.ui.ChatbotLayerActivity;
import com.ixvatia.fenrarex.business.ui.GuideActivity;
import com.ixvatia.fenrarex.business.ui.GuideToSettingsActivity;
import com.ixvatia.fenrarex.business.ui.ImageRizzAiActivity;
import com.ixvatia.fenrarex.business.ui.LanguageActivity;
import com.ixvatia.fenrarex.business.ui.MainActivity;
import com.ixvatia.fenrarex.business.ui.SettingsActivity;
import com.ixvatia.fenrarex.business.ui.SplashActivity;
import com.ixvatia.fenrarex.business.ui.WebActivity;
import com.ixvatia.fenrarex.business.ui.fragment.AnalyticsFragment;
import com.ixvatia.fenrarex.business.ui.fragment.HomeFragment;
import com.ixvatia.fenrarex.business.ui.fragment.SettingsFragment;
import com.ixvatia.fenrarex.business.ui.fragment.SettingsFragmentMembersInjector;
import com.ixvatia.fenrarex.business.ui.fragment.guide.GuideSelectedUseFragment;
import com.ixvatia.fenrarex.business.ui.fragment.guide.GuideSettingFragment;
import com.ixvatia.fenrarex.business.ui.test.ActivateKeyboardBootActivity;
import com.ixvatia.fenrarex.business.ui.test.SetKeyboardBootActivity;
import com.ixvatia.fenrarex.business.vm.AnalyticsResultViewModel;
import com.ixvatia.fenrarex.business.vm.AnalyticsResultViewModelKeys;
import com.ixvatia.fenrarex.business.vm.AnalyticsViewModel;
import com.ixvatia.fenrarex.business.vm.AnalyticsViewModelKeys;
import com.ixvatia.fenrarex.business.vm.ChatbotViewModel;
import com.ixvatia.fenrarex.business.vm.ChatbotViewModelKeys;
import com.ixvatia.fenrarex.business.vm.HomeViewModel;
import com.ixvatia.fenrarex.business.vm.HomeViewModelKeys;
import com.ixvatia.fenrarex.business.vm.ImageRizzAiViewModel;
import com.ixvatia.fenrarex.business.vm.ImageRizzAiViewModelKeys;
import com.ixvatia.fenrarex.business.vm.LanguageViewModel;
import com.ixvatia.fenrarex.business.vm.LanguageViewModelKeys;
import com.ixvatia.fenrarex.business.vm.MainViewModel;
import com.ixvatia.fenrarex.business.vm.MainViewModelKeys;
import com.ixvatia.fenrarex.business.vm.SettingsViewModel;
import com.ixvatia.fenrarex.business.vm.SettingsViewModelKeys;
import com.ixvatia.fenrarex.business.vm.SplashViewModel;
import com.ixvatia.fenrarex.business.vm.SplashViewModelKeys;
import com.ixvatia.fenrarex.function.ai_management.data.AISceneRepository;
import com.ixvatia.fenrarex.function.ai_management.data.AISceneService;
import com.ixvatia.sse.SseService;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import app.keyboard.KeyboardExtensionRepository;
import keyboardmodule.KeyboardExtensionModule;
import network.AppModule;
import network.HttpLoggingInterceptorFactory;
import network.NetworkModule;
import network.NetworkModule_ProvideOkHttpClient$lib_network_releaseFactory;
import network.NetworkModule_ProvideRetrofitFactory;
import network.SseClientModule_ProvideSseClient$lib_network_releaseFactory;
import okhttp3.OkHttpClient;
import reactnative.ReactNativeViewModelKeys;

import retrofit2.Retrofit;

/**
 * Has no state of its own. The two static methods are the only way in, and every other component
 * is a private nested class reached from the SingletonComponent that build() returns.
 */
@DaggerGenerated
public final class DaggerAppComponent {
  /**
   * Returns a new builder on each call, so a DiService set on one builder never reaches another.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Same as builder().build() with no DiService set, so the root gets a DiService from its
   * no-argument constructor.
   */
  public static App_HiltComponents.SingletonComponent create() {
    return new AppComponentBuilder().build();
  }

  public static final class AppComponentBuilder {
    /**
     * Stays null until setDiService is called or build() fills it in.
     */
    private DiService diService;

    private AppComponentBuilder() {
    }

    /**
     * The argument goes to Preconditions.checkNotNull and is then dropped. It is never stored, so calling this
     * setter does not change what build() returns. The other deprecated setters here behave the
     * same way.
     */
    @Deprecated
    public AppComponentBuilder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      return this;
    }

    @Deprecated
    public AppComponentBuilder applicationContextModule(
        ApplicationContextModule applicationContextModule) {
      Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public App_HiltComponents.SingletonComponent build() {
      // When no DiService was supplied, one is created here and kept in the field, so a second
      // build() on the same builder reuses it. Each build() still returns a new SingletonCImpl,
      // and its cached providers are separate from those of any earlier root.
      if (diService == null) {
        this.diService = new DiService();
      }
      // The root keeps this DiService and passes it to the ConversationService and AISceneService
      // factories.
      return new SingletonCImpl(diService);
    }

    /**
     * What Preconditions.checkNotNull returns is what gets stored. A later build() passes it on instead of making a
     * new DiService.
     */
    public AppComponentBuilder setDiService(DiService diService) {
      this.diService = Preconditions.checkNotNull(diService);
      return this;
    }

    @Deprecated
    public AppComponentBuilder hiltWrapperModule(HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapperModule) {
      Preconditions.checkNotNull(hiltWrapperModule);
      return this;
    }

    @Deprecated
    public AppComponentBuilder keyboardExtensionModule(KeyboardExtensionModule keyboardExtensionModule) {
      Preconditions.checkNotNull(keyboardExtensionModule);
      return this;
    }

    @Deprecated
    public AppComponentBuilder networkModule(NetworkModule networkModule) {
      Preconditions.checkNotNull(networkModule);
      return this;
    }
  }

  /**
   * Sits between the root and the activity and ViewModel components. It owns the objects cached
   * per retained component: the ViewModel lifecycle, the settings and language repositories with
   * their local sources, and ChatbotLayerRepository. Every ActivityComponent and
   * ViewModelComponent built from one instance shares these objects.
   */
  private static final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedComponent {
    private final SingletonCImpl singletonCImpl;

    /**
     * Passed to every SwitchingProvider and builder. They read this instance's provider fields
     * when get() runs, not when they are created.
     */
    private final ActivityRetainedCImpl self = this;

    /**
     * Each provider field below is set once in initialize() and wrapped by DoubleCheck. Within
     * this component the first get() builds the object, and later calls return that same instance.
     */
    private Provider<ActivityRetainedLifecycle> viewModelLifecycleProvider;

    private Provider<LocalSettingsSource> localSettingsSourceProvider;

    private Provider<SettingsRepository> settingsRepositoryProvider;

    private Provider<ChatbotLayerRepository> chatbotLayerRepositoryProvider;

    private Provider<LocalLanguageSource> localLanguageSourceProvider;

    private Provider<LanguageRepository> languageRepositoryProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      // initialize() has to run inside the constructor. A SwitchingProvider reads these fields
      // lazily, so a get() made before assignment would dereference null.
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Assignment order need not follow dependency order. The id 1 provider (SettingsRepository)
      // looks up localSettingsSourceProvider only when its get() runs, and by then all six fields
      // are set.
      this.viewModelLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, self, 0));
      this.localSettingsSourceProvider = DoubleCheck.provider(new SwitchingProvider<LocalSettingsSource>(singletonCImpl, self, 2));
      // Trace: the first settingsRepositoryProvider.get() runs case 1, which calls
      // localSettingsSourceProvider.get(). That runs case 2 once and caches the
      // LocalSettingsSource, so this repository and any later caller share it.
      this.settingsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SettingsRepository>(singletonCImpl, self, 1));
      this.chatbotLayerRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ChatbotLayerRepository>(singletonCImpl, self, 3));
      this.localLanguageSourceProvider = DoubleCheck.provider(new SwitchingProvider<LocalLanguageSource>(singletonCImpl, self, 5));
      this.languageRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LanguageRepository>(singletonCImpl, self, 4));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a new builder, and the activity must be given to it before build().
      return new ActivityComponentBuilder(singletonCImpl, self);
    }

    @Override
    public ActivityRetainedLifecycle getViewModelLifecycle() {
      // Because the provider is cached, every call on this component returns the same
      // ActivityRetainedLifecycle.
      return viewModelLifecycleProvider.get();
    }

    /**
     * Dispatches on id to build one object. It caches nothing itself, since caching comes from the
     * DoubleCheck wrappers set in initialize().
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      private SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          case 1: // SettingsRepository
          return (T) new SettingsRepository(activityRetainedCImpl.localSettingsSourceProvider.get());

          case 2: // LocalSettingsSource
          return (T) new LocalSettingsSource();

          case 3: // ChatbotLayerRepository
          // The repository reaches up to the root for ConversationService, so the repositories of
          // all retained components under one root share a single service.
          return (T) new ChatbotLayerRepository(singletonCImpl.conversationServiceProvider.get());

          case 4: // LanguageRepository
          return (T) new LanguageRepository(activityRetainedCImpl.localLanguageSourceProvider.get());

          case 5: // LocalLanguageSource
          return (T) new LocalLanguageSource();

          // initialize() creates only ids 0 to 5, so this branch runs only if an id is used
          // without a matching case.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per-activity component. It holds its parents so that the view, fragment and ViewModel builders
   * it hands out can pass them down.
   */
  private static final class ActivityCImpl extends App_HiltComponents.ActivityComponent {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl self = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Every activity inject method here has an empty body, so this component sets no field on any
     * of these activities.
     */
    @Override
    public void injectAnalyticsResultActivity(AnalyticsResultActivity analyticsResultActivity) {
    }

    @Override
    public void injectLanguageActivity(LanguageActivity languageActivity) {
    }

    @Override
    public void injectReactNativeActivity(ReactNativeActivity reactNativeActivity) {
    }

    @Override
    public void injectSettingsActivity(SettingsActivity settingsActivity) {
    }

    @Override
    public void injectGuideToSettingsActivity(GuideToSettingsActivity guideToSettingsActivity) {
    }

    @Override
    public void injectImageRizzAiActivity(ImageRizzAiActivity imageRizzAiActivity) {
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
    }

    @Override
    public void injectChatbotLayerActivity(ChatbotLayerActivity chatbotLayerActivity) {
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    @Override
    public void injectWebActivity(WebActivity webActivity) {
    }

    @Override
    public void injectActivateKeyboardBootActivity(
        ActivateKeyboardBootActivity activateKeyboardBootActivity) {
    }

    @Override
    public void injectGuideActivity(GuideActivity guideActivity) {
    }

    @Override
    public void injectSetKeyboardBootActivity(SetKeyboardBootActivity setKeyboardBootActivity) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory viewModelFactory() {
      // Pairs the allowed ViewModel keys with a new ViewModelComponentBuilder bound to this
      // activity's retained component. ViewModels made through the returned factory therefore get
      // that retained component's repositories.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // ImmutableSet.of takes six leading elements and the rest as an array, which gives ten keys
      // in all. If two key() calls returned the same string, the set would hold it once.
      return ImmutableSet.of(AnalyticsResultViewModelKeys.key(), AnalyticsViewModelKeys.key(), ChatbotViewModelKeys.key(), HomeViewModelKeys.key(), ImageRizzAiViewModelKeys.key(), LanguageViewModelKeys.key(), new String[]{MainViewModelKeys.key(), ReactNativeViewModelKeys.key(), SettingsViewModelKeys.key(), SplashViewModelKeys.key()});
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Each call returns a new builder that carries this activity component as its parent. The
      // same holds for the fragment builder below.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, self);
    }

    @Override
    public ViewModelComponentBuilder viewModelComponentBuilder() {
      return new ViewModelComponentBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, self);
    }
  }

  /**
   * Per-view component under an activity. It stores its parents but provides nothing of its own.
   */
  private static final class ViewCImpl extends App_HiltComponents.ViewComponent {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl self = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Per-fragment component. It hands out view-with-fragment builders and does field injection,
   * which among these fragments only SettingsFragment receives.
   */
  private static final class FragmentCImpl extends App_HiltComponents.FragmentComponent {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl self = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory viewModelFactory() {
      // A fragment reuses its activity's factory, so its ViewModels draw from the same retained
      // component and the same ten keys.
      return activityCImpl.viewModelFactory();
    }

    @Override
    public void injectAnalyticsFragment(AnalyticsFragment analyticsFragment) {
    }

    @Override
    public void injectHomeFragment(HomeFragment homeFragment) {
    }

    @Override
    public void injectGuideSelectedUseFragment(GuideSelectedUseFragment guideSelectedUseFragment) {
    }

    @Override
    public void injectGuideSettingFragment(GuideSettingFragment guideSettingFragment) {
    }

    @Override
    public void injectSettingsFragment(SettingsFragment settingsFragment) {
      // The only fragment inject method with a body. The other four set nothing.
      injectSettingsFragment2(settingsFragment);
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentComponentBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, self);
    }

    @CanIgnoreReturnValue
    private SettingsFragment injectSettingsFragment2(SettingsFragment instance) {
      // The repository comes from the retained component's cached provider. This fragment and any
      // SettingsViewModel built under the same retained component hold the same instance.
      SettingsFragmentMembersInjector.injectSettingsRepository(instance, activityRetainedCImpl.settingsRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * Component for a view inside a fragment. It only stores its four parents.
   */
  private static final class ViewWithFragmentCImpl extends App_HiltComponents.ViewWithFragmentComponent {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl self = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * The builders in this class share one pattern. The setter rejects null through checkNotNull,
   * and build() throws IllegalStateException through checkBuilderRequirement if the setter was
   * never called.
   */
  private static final class ActivityComponentBuilder implements App_HiltComponents.ActivityComponent.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityComponentBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Reached from the root's serviceComponentBuilder(). A service component gets only the singleton
   * as its parent, with no retained or activity component in between.
   */
  private static final class ServiceComponentBuilder implements App_HiltComponents.ServiceComponent.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceComponentBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public App_HiltComponents.ServiceComponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Stores only the root and declares no inject methods or providers.
   */
  private static final class ServiceCImpl extends App_HiltComponents.ServiceComponent {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl self = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  /**
   * build() requires a View and places the new component under the fragment given to the
   * constructor.
   */
  private static final class ViewWithFragmentComponentBuilder implements App_HiltComponents.ViewWithFragmentComponent.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentComponentBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentComponentBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewWithFragmentComponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  private static final class ViewCBuilder implements App_HiltComponents.ViewComponent.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewComponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  private static final class FragmentCBuilder implements App_HiltComponents.FragmentComponent.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public App_HiltComponents.FragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Needs no Android object. Each build() makes a new retained component, so repositories cached
   * in one are not shared with another.
   */
  private static final class ActivityRetainedComponentBuilder implements App_HiltComponents.ActivityRetainedComponent.Builder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedComponentBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public App_HiltComponents.ActivityRetainedComponent build() {
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  /**
   * Holds one provider per ViewModel. None is wrapped by DoubleCheck, so each get() builds a new
   * ViewModel from dependencies of the retained component and root this component was built with.
   */
  private static final class ViewModelCImpl extends App_HiltComponents.ViewModelComponent {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl self = this;

    private Provider<AnalyticsResultViewModel> analyticsResultViewModelProvider;

    private Provider<AnalyticsViewModel> analyticsViewModelProvider;

    private Provider<ChatbotViewModel> chatbotViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<ImageRizzAiViewModel> imageRizzAiViewModelProvider;

    private Provider<LanguageViewModel> languageViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<ReactNativeViewModel> reactNativeViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<SplashViewModel> splashViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Nothing caches this. Each call wraps the root's single AISceneService in a new
     * AISceneRepository, so each ChatbotViewModel gets its own repository.
     */
    private AISceneRepository createAiSceneRepository() {
      return new AISceneRepository(singletonCImpl.aiSceneServiceProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Ids 0 to 9 run in the same order as the keys in getViewModelMap, and each must match the
      // case with the same number in SwitchingProvider.get().
      this.analyticsResultViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, self, 0);
      this.analyticsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, self, 1);
      this.chatbotViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, self, 2);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, self, 3);
      this.imageRizzAiViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, self, 4);
      this.languageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, self, 5);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, self, 6);
      this.reactNativeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, self, 7);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, self, 8);
      this.splashViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, self, 9);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Map<String, Provider<ViewModel>> getViewModelMap() {
      // Builds a new ImmutableMap on every call, sized for ten entries. Each key is a ViewModel's
      // fully qualified class name, and ReactNativeViewModel's package differs from the others.
      // Guava's build() throws IllegalArgumentException if a key repeats. The raw casts let typed
      // providers sit under Provider<ViewModel>.
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(10).put("com.ixvatia.fenrarex.business.vm.AnalyticsResultViewModel", (Provider) analyticsResultViewModelProvider)
          .put("com.ixvatia.fenrarex.business.vm.AnalyticsViewModel", (Provider) analyticsViewModelProvider)
          .put("com.ixvatia.fenrarex.business.vm.ChatbotViewModel", (Provider) chatbotViewModelProvider)
          .put("com.ixvatia.fenrarex.business.vm.HomeViewModel", (Provider) homeViewModelProvider)
          .put("com.ixvatia.fenrarex.business.vm.ImageRizzAiViewModel", (Provider) imageRizzAiViewModelProvider)
          .put("com.ixvatia.fenrarex.business.vm.LanguageViewModel", (Provider) languageViewModelProvider)
          .put("com.ixvatia.fenrarex.business.vm.MainViewModel", (Provider) mainViewModelProvider)
          .put("com.ixvatia.fenrarex.business.rn.ui.model.ReactNativeViewModel", (Provider) reactNativeViewModelProvider)
          .put("com.ixvatia.fenrarex.business.vm.SettingsViewModel", (Provider) settingsViewModelProvider)
          .put("com.ixvatia.fenrarex.business.vm.SplashViewModel", (Provider) splashViewModelProvider).build();
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      private SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // AnalyticsResultViewModel
          return (T) new AnalyticsResultViewModel();

          case 1: // AnalyticsViewModel
          return (T) new AnalyticsViewModel();

          case 2: // ChatbotViewModel
          // Trace: the ChatbotLayerRepository is the retained component's cached one, the
          // SseService is the root's cached one, and the AISceneRepository is new for this call. A
          // second ChatbotViewModel shares the first two and gets a new third.
          return (T) new ChatbotViewModel(activityRetainedCImpl.chatbotLayerRepositoryProvider.get(), singletonCImpl.sseClientProvider.get(), viewModelCImpl.createAiSceneRepository());

          case 3: // HomeViewModel
          return (T) new HomeViewModel();

          case 4: // ImageRizzAiViewModel
          return (T) new ImageRizzAiViewModel();

          case 5: // LanguageViewModel
          // The repository is cached per retained component, so every LanguageViewModel built
          // under it shares one LanguageRepository and one LocalLanguageSource.
          return (T) new LanguageViewModel(activityRetainedCImpl.languageRepositoryProvider.get());

          case 6: // MainViewModel
          return (T) new MainViewModel();

          case 7: // ReactNativeViewModel
          return (T) new ReactNativeViewModel();

          case 8: // SettingsViewModel
          return (T) new SettingsViewModel(activityRetainedCImpl.settingsRepositoryProvider.get());

          case 9: // SplashViewModel
          return (T) new SplashViewModel();

          // Only ids 0 to 9 are created in initialize(), so this branch is reached only by an id
          // without a case.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * build() needs both the SavedStateHandle and the ViewModelLifecycle. If either is missing it
   * throws IllegalStateException before any ViewModel provider exists.
   */
  private static final class ViewModelComponentBuilder implements App_HiltComponents.ViewModelComponent.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelComponentBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
      return this;
    }

    @Override
    public App_HiltComponents.ViewModelComponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Root of the graph, made once per build() of AppComponentBuilder. It owns the DiService and the
   * network objects, caches each network object for its own lifetime, and passes itself to every
   * child component.
   */
  private static final class SingletonCImpl extends App_HiltComponents.SingletonComponent {
    private final DiService diService;

    private final SingletonCImpl self = this;

    /**
     * All five providers are wrapped by DoubleCheck in initialize(), so each network object is
     * created at most once per root, on its first get().
     */
    private Provider<ConversationService> conversationServiceProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<SseService> sseClientProvider;

    private Provider<AISceneService> aiSceneServiceProvider;

    private SingletonCImpl(DiService diServiceParam) {
      this.diService = diServiceParam;

      initialize(diServiceParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final DiService diServiceParam) {
      // As in the other components, the only ordering rule is that every field is set before any
      // get(). Cases 0 and 4 read retrofitProvider only when they run.
      this.retrofitProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 1));
      this.conversationServiceProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 0));
      this.okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 3));
      // Trace: the first sseClientProvider.get() runs case 2, which calls
      // okHttpClientProvider.get() to build and cache the OkHttpClient through case 3. It then
      // builds one SseService with a new logging interceptor. Later gets return that SseService
      // without calling either factory again.
      this.sseClientProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 2));
      this.aiSceneServiceProvider = DoubleCheck.provider(new SwitchingProvider<>(self, 4));
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceComponentBuilder(self);
    }

    @Override
    public ActivityRetainedComponentBuilder activityRetainedComponentBuilder() {
      return new ActivityRetainedComponentBuilder(self);
    }

    @Override
    public Set<Boolean> getBooleanSet() {
      // Returns an empty set on each call, so anything that reads this set sees no entries.
      return ImmutableSet.of();
    }

    /**
     * No provider caches this. Each call builds a new KeyboardExtensionRepository.
     */
    @Override
    public KeyboardExtensionRepository getAnalyticsCore() {
      return new KeyboardExtensionRepository();
    }

    @Override
    public void injectApp(App app) {
    }

    /**
     * Dispatches on id and caches nothing. The DoubleCheck wrappers in initialize() do the
     * caching.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      private SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // ConversationService
          // ConversationService here and AISceneService in case 4 are both made from the root's
          // DiService and share one cached Retrofit instance.
          return (T) DiService_ProvideConversationServiceFactory.provideConversationService(singletonCImpl.diService, singletonCImpl.retrofitProvider.get());

          case 1: // retrofit2.Retrofit
          // The Retrofit is made with no arguments from this component, so it depends on no other
          // provider here.
          return (T) NetworkModule_ProvideRetrofitFactory.provideRetrofit();

          case 2: // SseService
          return (T) SseClientModule_ProvideSseClient$lib_network_releaseFactory.provideSseClient$lib_network_release(singletonCImpl.okHttpClientProvider.get(), HttpLoggingInterceptorFactory.create());

          case 3: // okhttp3.OkHttpClient
          // Built with no arguments. In this class only the SseService case reads it.
          return (T) NetworkModule_ProvideOkHttpClient$lib_network_releaseFactory.provideOkHttpClient$lib_network_release();

          case 4: // AISceneService
          return (T) DiService_ProvideAISceneServiceFactory.provideAISceneService(singletonCImpl.diService, singletonCImpl.retrofitProvider.get());

          // The valid ids here are 0 to 4, the ones initialize() creates.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
