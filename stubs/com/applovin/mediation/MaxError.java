/* Stand-in for the AppLovin MAX SDK (not served): loads report no fill and nothing is shown. */
package com.applovin.mediation;

public interface MaxError {
}
