/* Stand-in for the Facebook mediation adapter (not served): only its class names the extras of a request. */
package com.google.ads.mediation.facebook;

public class FacebookAdapter {
}
