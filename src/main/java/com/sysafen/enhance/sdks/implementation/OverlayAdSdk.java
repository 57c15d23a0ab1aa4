package com.sysafen.enhance.sdks.implementation;

/**
 * Overlay (banner) ads; no connector of this kind is here.
 */
public abstract class OverlayAdSdk extends BaseSdk {
}
