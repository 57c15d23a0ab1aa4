/*
 * Holds the app-wide connector list as static state and passes the host activity's lifecycle on to
 * it. The first activityOnCreate is the only start: it records the application, builds every
 * connector in a fixed order and registers one connectivity receiver. Until then the other
 * lifecycle calls return at once. Games and connectors reach back through static lookups: getSdk
 * to find a connector, the foreground activity and application, meta-data read as text or boolean,
 * and a single currency callback that connectors' grants are forwarded to.
 */
package com.sysafen.enhance;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.sysafen.enhance.sdks.implementation.BaseSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the connectors on the first activity create, hands them the activity's lifecycle and the
 * "network is back" signal, and passes their results to the game.
 */
public final class Enhance {
    /**
     * Tag of every Enhance and connector log line; the tests count messages logged under this tag.
     */
    public static final String TAG = "Enhance";

    /**
     * The game's receiver of the virtual currency that a connector grants.
     */
    public interface CurrencyCallback {
        void onCurrencyGranted(int amount);
    }

    private static Application m_application = null;
    /**
     * Set on create and resume, and cleared only when that same activity is destroyed.
     */
    private static Activity m_foregroundActivity = null;
    /**
     * Null until the first activityOnCreate. Its being non-null is what marks Enhance as started,
     * and it is never reset.
     */
    private static List<BaseSdk> m_sdks = null;
    /**
     * May be set before the start; grants dispatched while it is null are only logged.
     */
    private static CurrencyCallback m_currencyCallback = null;

    private Enhance() {
    }

    public static void activityOnCreate(Activity activity, Bundle savedInstanceState) {
        m_foregroundActivity = activity;
        // Only the first create builds the connectors and registers the receiver; later or
        // re-created activities reuse the same list.
        if (m_sdks == null) {
            m_application = activity.getApplication();
            createSdks();
            // Registered on the application rather than the activity, so it keeps receiving after
            // activities are destroyed. It is registered once because it sits inside the
            // first-start branch.
            m_application.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onConnectivityChanged(context);
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // Hooks run in createSdks' list order, so the common connectors see each hook before the
        // format connectors that build on them.
        for (BaseSdk sdk : m_sdks) {
            sdk.activityOnCreate(activity, savedInstanceState);
        }
    }

    public static void activityOnResume(Activity activity) {
        m_foregroundActivity = activity;
        // Lifecycle calls made before any activityOnCreate have no connectors to reach and are
        // dropped, but the foreground activity is still recorded.
        if (m_sdks == null) {
            return;
        }
        for (BaseSdk sdk : m_sdks) {
            sdk.activityOnResume(activity);
        }
    }

    public static void activityOnResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (m_sdks == null) {
            return;
        }
        for (BaseSdk sdk : m_sdks) {
            sdk.activityOnResult(activity, requestCode, resultCode, data);
        }
    }

    public static void activityOnDestroy(Activity activity) {
        // Compared by identity. If activity B was resumed before old activity A is destroyed, A's
        // destroy leaves B as the foreground activity.
        if (m_foregroundActivity == activity) {
            m_foregroundActivity = null;
        }
        if (m_sdks == null) {
            return;
        }
        for (BaseSdk sdk : m_sdks) {
            sdk.activityOnDestroy(activity);
        }
    }

    private static void createSdks() {
        m_sdks = new ArrayList<BaseSdk>();
        // the common connectors first: the others read their isConfigured()
        m_sdks.add(new CommonHeyzap());
        m_sdks.add(new CommonKidoz());
        m_sdks.add(new CommonFyberDirect());
        m_sdks.add(new InterstitialHeyZap());
        m_sdks.add(new InterstitialHeyZapMediation());
        m_sdks.add(new InterstitialKidoz());
        m_sdks.add(new RewardedHeyZap());
        m_sdks.add(new RewardedHeyZapMediation());
        m_sdks.add(new OfferwallFyberDirect());
        m_sdks.add(new GoogleInAppPayment());
        for (BaseSdk sdk : m_sdks) {
            Log.d(TAG, "created " + sdk.getClass().getSimpleName() + ": id " + sdk.getSdkId() + ", " + sdk.getSdkName() + " " + sdk.getSdkVersion());
        }
    }

    /**
     * Runs for every connectivity broadcast but passes on only a connected state. m_sdks is
     * already set here because the receiver is registered after createSdks.
     */
    private static void onConnectivityChanged(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return;
        }
        Log.d(TAG, "network is connected");
        for (BaseSdk sdk : m_sdks) {
            // Only rewarded ad connectors are told the network is back; the other kinds get
            // nothing here.
            if (sdk instanceof RewardedAdSdk) {
                ((RewardedAdSdk) sdk).networkIsConnected();
            }
        }
    }

    /**
     * The connector of that class that Enhance created, or null.
     */
    public static <T extends BaseSdk> T getSdk(Class<T> sdkClass) {
        // Returns the first connector in list order that is an instance of the class, so a
        // superclass such as RewardedAdSdk yields whichever matching connector was added first.
        // Returns null before the start.
        if (m_sdks != null) {
            for (BaseSdk sdk : m_sdks) {
                if (sdkClass.isInstance(sdk)) {
                    return sdkClass.cast(sdk);
                }
            }
        }
        return null;
    }

    public static Application getApplicationInstance() {
        return m_application;
    }

    /**
     * The activity last created or resumed; null once it is destroyed.
     */
    public static Activity getForegroundActivity() {
        return m_foregroundActivity;
    }

    /**
     * The application's meta-data value as text, whatever type aapt gave it; null when absent.
     */
    public static String getStringMetadata(String key) {
        // Before the start m_application is null, so the call throws a NullPointerException, which
        // is caught and logged and yields null.
        try {
            ApplicationInfo info = m_application.getPackageManager().getApplicationInfo(m_application.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none. get returns the typed value, so an
            // Integer 12345 comes back as "12345" and a Boolean true as "true".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (Exception exception) {
            Log.e(TAG, "exception reading meta-data " + key + ": " + exception.toString(), exception);
        } catch (Error error) {
            Log.e(TAG, "error reading meta-data " + key + ": " + error.toString(), error);
        }
        return null;
    }

    public static boolean getBooleanMetadata(String key) {
        // parseBoolean ignores case and returns false for null, so a missing key, a failed lookup
        // or any text other than "true" all read as false.
        return Boolean.parseBoolean(getStringMetadata(key));
    }

    public static void setCurrencyCallback(CurrencyCallback callback) {
        m_currencyCallback = callback;
    }

    /**
     * Connectors call this when currency is granted. It logs every grant and forwards it on the
     * caller's thread to the game's callback, if one is set.
     */
    public static void dispatchCurrentyGrantedEventToApp(int amount) {
        Log.d(TAG, "currency granted: " + amount);
        if (m_currencyCallback != null) {
            m_currencyCallback.onCurrencyGranted(amount);
        }
    }
}
