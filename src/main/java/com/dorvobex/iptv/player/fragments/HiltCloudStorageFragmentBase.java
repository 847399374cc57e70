/*
 * Gives a fragment Hilt dependency injection. On attach it wraps the fragment's context, then gets
 * the generated component from a lazily built component manager and injects the fragment's members
 * once. getContext and the layout inflater both hand out Hilt context wrappers, and ViewModels get
 * their factory through Hilt. The object must at runtime be a CloudStorageFragment, because inject
 * casts this to that type.
 */
package com.dorvobex.iptv.player.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltCloudStorageFragmentBase extends Fragment implements GeneratedComponentManagerHolder {
    public ContextWrapper componentContext;

    /**
     * Volatile so the double-checked locking in getComponentManager sees a manager published by
     * another thread.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Set before injecting, so repeated onAttach calls inject only once.
     */
    public boolean injected = false;

    /**
     * Holds what FragmentGetContextFix reports for the base context. When true, getContext keeps
     * returning the wrapper after the base context is gone.
     */
    public boolean usesContextFix;

    /**
     * Builds the manager on first use. The second null check inside the lock stops two threads
     * from each creating one.
     */
    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching again to a different activity than the one the wrapper was built from fails
        // this check with IllegalStateException, since the wrapper and the injected members belong
        // to the first activity.
        boolean thisFixed = true;
        if (this.componentContext != null && FragmentComponentManager.findActivity(this.componentContext) != activity)
            thisFixed = false;
        Preconditions.checkState(thisFixed, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectContext();
        inject();
    }

    /**
     * Builds the wrapper only once, from the base context; later calls keep the first wrapper and
     * flag.
     */
    public final void injectContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.usesContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // With no base context, before attach or after detach, null is returned unless the flag is
        // set.
        if (super.getContext() == null && !this.usesContextFix)
            return null;
        injectContext();
        return this.componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get a Hilt context wrapper built around the base
        // inflater.
        return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
    }

    /**
     * The component returned by the manager must implement the generated injector interface, and
     * the unchecked cast requires this object to be a CloudStorageFragment.
     */
    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((CloudStorageFragment_GeneratedInjector) generatedComponent()).inject((CloudStorageFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public GeneratedComponentManager<?> componentManager() {
        return getComponentManager();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
