// Stand-in for the Kidoz SDK's feed view listener (an outside ad service).
package com.kidoz.sdk.api.interfaces;

public interface IOnFeedViewEventListener {
    void onDismissView();

    void onReadyToShow();

    void onViewReady();
}
