/*
 * Connects a view-binding fragment to Hilt: attaching wraps the host context, then injects the
 * fragment's fields once through GuideSettingFragmentEntryPoint, cast from the component held by a
 * FragmentComponentManager that is created on first use. getContext returns that wrapper and the
 * layout inflater is cloned around a wrapper as well, while the default view-model factory is
 * passed to Hilt's DefaultViewModelFactories as the delegate. Until the first attach, getContext
 * gives null and no field is injected.
 */
package com.ixvatia.fenrarex.business.ui.fragment.guide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.ixvatia.base.mvvm.CommBindFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import fragmentinjectors.GuideSettingFragmentEntryPoint;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class Hilt_GuideSettingFragment<T extends ViewBinding> extends CommBindFragment<T> implements GeneratedComponentManagerHolder {
  /**
   * Stays null until the first attach, then is kept for the fragment's lifetime, including any
   * re-attach.
   */
  public ContextWrapper componentContext;

  /**
   * Set together with the wrapper from the getContext fix flag; true means the fix is disabled, so
   * getContext still returns the wrapper once the fragment is detached.
   */
  public boolean componentContextReady;

  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  private void initComponentContext() {
    if (componentContext == null) {
      // Uses super.getContext() because this class's override calls back into this method and
      // would recurse while componentContext is still null.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      componentContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Example: before any attach, super.getContext() is null and componentContextReady is false,
    // so the method returns null without building a wrapper.
    if (super.getContext() == null && !componentContextReady) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    injectIfNecessary();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned around the context from FragmentComponentManager.c, so views inflated by this fragment use
    // that context rather than the inflater's original one.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * Returns the component manager of this fragment, creating it on first use.
   */
  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      // The lock is taken only while the field is null, and the repeated check inside it lets
      // exactly one of several concurrent first callers create the manager.
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates a new instance of the component manager for this fragment.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Injects this fragment if it has not yet been injected.
   */
  public void injectIfNecessary() {
    if (!injected) {
      // Marked before the inject call, so the second onAttach overload for the same attach, or a
      // later attach, finds it set and does nothing.
      injected = true;
      ((GuideSettingFragmentEntryPoint) generatedComponent()).inject((GuideSettingFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = componentContext;
    // A re-attach keeps the first wrapper, so it must wrap the same activity or the check fails.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    injectIfNecessary();
  }
}
