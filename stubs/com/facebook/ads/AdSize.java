// Stand-in for Facebook Audience Network's AdSize (not served in a version with these calls).
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
