/*
 * Receives a request's outcome: an error message, or null on success, plus the response object.
 */
package com.jaldatec.housingfund.bridge;

public interface ResponseCallback {
    void onResponse(String fail, Object obj);
}
