/*
 * Wraps the catalog's style list; the getter and setter pass the same list reference through, so
 * changes to that list show on both sides.
 */
package com.tortenia.gcs.jazz.obj;

import java.util.List;

/**
 * The styles catalog as downloaded: a list of style apps.
 */
public class StyleData {
    private List<Styles> stylesList;

    public List<Styles> getStylesList() {
        return stylesList;
    }

    public void setStylesList(List<Styles> stylesList) {
        this.stylesList = stylesList;
    }
}
