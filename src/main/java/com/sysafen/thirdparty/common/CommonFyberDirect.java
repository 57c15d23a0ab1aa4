/*
 * Starts the Fyber SDK and polls it for newly earned virtual currency, as a singleton. The first
 * instance built reads an app id and a security token from metadata. It starts the SDK only when
 * both exist and the offerwall flag is on. Each activity resume sends a currency request. The
 * callbacks pass a positive coin delta to the offerwall or rewarded listener, and report an
 * unchanged balance to the offerwall listener for offerwall and app-event requests. A busy flag
 * declines new requests while one is pending.
 */
package com.sysafen.thirdparty.common;

import android.app.Activity;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.CommonSdk;
import com.sysafen.enhance.sdks.implementation.OfferwallSdk;
import com.fyber.Fyber;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;

public class CommonFyberDirect extends CommonSdk {
    public static final String SDK_ID = "fyber_direct";
    public static final String SDK_NAME = "Fyber";
    public static final String SDK_VERSION = "8.20.0";
    /**
     * Set only by the first constructor call; any later instance skips all setup, so its
     * m_configured stays false.
     */
    private static CommonFyberDirect m_instance = null;
    private String appId;
    private boolean m_configured;
    private String securityToken;
    /**
     * True from the moment a request is sent until one of its three callbacks runs; while true,
     * updateVirtualCurrency returns without sending.
     */
    private boolean m_isCheckingCurrency = false;
    private VirtualCurrencyResultListener rewardedVCListener = null;
    private VirtualCurrencyResultListener offerwallVCListener = null;

    /**
     * Decides routing: grants for OFFERWALL and APP_EVENT go to the offerwall listener when one is
     * set, and only those two sources report "not changed".
     */
    public enum VirtualCurrencyRequestSource {
        OFFERWALL,
        REWARDED,
        APP_EVENT
    }

    public interface VirtualCurrencyResultListener {
        void onVirtualCurrenctGranded(int coins);

        void onVirtualCurrencyNotChanged(VirtualCurrencyRequestSource virtualCurrencyRequestSource);
    }

    public CommonFyberDirect() {
        // Re-entry guard: the SDK is started once per process, by whichever instance comes first.
        if (m_instance == null) {
            m_instance = this;
            this.appId = Enhance.getStringMetadata("fgl.fyber_direct.app_id");
            this.securityToken = Enhance.getStringMetadata("fgl.fyber_direct.security_token");
            // A missing id or token, or a disabled offerwall flag, leaves the SDK unstarted and
            // isConfigured false.
            if (this.appId == null || this.securityToken == null || !OfferwallSdk.getBooleanMetadata("fgl.fyber_direct.offerwall.enabled")) {
                logDebug("not configured");
                return;
            }
            try {
                logDebug("initialize SDK");
                Fyber.with(this.appId, Enhance.getForegroundActivity()).withSecurityToken(this.securityToken).start();
                this.m_configured = true;
            } catch (Error error) {
                logError("error in Fyber: " + error.toString(), error);
            } catch (Exception exception) {
                logError("exception in Fyber: " + exception.toString(), exception);
            }
        }
    }

    @Override
    public void activityOnResume(Activity a) {
        super.activityOnResume(a);
        // Each resume polls for coins earned while the app was in the background, tagged
        // APP_EVENT.
        updateVirtualCurrency(VirtualCurrencyRequestSource.APP_EVENT);
    }

    public void updateVirtualCurrency(final VirtualCurrencyRequestSource requestSource) {
        if (this.m_isCheckingCurrency) {
            logDebug("Checking Virtual Currency in progress. Request declined.");
            return;
        }
        this.m_isCheckingCurrency = true;
        // Sends the request against the current foreground activity; the callback captures
        // requestSource to route the result.
        VirtualCurrencyRequester.create(new VirtualCurrencyCallback() {
            @Override
            public void onError(VirtualCurrencyErrorResponse errorResponse) {
                CommonFyberDirect.this.logDebug("onError");
                // The busy flag is cleared before any listener runs, so a listener may start a new
                // request from inside the callback.
                CommonFyberDirect.this.m_isCheckingCurrency = false;
                if (requestSource == VirtualCurrencyRequestSource.APP_EVENT || requestSource == VirtualCurrencyRequestSource.OFFERWALL) {
                    if (CommonFyberDirect.this.offerwallVCListener != null) {
                        CommonFyberDirect.this.offerwallVCListener.onVirtualCurrencyNotChanged(requestSource);
                    }
                }
            }

            @Override
            public void onSuccess(VirtualCurrencyResponse virtualCurrencyResponse) {
                CommonFyberDirect.this.logDebug("onSuccess");
                CommonFyberDirect.this.m_isCheckingCurrency = false;
                // The delta is truncated to int: 25.0 gives 25, while 0.9 gives 0 and is treated
                // as no change.
                int value = (int) virtualCurrencyResponse.getDeltaOfCoins();
                if (value > 0) {
                    // falls back to the rewarded listener when no offerwall listener is set
                    if ((requestSource == VirtualCurrencyRequestSource.APP_EVENT || requestSource == VirtualCurrencyRequestSource.OFFERWALL) && CommonFyberDirect.this.offerwallVCListener != null) {
                        CommonFyberDirect.this.offerwallVCListener.onVirtualCurrenctGranded(value);
                        return;
                    } else if (CommonFyberDirect.this.rewardedVCListener != null) {
                        CommonFyberDirect.this.rewardedVCListener.onVirtualCurrenctGranded(value);
                        return;
                    } else {
                        return;
                    }
                }
                // Reached for a delta of zero or less; a REWARDED request gets no callback in this
                // case.
                if (requestSource == VirtualCurrencyRequestSource.APP_EVENT || requestSource == VirtualCurrencyRequestSource.OFFERWALL) {
                    if (CommonFyberDirect.this.offerwallVCListener != null) {
                        CommonFyberDirect.this.offerwallVCListener.onVirtualCurrencyNotChanged(requestSource);
                    }
                }
            }

            @Override
            public void onRequestError(RequestError error) {
                CommonFyberDirect.this.logDebug("onRequestError");
                CommonFyberDirect.this.m_isCheckingCurrency = false;
                if (requestSource == VirtualCurrencyRequestSource.APP_EVENT || requestSource == VirtualCurrencyRequestSource.OFFERWALL) {
                    if (CommonFyberDirect.this.offerwallVCListener != null) {
                        CommonFyberDirect.this.offerwallVCListener.onVirtualCurrencyNotChanged(requestSource);
                    }
                }
            }
        }).request(Enhance.getForegroundActivity());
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

    public static CommonFyberDirect getInstance() {
        return m_instance;
    }

    public void setOfferwallVCListener(VirtualCurrencyResultListener listener) {
        this.offerwallVCListener = listener;
    }

    public void setRewardedVCListener(VirtualCurrencyResultListener listener) {
        this.rewardedVCListener = listener;
    }
}
