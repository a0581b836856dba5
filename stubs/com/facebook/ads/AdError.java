// Stand-in for Facebook's Audience Network SDK (ad service): a failed load. Loads never fail
// here, so nothing creates one.
package com.facebook.ads;

public class AdError {

    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
