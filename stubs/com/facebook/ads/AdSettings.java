// Stand-in for the ad service's SDK, which is not rebuilt here: test devices are accepted and ignored.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String testDeviceHash) {
    }
}
