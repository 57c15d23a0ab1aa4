/*
 * Connects a Fyber offer wall to the OfferwallSdk base and keeps polling for earned currency
 * afterwards. The constructor runs only when the enabled flag is set and CommonFyberDirect is
 * configured. It registers the currency listener, builds a requester whose callbacks set m_isReady
 * and store the ad intent, and requests an ad at once. showOfferwall launches the stored intent
 * for a result under a fixed request code. When that result arrives, activityOnResult resets the
 * backoff and asks CommonFyberDirect for a currency update. Each "not changed" answer for the
 * offer wall schedules another update after a growing delay, until ExpTimerConfig runs out of
 * steps or the wall is shown again.
 */
package com.sysafen.thirdparty.offerwall;

import android.app.Activity;
import android.content.Intent;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.OfferwallSdk;
import com.sysafen.thirdparty.common.CommonFyberDirect;
import com.fyber.ads.AdFormat;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;

import java.util.Timer;
import java.util.TimerTask;

public class OfferwallFyberDirect extends OfferwallSdk {
    /**
     * Request code passed to startActivityForResult and matched in activityOnResult; results with
     * any other code only reach the base class.
     */
    final private int OFFER_WALL_REQUEST_CODE = 9560;
    /**
     * Set only after the requester is built; if construction returned early or threw, it stays
     * false and every show fails.
     */
    boolean m_isConfigured;
    boolean m_isReady;
    boolean m_initialized;

    /**
     * Intent from the latest onAdAvailable; showOfferwall launches it only while m_isReady is
     * true.
     */
    private Intent adIntent;
    private String m_advertisingId;
    private OfferWallRequester offerWallRequester;

    /**
     * Backoff for currency rechecks: 5000 ms first, doubled each step, seven steps at most, giving
     * delays of 5000, 10000, 20000, 40000, 80000, 160000 and 320000 ms.
     */
    private ExpTimerConfig m_timerConfig = new ExpTimerConfig(5000, 2, 7);
    /**
     * Non-null only while a recheck is pending. The listener uses it to allow a single pending
     * recheck, and showOfferwall cancels it.
     */
    private Timer m_currencyTimer;

    public OfferwallFyberDirect() {
        // Returning here leaves offerWallRequester null, so fetchAd does nothing, and
        // m_isConfigured false, so showOfferwall reports unavailable.
        if (!getBooleanMetadata("fgl.fyber_direct.offerwall.enabled") || CommonFyberDirect.getInstance() == null || !CommonFyberDirect.getInstance().isConfigured()) {
            logDebug("offerwall not configured");
            return;
        }

        try {
            // The listener is registered before the first request so currency results from
            // CommonFyberDirect reach this adapter.
            CommonFyberDirect.getInstance().setOfferwallVCListener(virtualCurrencyResultListener);

            this.offerWallRequester = OfferWallRequester.create(new RequestCallback() {
                @Override
                public void onAdAvailable(Intent intent) {
                    logDebug("onAdAvailable");
                    // Readiness and intent are stored before notifying the base, so a show started
                    // from onOfferwallReady finds them.
                    m_isReady = true;
                    adIntent = intent;

                    onOfferwallReady();
                }

                @Override
                public void onAdNotAvailable(AdFormat adFormat) {
                    logDebug("onAdNotAvailable");
                    // Only readiness is cleared; the old adIntent stays but is not launched while
                    // m_isReady is false.
                    m_isReady = false;
                    onOfferwallUnavailable();
                }

                @Override
                public void onRequestError(RequestError requestError) {
                    logDebug("onRequestError");
                    m_isReady = false;
                    onOfferwallUnavailable();
                }
            });
            this.offerWallRequester.closeOnRedirect(true);

            logDebug("configured");
            // Set before fetchAd and only when create did not throw; the catches below leave the
            // adapter unconfigured.
            m_isConfigured = true;
            this.fetchAd();
        } catch (Exception ex) {
            logDebug("exception configuring Fyber: " + ex.toString());
            ex.printStackTrace();
        } catch (Error er) {
            logDebug("error configuring Fyber: " + er.toString());
            er.printStackTrace();
        }
    }

    /**
     * Results arrive through the requester callbacks; a throw here is only logged and leaves
     * m_isReady unchanged.
     */
    private void fetchAd() {
        try {
            if (this.offerWallRequester != null) {
                this.offerWallRequester.request(Enhance.getForegroundActivity());
            }
        } catch (Exception exception) {
            logError("exception in Fyber: " + exception.toString());
        } catch (Error error) {
            logError("error configuring Fyber: " + error.toString());
        }
    }

    @Override
    public boolean showOfferwall() {
        return showOfferwall(null);
    }

    @Override
    public boolean showOfferwall(String placement){
        if (m_isConfigured && m_isReady) {

            try {
                // Showing the wall again cancels any pending recheck. stop() also makes
                // hasNextStep false, so no new recheck starts until activityOnResult calls reset.
                if (m_currencyTimer != null) {
                    m_currencyTimer.cancel();
                    m_currencyTimer = null;
                    m_timerConfig.stop();
                }
            } catch (Exception ex) {
                logError("exception showing Fyber ad: " + ex.toString(), ex);
            } catch (Error er) {
                logError("error showing Fyber ad: " + er.toString(), er);
            }

            try {
                logDebug("show");
                // The base is told the wall is showing before the launch; if the launch throws,
                // onOfferwallUnavailable follows.
                onOfferwallShowing();
                // With no foreground activity, the call below throws a NullPointerException, which
                // is caught and reported as unavailable with a false result.
                Activity activity = Enhance.getForegroundActivity();
                activity.startActivityForResult(adIntent, OFFER_WALL_REQUEST_CODE);

                return true;
            } catch (Exception ex) {
                logError("exception showing Fyber ad: " + ex.toString(), ex);
                onOfferwallUnavailable();
                return false;
            } catch (Error er) {
                logError("error showing Fyber ad: " + er.toString(), er);
                onOfferwallUnavailable();
                return false;
            }
        } else {
            logDebug("not configured");
            onOfferwallUnavailable();
            return false;
        }
    }

