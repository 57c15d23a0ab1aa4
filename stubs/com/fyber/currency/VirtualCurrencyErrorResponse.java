// Stand-in for the Fyber SDK's virtual-currency error answer (an outside ad service).
package com.fyber.currency;

public class VirtualCurrencyErrorResponse {
}
