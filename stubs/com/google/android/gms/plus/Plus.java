// Stand-in for Google+ in Google Play services (not to be had here).
package com.google.android.gms.plus;

public class Plus {
    public static final Object API = "Plus.API";
}
