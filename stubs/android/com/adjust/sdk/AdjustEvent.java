// Stand-in for the Adjust SDK's AdjustEvent, which can't be had here: the event is never sent.
package com.adjust.sdk;

public class AdjustEvent {
    public AdjustEvent(String eventToken) {
    }

    public void addCallbackParameter(String key, String value) {
    }
}
