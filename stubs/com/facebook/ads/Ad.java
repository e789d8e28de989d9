// Stand-in for Facebook Audience Network (not served in a version with these calls).
package com.facebook.ads;

public interface Ad {
}
