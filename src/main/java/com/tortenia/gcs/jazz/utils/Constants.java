/*
 * Preference keys, stored values and the preferences file name shared by the utility and view
 * classes.
 */
package com.tortenia.gcs.jazz.utils;

public interface Constants {
    String RIGHT_HAND = "right";
    String LEFT_HAND = "left";
    String KEY_HAND = "hand";
    String KEY_APP_OPEN_COUNT = "openAppCount";
    String KEY_FIRST_START_COUNT = "startCount";
    String KEY_ASK_REATE = "askRate";
    String OFF = "OFF";
    String KEY_RATE_START_COUNT = "rateStartCount";
    String KEY_NULL = "NULL";
    String PREFS_STYLE = "styles";
}
