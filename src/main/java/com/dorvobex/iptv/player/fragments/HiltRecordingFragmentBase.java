/*
 * Adds Hilt injection to a RecordingFragment. Attaching creates one context wrapper, and member
 * injection runs once through a component that a lazily created manager supplies. The wrapped
 * context is what getContext returns and what the layout inflater is cloned with, while ViewModel
 * creation goes through a Hilt factory. inject casts this to RecordingFragment, so the subclass
 * must be that class.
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

public abstract class HiltRecordingFragmentBase extends Fragment implements GeneratedComponentManagerHolder {
    public ContextWrapper componentContext;

    /**
     * Volatile so a manager assigned inside the lock is visible to threads that check it without
     * locking.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Turned on before the injector call, so later attaches skip injection.
     */
    public boolean injected = false;

    /**
     * Records the FragmentGetContextFix setting for the base context; getContext uses it to decide
     * whether to return the wrapper once the fragment has no base context.
     */
    public boolean usesContextFix;

    /**
     * Lazy creation with double-checked locking: only the first caller inside the lock constructs
     * the manager.
     */
    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null)
                    this.componentManager = createComponentManager();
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
        // Fails with IllegalStateException when the fragment already holds a wrapper for one
        // activity and is attached to another.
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
     * The first call fixes both the wrapper and the flag; later calls change neither.
     */
    private void injectContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.usesContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null like a plain Fragment when detached, unless the flag asks to keep handing
        // out the wrapper.
        if (super.getContext() == null && !this.usesContextFix)
            return null;
        injectContext();
        return this.componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the base inflater into a Hilt wrapper so inflated views see the injecting
        // context.
        return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
    }

    /**
     * The generated component must implement RecordingFragment_GeneratedInjector, and this object
     * must be a RecordingFragment for the unchecked cast to hold.
     */
    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((RecordingFragment_GeneratedInjector) generatedComponent()).inject((RecordingFragment) UnsafeCasts.unsafeCast(this));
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
