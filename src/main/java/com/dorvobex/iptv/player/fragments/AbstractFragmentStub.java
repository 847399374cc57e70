/*
 * Declares an empty abstract class with no fields, constructors or methods.
 */
package com.dorvobex.iptv.player.fragments;

public abstract class AbstractFragmentStub {
}
