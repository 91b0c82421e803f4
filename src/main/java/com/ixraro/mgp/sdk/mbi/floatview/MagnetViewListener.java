/*
 * Callbacks CYFloatingView raises on removal, label taps, countdown end, the ten-minute warning
 * and its end, and the ban five-minute warning and ban start.
 */
package com.ixraro.mgp.sdk.mbi.floatview;

public interface MagnetViewListener {
    void onRemove(CYFloatingView magnetView);
    void onClick(CYFloatingView magnetView);
    void onTimerDone(CYFloatingView magnetView);
    void onTimerTenWarningDone(CYFloatingView magnetView);
    void onTimerTenWarning(CYFloatingView magnetView);
    void onBanFiveWarning(CYFloatingView magnetView);
    void onBanDone(CYFloatingView magnetView);
}
