/*
 * A single no-argument callback that signals completion and returns nothing.
 */
package com.teltator.guardian.httpservice;

public interface CallbackFinishedInterface {

    void onCallbackFinished();
}
