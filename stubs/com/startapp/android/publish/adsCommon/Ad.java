// Stand-in for the StartApp SDK Ad base class.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
