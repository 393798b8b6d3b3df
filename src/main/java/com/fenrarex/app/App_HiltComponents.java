/*
 * Declares the component tree DaggerAppComponent builds, linked by builder entry points. The
 * singleton component hands out activity-retained and service builders. Each activity-retained
 * component hands out activity builders, and each activity component hands out fragment, view and
 * view-model builders. Each fragment component hands out view-with-fragment builders. Hilt's
 * managers walk this chain by casting a parent component to the entry point they need, so each
 * entry point and injector must stay on the right component or that cast fails at run time.
 */
package com.fenrarex.app;

import activityinjectors.ActivateKeyboardBootActivityEntryPoint;
import activityinjectors.SetKeyboardBootActivityEntryPoint;

import androidx.lifecycle.ViewModel;

import app.keyboard.KeyboardExtensionRepository;

import com.ixvatia.fenrarex.business.rn.ui.ReactNativeActivityInjector;
import com.ixvatia.fenrarex.business.ui.AnalyticsResultActivityInjector;
import com.ixvatia.fenrarex.business.ui.ChatbotLayerActivityInjector;
import com.ixvatia.fenrarex.business.ui.GuideActivityInjector;
import com.ixvatia.fenrarex.business.ui.GuideToSettingsActivityInjector;
import com.ixvatia.fenrarex.business.ui.ImageRizzAiActivityInjector;
import com.ixvatia.fenrarex.business.ui.LanguageActivityInjector;
import com.ixvatia.fenrarex.business.ui.MainActivityInjector;
import com.ixvatia.fenrarex.business.ui.SettingsActivityInjector;
import com.ixvatia.fenrarex.business.ui.SplashActivityInjector;
import com.ixvatia.fenrarex.business.ui.WebActivityInjector;
import com.ixvatia.fenrarex.business.ui.fragment.AnalyticsFragmentInjector;
import com.ixvatia.fenrarex.business.ui.fragment.HomeFragmentInjector;
import com.ixvatia.fenrarex.business.ui.fragment.SettingsFragmentInjector;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import fragmentinjectors.GuideSelectedUseFragmentEntryPoint;
import fragmentinjectors.GuideSettingFragmentEntryPoint;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The component types of the app's graph, one per Hilt component, each with the entry points and
 * injectors installed in it. DaggerAppComponent implements them. Where DaggerAppComponent names a
 * method differently from Hilt's entry point (activityRetainedComponentBuilder for
 * retainedComponentBuilder, getBooleanSet, getViewModelLifecycle, viewModelFactory,
 * viewModelComponentBuilder, getViewModelMap), the entry point method calls the component's one.
 */
public final class App_HiltComponents {
  /**
   * Never instantiated; the class only groups the nested component types.
   */
  private App_HiltComponents() {
  }

