// Stand-in for Facebook Audience Network's AdError (not served in a version with these calls).
package com.facebook.ads;

public class AdError {
}
