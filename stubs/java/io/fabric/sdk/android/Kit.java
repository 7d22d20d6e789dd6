/*
 * Stand-in for the crash-reporting SDK's kit type (the SDK can't be had here).
 */
package io.fabric.sdk.android;

/**
 * Declares none of the abstract methods the SDK's Kit requires.
 */
public abstract class Kit {
}
