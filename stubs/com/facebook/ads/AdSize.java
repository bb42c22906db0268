// Stand-in for the ad service's SDK, which is not rebuilt here: the banner sizes the app names.
package com.facebook.ads;

public enum AdSize {
    c
}
