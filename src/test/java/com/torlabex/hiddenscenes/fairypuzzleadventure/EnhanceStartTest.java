/*
 * Starts the app with a store installed and checks four things: the first create built all ten
 * connectors, each common connector found its configuration, meta-data typed as a number reads
 * back as text, and the foreground activity follows the activity's create and destroy.
 */
package com.torlabex.hiddenscenes.fairypuzzleadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.BaseSdk;
import com.sysafen.thirdparty.common.CommonFyberDirect;
import com.sysafen.thirdparty.common.CommonHeyzap;
import com.sysafen.thirdparty.common.CommonKidoz;
import com.sysafen.thirdparty.inapppayment.GoogleInAppPayment;
import com.sysafen.thirdparty.interstitial.InterstitialHeyZap;
import com.sysafen.thirdparty.interstitial.InterstitialHeyZapMediation;
import com.sysafen.thirdparty.interstitial.InterstitialKidoz;
import com.sysafen.thirdparty.offerwall.OfferwallFyberDirect;
import com.sysafen.thirdparty.rewarded.RewardedHeyZap;
import com.sysafen.thirdparty.rewarded.RewardedHeyZapMediation;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class EnhanceStartTest extends AppTestBase {

    @Test
    public void startCreatesEveryConnectorAndReadsMetadataAsText() throws Exception {
        StartApp.installStore();
        ActivityController<MainActivity> app = StartApp.start();

        // The same ten classes that createSdks adds. getSdk matches with isInstance, and a class
        // with no connector fails the assert under its own name.
        Class<?>[] connectors = {CommonHeyzap.class, CommonKidoz.class, CommonFyberDirect.class, InterstitialHeyZap.class,
                InterstitialHeyZapMediation.class, InterstitialKidoz.class, RewardedHeyZap.class, RewardedHeyZapMediation.class,
                OfferwallFyberDirect.class, GoogleInAppPayment.class};
        for (Class<?> connector : connectors) {
            assertNotNull(connector.getSimpleName(), Enhance.getSdk(connector.asSubclass(BaseSdk.class)));
        }
        // The connector that the class hands out through getInstance is the very one Enhance
        // holds, not a second copy.
        assertSame(CommonHeyzap.getInstance(), Enhance.getSdk(CommonHeyzap.class));
        assertTrue(CommonHeyzap.getInstance().isConfigured());
        assertTrue(CommonKidoz.getInstance().isConfigured());
        assertTrue(CommonFyberDirect.getInstance().isConfigured());
        // aapt stores "12345" as an Integer
        assertEquals("12345", Enhance.getStringMetadata("fgl.kidoz.publisher_id"));
        assertSame(app.get(), Enhance.getForegroundActivity());

        // Destroying the activity that is in the foreground is what clears it.
        app.pause().stop().destroy();
        assertNull(Enhance.getForegroundActivity());
    }
}
