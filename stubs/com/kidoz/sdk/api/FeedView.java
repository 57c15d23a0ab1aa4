// Stand-in for the Kidoz SDK's feed view (an outside ad service). The view is ready once the SDK is
// initialized; a show opens it, and the user dismisses it.
package com.kidoz.sdk.api;

import android.app.Activity;

import com.kidoz.sdk.api.interfaces.IOnFeedViewEventListener;

public class FeedView {
    private IOnFeedViewEventListener m_listener = null;

    public FeedView(Activity activity) {
    }

    public void setOnFeedViewEventListener(IOnFeedViewEventListener listener) {
        m_listener = listener;
        if (KidozSDK.isInitialized()) {
            m_listener.onViewReady();
        }
    }

    public void showView() {
        if (m_listener != null) {
            m_listener.onReadyToShow();
            m_listener.onDismissView();
        }
    }
}
