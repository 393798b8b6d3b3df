/*
 * Connects a view-binding activity to Hilt: a listener added in the constructor injects the
 * activity's fields once its context becomes available, through
 * ActivateKeyboardBootActivityEntryPoint cast from the component of a lazily created
 * ActivityComponentManager. The default view-model factory is handed to Hilt's
 * DefaultViewModelFactories as the delegate.
 */
package com.ixvatia.fenrarex.business.ui.test;

import activityinjectors.ActivateKeyboardBootActivityEntryPoint;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.ixvatia.base.mvvm.CommBindActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class Hilt_ActivateKeyboardBootActivity<T extends ViewBinding> extends CommBindActivity<T> implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_ActivateKeyboardBootActivity() {
    // Registered in the constructor so the listener is in place before the activity dispatches
    // context availability during creation.
    setupContextAvailableListener();
  }

  private void setupContextAvailableListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // The given context is not used; injection goes through this activity's own component.
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Returns the component manager of this activity, creating it on first use.
   */
  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      // Locking only while the field is null, with a second check inside, means one manager is
      // created even under concurrent first calls.
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates a new instance of the component manager for this activity.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Injects this activity if it has not yet been injected.
   */
  public void inject() {
    if (!injected) {
      // Set before the injection call, so a repeated listener dispatch leaves already injected
      // fields untouched.
      injected = true;
      ((ActivateKeyboardBootActivityEntryPoint) generatedComponent()).inject((ActivateKeyboardBootActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
