// Stand-in for ironSource MobileCore's CallbackResponse (MobileCore is not served).
package com.ironsource.mobilcore;

public interface CallbackResponse {
}
