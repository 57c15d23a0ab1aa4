/*
 * Checks that when no billing service is installed, start leaves GoogleInAppPayment unavailable
 * and binds no service connection.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.inapppayment.GoogleInAppPayment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StoreMissingTest extends AppTestBase {

    @Test
    public void withoutTheStoreNothingBinds() {
        // StartApp.installStore is not called, so the package manager has no service for the
        // billing bind intent.
        StartApp.start();

        assertFalse(Enhance.getSdk(GoogleInAppPayment.class).isAvailable());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
