package com.sysafen.enhance.sdks.implementation;

/**
 * A network's shared start-up, which its format connectors check before they start.
 */
public abstract class CommonSdk extends BaseSdk {

    /**
     * The other connectors read this, which is why the common ones are created first.
     */
    public abstract boolean isConfigured();
}
