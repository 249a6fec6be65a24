package com.android.vouch365.usman;

/**
 * The reply type of WebService.getAllSliderDetails.
 */
public class TopEnt {
}
