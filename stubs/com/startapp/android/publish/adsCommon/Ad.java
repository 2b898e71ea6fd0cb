/*
 * Stand-in for the StartApp ad SDK, which no package registry serves: an ad service is not rebuilt
 * here. This is the ad that a listener is told about.
 */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
