// Stand-in for the Fyber SDK's virtual-currency error answer (an outside ad service).
package com.fyber.currency;

public class VirtualCurrencyErrorResponse {
    private final String m_message;

    public VirtualCurrencyErrorResponse(String message) {
        m_message = message;
    }

    @Override
    public String toString() {
        return m_message;
    }
}
