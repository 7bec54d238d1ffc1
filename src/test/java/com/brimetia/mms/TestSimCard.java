package com.brimetia.mms;

import android.content.ContentValues;
import android.content.Context;
import android.os.Binder;
import android.os.IBinder;

import com.android.internal.telephony.ITelephony;
import com.brimetia.mms.sim.SimCardProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

/** The stand-in SIM card of the Robolectric device: its messages at content://sms/icc. */
public final class TestSimCard {
    private TestSimCard() {
    }

    /**
     * Puts a SIM card in the device: the telephony service answers that there is a card
     * (TelephonyManager.hasIccCard), and the stand-in provider holds its messages.
     */
    public static void insert() {
        // Replaces the telephony binder for the rest of the test; methods CardPresent lacks keep
        // Robolectric's default answers.
        ShadowServiceManager.addBinderService(Context.TELEPHONY_SERVICE, ITelephony.class,
                ReflectionHelpers.createDelegatingProxy(ITelephony.class, new CardPresent()));
        // Takes the whole sms authority, not only icc, for the rest of the test.
        Robolectric.setupContentProvider(SimCardProvider.class, "sms");
    }

    /** The telephony service's answers that differ from Robolectric's (all default) ones. */
    public static class CardPresent {
        /**
         * Every slot index reports a card.
         */
        public boolean hasIccCardUsingSlotIndex(int slotIndex) {
            return true;
        }

        /** A live binder: TelephonyManager counts a service without one as absent. */
        public IBinder asBinder() {
            return new Binder();
        }
    }

    /** Stores a message on the SIM through the provider's insert. */
    public static void putMessage(Context context, String address, String body) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        // Only resolves after insert has registered the provider, so call insert first.
        context.getContentResolver().insert(SimCardProvider.ICC_URI, values);
    }
}
