/*
 * Callback that receives the one answer a feedback sheet produces.
 */
package com.payu.commonui.model.listeners;

/** Told the answer of a feedback sheet: the chosen or typed reason, the skip string, or "" when closed. */
public interface ReasonSelectedListener {
    void onReasonSelected(String reason);
}
