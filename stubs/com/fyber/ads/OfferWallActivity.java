// Stand-in for the Fyber SDK's offer wall screen (an outside ad service). It lists no offers: the
// user closes it at once. The coins a user earns in the wall are added to the stand-in server's
// ledger by VirtualCurrencyRequester.earnCoins.
package com.fyber.ads;

import android.app.Activity;
import android.os.Bundle;

public class OfferWallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}
