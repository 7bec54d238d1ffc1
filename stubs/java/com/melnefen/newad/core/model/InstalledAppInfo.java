// Stands in for the ad network's record of an app it offers.
package com.melnefen.newad.core.model;

import java.io.Serializable;

/** Serializable: AdManager hands a list of these to the main service in an intent. */
public class InstalledAppInfo implements Serializable {
    public String packageName;
    public String name;
    /** The coins paid at the app's first run. */
    public int points;

    public InstalledAppInfo(String packageName, String name, int points) {
        this.packageName = packageName;
        this.name = name;
        this.points = points;
    }
}
