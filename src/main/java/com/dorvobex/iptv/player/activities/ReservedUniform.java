/*
 * Declares an abstract class that has no fields, methods or other members.
 */
package com.dorvobex.iptv.player.activities;

public abstract class ReservedUniform {}
