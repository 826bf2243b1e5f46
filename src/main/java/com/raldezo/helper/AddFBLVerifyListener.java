package com.raldezo.helper;

/**
 * Listener for the response of an add-FBL verification request.
 */
public interface AddFBLVerifyListener {

    /**
     * Handles the response received.
     *
     * @param response
     */
    void onResponse(String response);
}
