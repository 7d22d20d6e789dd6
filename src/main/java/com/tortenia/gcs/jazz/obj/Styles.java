/*
 * A read-only holder of one catalog entry: there are no setters or constructor arguments, so each
 * field stays null unless something outside this class fills it.
 */
package com.tortenia.gcs.jazz.obj;

/**
 * One entry of the styles catalog: the app's package name, its name, description and logo URL.
 */
public class Styles {
    private String packageName;
    private String name;
    private String des;
    private String logo;

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getLogo() {
        return logo;
    }
}
