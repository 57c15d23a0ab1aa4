/*
 * Starts the Heyzap ad SDK on first construction, but only if a publisher key exists and
 * interstitial or rewarded ads are enabled in metadata. It then reports the name, id, configured
 * state and version to the shared SDK layer, and falls back to a placeholder version if the SDK
 * call fails.
 */
package com.sysafen.thirdparty.common;

import android.app.Activity;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.CommonSdk;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.heyzap.sdk.ads.HeyzapAds;

public class CommonHeyzap extends CommonSdk {
    /**
     * Holds the first instance only; later constructions skip setup and stay unconfigured.
     */
    static CommonHeyzap m_instance = null;
    boolean m_configured;

    public static CommonHeyzap getInstance() {
        return m_instance;
    }

    public CommonHeyzap() {
        if (m_instance == null) {
            m_instance = this;
            String publisherKey = Enhance.getStringMetadata("fgl.heyzap.publisher_key");
            // At least one of the two ad-type flags must be on, besides the key, for the SDK to be
            // started.
            if (publisherKey == null || !(InterstitialAdSdk.getBooleanMetadata("fgl.heyzap.interstitials_enable") || RewardedAdSdk.getBooleanMetadata("fgl.heyzap.rewarded_enable"))) {
                logDebug("not configured");
                return;
            }
            Activity activity = Enhance.getForegroundActivity();
            try {
                logDebug("initialize SDK");
                HeyzapAds.start(publisherKey, activity, 1);
                this.m_configured = true;
            } catch (Error error) {
                logError("error in HeyzapAds.start: " + error.toString(), error);
            } catch (Exception exception) {
                logError("exception in HeyzapAds.start: " + exception.toString(), exception);
            }
        }
    }

    @Override
    public boolean isConfigured() {
        return this.m_configured;
    }

    @Override
    public String getSdkName() {
        return "HeyZap";
    }

    @Override
    public String getSdkVersion() {
        // Returned whenever getVersion throws, so callers always get a version string.
        String version = "0.0.0";
        try {
            return HeyzapAds.getVersion();
        } catch (Error error) {
            logVersionError("error in HeyzapAds.getVersion: " + error.toString(), error);
            return version;
        } catch (Exception exception) {
            logVersionError("exception in HeyzapAds.getVersion: " + exception.toString(), exception);
            return version;
        }
    }

    @Override
    public String getSdkId() {
        return "heyzap";
    }
}
