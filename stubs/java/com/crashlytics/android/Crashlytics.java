/*
 * Stand-in for the crash-reporting kit (the SDK can't be had here). It reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Has no members: the real kit's static methods, such as logException, do not exist here.
 */
public class Crashlytics extends Kit {
}
