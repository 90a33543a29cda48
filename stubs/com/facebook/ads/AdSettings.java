// Stand-in for the Facebook Audience Network AdSettings (no effect).
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
