package com.obvizo.v2.data.ads;

/**
 * Stand-in for a native ad of the ad service (ads are not rebuilt): no ad is ever made.
 */
public class GBNativeAd {
}
