/*
 * Starts the Kidoz SDK once, on the first instance, if the device runs API 17 or later. It also
 * needs a publisher id and a security token, and at least one of the interstitial, banner or
 * rewarded flags enabled. Start-up is asynchronous: m_configured means initialize returned without
 * throwing, while m_isInitialized turns true only in the success callback. That callback then
 * notifies the interstitial, overlay and rewarded listeners. A listener registered after success
 * gets no call, so its owner must check isInitialized.
 */
package com.sysafen.thirdparty.common;

import android.os.Build;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.CommonSdk;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.enhance.sdks.implementation.OverlayAdSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.kidoz.sdk.api.KidozSDK;
import com.kidoz.sdk.api.interfaces.SDKEventListener;

public class CommonKidoz extends CommonSdk {
    public static final String SDK_ID = "kidoz";
    public static final String SDK_NAME = "Kidoz";
    public static final String SDK_VERSION = "0.8.3.2";
    private static CommonKidoz m_instance = null;
    private boolean m_configured;
    /**
     * Set only by onKidozSdkInititialized; an init error leaves it false for good.
     */
    private boolean m_isInitialized;
    private String publisherId;
    private String securityToken;
    /**
     * One slot per ad type; each setter replaces the previous listener, and null disables the
     * notice.
     */
    private SdkListener m_interstitialListener = null;
    private SdkListener m_overlayListener = null;
    private SdkListener m_rewardedListener = null;

    public interface SdkListener {
        void onSdkInitComplete();
    }

    public CommonKidoz() {
        if (m_instance == null) {
            m_instance = this;
            this.publisherId = Enhance.getStringMetadata("fgl.kidoz.publisher_id");
            this.securityToken = Enhance.getStringMetadata("fgl.kidoz.security_token");
            // On older devices neither metadata nor flags matter; the instance stays unconfigured.
            if (Build.VERSION.SDK_INT < 17) {
                logDebug("Kidoz requires at least Android API v17, but device has API v" + Build.VERSION.SDK_INT);
            } else if (this.publisherId == null || this.securityToken == null || !(InterstitialAdSdk.getBooleanMetadata("fgl.kidoz.interstitials_enable") || OverlayAdSdk.getBooleanMetadata("fgl.kidoz.banner_enable") || RewardedAdSdk.getBooleanMetadata("fgl.kidoz.rewarded.enabled"))) {
                logDebug("not configured");
            } else {
                try {
                    logDebug("initialize SDK");
                    // Registered before initialize is called, so the listener is in place when
                    // initialization reports back.
                    KidozSDK.setSDKListener(new SDKEventListener() {
                        @Override
                        public void onInitSuccess() {
                            CommonKidoz.this.logDebug("onInitSuccess");
                            CommonKidoz.this.onKidozSdkInititialized();
                        }
                        @Override
                        public void onInitError(String errorMessage) {
                            // Only logged: m_configured stays true while m_isInitialized stays
                            // false, so callers must check both.
                            CommonKidoz.this.logDebug("onInitError [msg: " + errorMessage + "]");
                        }
                    });
                    KidozSDK.initialize(Enhance.getForegroundActivity(), this.publisherId, this.securityToken);
                    this.m_configured = true;
                } catch (Error error) {
                    logError("error in Kidoz: " + error.toString(), error);
                } catch (Exception exception) {
                    logError("exception in Kidoz: " + exception.toString(), exception);
                }
            }
        }
    }

    /**
     * Sets the flag before notifying, so a listener that queries isInitialized inside
     * onSdkInitComplete sees true.
     */
    private void onKidozSdkInititialized() {
        logDebug("Kidoz initialization COMPLETED");
        this.m_isInitialized = true;
        if (this.m_interstitialListener != null) {
            this.m_interstitialListener.onSdkInitComplete();
        }
        if (this.m_overlayListener != null) {
            this.m_overlayListener.onSdkInitComplete();
        }
        if (this.m_rewardedListener != null) {
            this.m_rewardedListener.onSdkInitComplete();
        }
    }

    @Override
    public boolean isConfigured() {
        return this.m_configured;
    }

    @Override
    public String getSdkName() {
        return SDK_NAME;
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getSdkId() {
        return SDK_ID;
    }

    public static CommonKidoz getInstance() {
        return m_instance;
    }

    public void setInterstitialListener(SdkListener listener) {
        this.m_interstitialListener = listener;
    }

    public void setOverlayListener(SdkListener listener) {
        this.m_overlayListener = listener;
    }

    /**
     * Differs from isConfigured, which only says initialize was called without throwing.
     */
    public boolean isInitialized() {
        return this.m_isInitialized;
    }

    public void setRewardedListener(SdkListener listener) {
        this.m_rewardedListener = listener;
    }
}
