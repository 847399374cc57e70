/*
 * Empty abstract class: it declares no members and extends no Android fragment type.
 */
package com.dorvobex.iptv.player.fragments;

public abstract class BaseFragment {

}
