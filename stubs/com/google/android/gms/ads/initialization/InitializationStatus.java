/* Stand-in for Google Mobile Ads' InitializationStatus (not served here): a plain marker handed to the completion listener. */
package com.google.android.gms.ads.initialization;

/**
 * A class here; the library's is an interface.
 */
public class InitializationStatus {
}
