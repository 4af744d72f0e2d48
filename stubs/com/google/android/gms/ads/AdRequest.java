/*
 * Stand-in for the ad service's request (com.google.android.gms.ads), which is not rebuilt here:
 * the builder takes test devices and builds an empty request.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            // Ignores the device ID, which the real builder records.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
