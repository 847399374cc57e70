package com.dorvobex.iptv.player.fragments;

/**
 * Declares no members or abstract methods, so subclasses inherit nothing beyond Object.
 */
public abstract class AbstractPlaceholderOne {
// Empty marker class.
}
