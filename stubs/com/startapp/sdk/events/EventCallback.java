// Stand-in for the ad SDK's EventCallback, which receives each event that ActionReceiver passes on.
package com.startapp.sdk.events;

public interface EventCallback {
    void onEvent(Object event);
}
