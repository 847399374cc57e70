/*
 * Wires Dagger Hilt injection into an activity that must be a SettingsFragmentActivity. The
 * constructor registers a context listener that calls injectActivity, which takes the component
 * from a lazily built ActivityComponentManager and injects through
 * SettingsFragmentActivity_GeneratedInjector. The default view model factory is wrapped so that
 * Hilt can supply view models.
 */
package com.dorvobex.iptv.player.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class SettingsActivityBase extends BaseActivity
  implements GeneratedComponentManagerHolder {

  /**
   * Built on first use by getComponentManager. It is volatile so that the unlocked null check sees
   * a fully set value from any thread.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Set before injecting, so a repeated context callback does not inject a second time.
   */
  public boolean injected = false;

  public SettingsActivityBase() {
    super();
    // AndroidX signals context availability inside onCreate, so injected fields are set before
    // subclass code that follows super.onCreate runs.
    registerContextListener();
  }

  // Injects the activity as soon as a context becomes available.
  private void registerContextListener() {
    addOnContextAvailableListener(
      new OnContextAvailableListener() {
        @Override
        public void onContextAvailable(Context context) {
          injectActivity();
        }
      });
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // The second check inside the lock stops two racing threads from each creating a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * The cast throws ClassCastException if any class other than SettingsFragmentActivity extends
   * this base.
   */
  public void injectActivity() {
    if (!injected) {
      injected = true;
      ((SettingsFragmentActivity_GeneratedInjector) generatedComponent())
        .inject((SettingsFragmentActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Hilt's factory is layered over the superclass factory, which stays the fallback.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
