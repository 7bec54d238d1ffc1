// Stands in for the licensing library's LicenseChecker, which asks the store's licence server
// whether this copy of the app was bought. There is no server here: this checker always refuses.
package com.google.android.vending.licensing;

public class LicenseChecker {
    /** The reason this stand-in gives with every refusal. */
    private static final int NOT_LICENSED = 1;

    public void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(NOT_LICENSED);
    }
}
