// Stand-in for Google Play services' sign-in (GoogleAuthUtil), which can't be had here.
package com.google.android.gms.auth;

public class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";
}
