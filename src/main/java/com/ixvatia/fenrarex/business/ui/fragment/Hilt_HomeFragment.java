/*
 * Injects a HomeFragment when it attaches. onAttach first wraps the host context once with
 * injectIfNecessary, then inject() gets the fragment component from a lazily built
 * FragmentComponentManager and passes the fragment to HomeFragmentInjector. getContext and
 * onGetLayoutInflater return wrapped contexts tied to this fragment. The injected flag limits
 * injection to one run per instance. onAttach(Activity) throws IllegalStateException if the
 * fragment reattaches to a different activity.
 */
package com.ixvatia.fenrarex.business.ui.fragment;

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

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_HomeFragment<T extends ViewBinding> extends CommBindFragment<T> implements GeneratedComponentManagerHolder {
  /**
   * Created on first attach or getContext call and not cleared anywhere here, so it keeps pointing
   * at the first host.
   */
  public ContextWrapper componentContext;

  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Read from the host context when the wrapper is first built; while true, getContext returns the
   * stored wrapper even after detach.
   */
  public boolean disableGetContextFallback;

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Returns null while detached unless the fallback is disabled.
  @Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContextFallback) {
      return null;
    }
    // Builds the wrapper on first use, then returns the same one on later calls.
    injectIfNecessary();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // super.onAttach runs first so that super.getContext() is non-null when the wrapper is built.
    // In AndroidX it also forwards to onAttach(Activity), so the two calls after it find the work
    // already done.
    super.onAttach(context);
    injectIfNecessary();
    inject();
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = componentContext;
    // Passes when no wrapper exists yet or the wrapper resolves to the same activity; otherwise it
    // throws IllegalStateException.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNecessary();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated with the cloned inflater get a context wrapped around this fragment rather
    // than the bare activity.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  // Creates the component manager once, using double-checked locking.
  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  private void injectIfNecessary() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Fixed together with componentContext, so the flag does not change for the rest of this
      // instance's life.
      disableGetContextFallback = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public void inject() {
    if (!injected) {
      // Set before injecting, so the second onAttach path and any re-entrant call do nothing; the
      // cast throws ClassCastException if the component does not implement HomeFragmentInjector.
      injected = true;
      ((HomeFragmentInjector) generatedComponent()).injectHomeFragment(UnsafeCasts.unsafeCast(this));
    }
  }
}
