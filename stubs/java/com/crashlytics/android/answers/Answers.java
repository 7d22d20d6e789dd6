/*
 * Stand-in for the usage-reporting kit (the SDK can't be had here). It reports nothing.
 */
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

/**
 * Has no getInstance or logging methods, unlike the real Answers kit.
 */
public class Answers extends Kit {
}
