// Stand-in for the Fyber SDK's virtual-currency answer (an outside ad service).
package com.fyber.currency;

public class VirtualCurrencyResponse {
    private final double m_deltaOfCoins;

    public VirtualCurrencyResponse(double deltaOfCoins) {
        m_deltaOfCoins = deltaOfCoins;
    }

    public double getDeltaOfCoins() {
        return m_deltaOfCoins;
    }
}
