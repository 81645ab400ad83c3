/*
 * Test stand-in for the Vivo system class android.util.FtFeature (only on Vivo devices): with it on
 * the test class path the device is a Vivo phone with a notch (feature 0x20).
 */
package android.util;

public class FtFeature {

    public static boolean isFeatureSupport(int feature) {
        // Exactly one feature code, 0x20, reports as supported; every other code returns false.
        return feature == 0x20;
    }
}
