// Stands in for the ad network's session state.
package com.melnefen.newad.core.util;

public class AdState {
    /** True stops a session's task before it schedules anything. */
    public static boolean cancelled;
}
