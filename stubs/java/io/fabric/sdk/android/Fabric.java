/*
 * Stand-in for the crash-reporting SDK's entry point (the SDK can't be had here). It takes the
 * kits it is given and reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Here with initializes nothing, unlike the SDK, which starts the kits.
 */
public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