    @Override
    public void activityOnResult(Activity activity, int requestCode, int resultCode, Intent data) {
        logDebug("activityOnResult [resultCode: " + resultCode + ", requestCode: " + requestCode + "]");
        super.activityOnResult(activity, requestCode, resultCode, data);

        if (requestCode == OFFER_WALL_REQUEST_CODE) {
            if (CommonFyberDirect.getInstance() != null) {
                // Restarts the backoff at step zero, so the next "not changed" answer waits 5000
                // ms again.
                m_timerConfig.reset();
                CommonFyberDirect.getInstance().updateVirtualCurrency(CommonFyberDirect.VirtualCurrencyRequestSource.OFFERWALL);
            }
        }
    }

    @Override
    public void forceHide() {
        //not applicable
    }

    @Override
    public String getSdkName() {
        return CommonFyberDirect.SDK_NAME;
    }

    @Override
    public String getSdkVersion() {
        return CommonFyberDirect.SDK_VERSION;
    }
    
    @Override
    public String getSdkId() {
        return CommonFyberDirect.SDK_ID;
    }

    /**
     * Coin grants go straight to the app. A "not changed" answer for an offer-wall request starts
     * the delayed recheck chain.
     */
    private CommonFyberDirect.VirtualCurrencyResultListener virtualCurrencyResultListener = new CommonFyberDirect.VirtualCurrencyResultListener() {
        @Override
        public void onVirtualCurrenctGranded(int coins) {
            logDebug("onVirtualCurrenctGranded [coins: " + coins + "]");
            Enhance.dispatchCurrentyGrantedEventToApp(coins);
        }

        @Override
        public void onVirtualCurrencyNotChanged(CommonFyberDirect.VirtualCurrencyRequestSource requestSource) {
            logDebug("onVirtualCurrencyNotChanged [requestSource: " + requestSource + "]");
            try {
                // Chains only for offer-wall requests that still have steps left. The null timer
                // check keeps a second recheck from being scheduled while one is pending.
                if (requestSource == CommonFyberDirect.VirtualCurrencyRequestSource.OFFERWALL && m_timerConfig.hasNextStep() && m_currencyTimer == null && CommonFyberDirect.getInstance() != null) {
                    // Held in a final local so the task can cancel its own timer even after
                    // showOfferwall has cleared m_currencyTimer.
                    final Timer timer = new Timer();
                    m_currencyTimer = timer;
                    // Advances the step: for example, the third "not changed" answer after a reset
                    // gets 20000 ms.
                    long delay = m_timerConfig.getNextDelayValue();
                    logDebug("delay next check with " + delay + "ms");
                    m_currencyTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The timer is cancelled, ending its thread, and the reference is
                            // cleared before dispatching so the next "not changed" result can
                            // schedule the following step.
                            timer.cancel();
                            m_currencyTimer = null;
                            // TimerTask runs on the timer thread, so the update is posted to the
                            // UI thread. With no foreground activity the update is skipped, and
                            // the chain stops until the next activityOnResult.
                            Activity currentActivity = Enhance.getForegroundActivity();
                            if (currentActivity != null) {
                                currentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            CommonFyberDirect.getInstance().updateVirtualCurrency(CommonFyberDirect.VirtualCurrencyRequestSource.OFFERWALL);
                                        } catch (Exception ex) {
                                            logError("exception in Fyber: " + ex.toString());
                                        } catch (Error er) {
                                            logError("error configuring Fyber: " + er.toString());
                                        }
                                    }
                                });
                            }
                        }
                    }, delay);
                }
            } catch (Exception ex) {
                logError("exception in Fyber: " + ex.toString());
            } catch (Error er) {
                logError("error configuring Fyber: " + er.toString());
            }
        }
    };

    /**
     * Produces a growing delay sequence: the initial delay, then repeated multiplication, bounded
     * by a step count. It is an inner class so it can use the adapter's logDebug.
     */
    public class ExpTimerConfig {
        private long m_initDelay;
        private int m_delayMultiplier;
        private int m_maxStepCount;
        private long m_currentDelay = 0;
        private int m_currentStep = 0;

        public ExpTimerConfig(long initDelay, int delayMultiplier, int maxStepCount) {
            m_initDelay = initDelay;
            m_delayMultiplier = delayMultiplier;
            m_maxStepCount = maxStepCount;
        }

        /**
         * Callers check hasNextStep first. Past the limit this only logs and still advances the
         * step and multiplies the delay.
         */
        public long getNextDelayValue() {
            if (!hasNextStep()) {
                logDebug("Next step shouldn't be called.");
            }

            m_currentStep += 1;
            // A zero delay marks the first step since construction or reset.
            if (m_currentDelay == 0) {
                m_currentDelay = m_initDelay;
            } else {
                m_currentDelay = m_currentDelay * m_delayMultiplier;
            }

            return m_currentDelay;
        }

        /**
         * Sets the step to the limit so hasNextStep is false; the delay is left as it is until
         * reset.
         */
        public void stop() {
            m_currentStep = m_maxStepCount;
        }

        /**
         * With a limit of 7, step 6 still allows a next step (7 <= 7) and step 7 does not.
         */
        public boolean hasNextStep() {
            return (m_currentStep + 1) <= m_maxStepCount;
        }

        public void reset() {
            m_currentDelay = 0;
            m_currentStep = 0;
        }
    }
}
