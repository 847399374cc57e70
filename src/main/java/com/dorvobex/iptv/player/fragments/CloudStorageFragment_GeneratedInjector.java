/*
 * Hilt entry point, installed in the fragment component, whose inject method fills the fields of a
 * CloudStorageFragment.
 */
package com.dorvobex.iptv.player.fragments;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface CloudStorageFragment_GeneratedInjector {
    void inject(CloudStorageFragment cloudStorageFragment);
}