  /**
   * Root of the graph, one for the App. Hilt_App casts it to App_GeneratedInjector to inject the
   * App, and Hilt's managers cast it to the retained and service builder entry points.
   */
  public abstract static class SingletonComponent implements App_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      dagger.hilt.components.SingletonComponent,
      GeneratedComponent {

    /**
     * The builder ActivityRetainedComponentManager reaches through retainedComponentBuilder to
     * make a retained component for an activity.
     */
    public abstract ActivityRetainedComponentBuilder activityRetainedComponentBuilder();

    /**
     * The multibound booleans FragmentGetContextFix reads, through
     * getDisableFragmentGetContextFix, to decide whether the fragment getContext fix is turned
     * off.
     */
    public abstract Set<Boolean> getBooleanSet();

    /**
     * The keyboard extension repository the keyboard reads through the graph.
     */
    public abstract KeyboardExtensionRepository getAnalyticsCore();

    /**
     * Hilt's manager calls this name; it only forwards to the component's own builder method.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return activityRetainedComponentBuilder();
    }

    /**
     * Forwards Hilt's flag lookup to the component's set.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return getBooleanSet();
    }
  }

  /**
   * Outlives configuration changes of one activity, so one instance serves each activity component
   * rebuilt for that activity and owns the retained lifecycle.
   */
  public abstract static class ActivityRetainedComponent implements dagger.hilt.android.components.ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {

    /**
     * Bound by DaggerAppComponent; getActivityRetainedLifecycle forwards here, so both names
     * return the same object.
     */
    public abstract ActivityRetainedLifecycle getViewModelLifecycle();

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return getViewModelLifecycle();
    }

    /**
     * Adds nothing to ActivityRetainedComponentBuilder; it names the builder type for this
     * component.
     */
    public interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * One per activity instance. An activity whose injector or entry point is missing from this list
   * cannot be injected, because its Hilt base casts this component to that type. The two keyboard
   * boot activities come in as entry points, not injectors.
   */
  public abstract static class ActivityComponent implements AnalyticsResultActivityInjector,
      ChatbotLayerActivityInjector,
      GuideActivityInjector,
      GuideToSettingsActivityInjector,
      ImageRizzAiActivityInjector,
      LanguageActivityInjector,
      MainActivityInjector,
      SettingsActivityInjector,
      SplashActivityInjector,
      WebActivityInjector,
      ReactNativeActivityInjector,
      ActivateKeyboardBootActivityEntryPoint,
      SetKeyboardBootActivityEntryPoint,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      dagger.hilt.android.components.ActivityComponent,
      GeneratedComponent {

    /**
     * Backs the default view-model factory of activities; getHiltInternalFactoryFactory forwards
     * here.
     */
    public abstract DefaultViewModelFactories.InternalFactoryFactory viewModelFactory();

    /**
     * Builds the ViewModelComponent whose provider map backs HiltViewModelFactory.
     */
    public abstract ViewModelComponentBuilder viewModelComponentBuilder();

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return viewModelFactory();
    }

    /**
     * Hilt's name for viewModelComponentBuilder, reached through HiltViewModelFactory's activity
     * entry point.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return viewModelComponentBuilder();
    }

    /**
     * Builder type for activity components, handed out through the retained component's builder
     * entry point.
     */
    public interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Made from an activity component for each fragment. It holds the fragment injectors and the two
   * guide fragment entry points, and it can build view-with-fragment components for views inside
   * those fragments.
   */
  public abstract static class FragmentComponent implements AnalyticsFragmentInjector,
      HomeFragmentInjector,
      SettingsFragmentInjector,
      GuideSelectedUseFragmentEntryPoint,
      GuideSettingFragmentEntryPoint,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      dagger.hilt.android.components.FragmentComponent,
      GeneratedComponent {

    /**
     * Backs the default view-model factory of fragments; getHiltInternalFactoryFactory forwards
     * here.
     */
    public abstract DefaultViewModelFactories.InternalFactoryFactory viewModelFactory();

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return viewModelFactory();
    }

    public interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Nothing of the app is installed here; only Hilt's own view component type.
   */
  public abstract static class ViewComponent implements dagger.hilt.android.components.ViewComponent,
      GeneratedComponent {
    public interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Made from a fragment component; like ViewComponent, it carries no app injectors.
   */
  public abstract static class ViewWithFragmentComponent implements dagger.hilt.android.components.ViewWithFragmentComponent,
      GeneratedComponent {
    public interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * HiltViewModelFactory reads getHiltViewModelMap from this component to find the provider for a
   * requested view model.
   */
  public abstract static class ViewModelComponent implements HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      dagger.hilt.android.components.ViewModelComponent,
      GeneratedComponent {

    /**
     * Providers keyed by a String for each bound view model; a key missing here means that view
     * model is not bound in this graph.
     */
    public abstract Map<String, Provider<ViewModel>> getViewModelMap();

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      return getViewModelMap();
    }

    public interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Made through the singleton's service builder entry point; no service injectors are installed
   * in it.
   */
  public abstract static class ServiceComponent implements dagger.hilt.android.components.ServiceComponent,
      GeneratedComponent {
    public interface Builder extends ServiceComponentBuilder {
    }
  }
}
