/*
 * Enumerates the kinds of request: Update, Add, Register and Code.
 */
package com.jaldatec.housingfund.bridge;

public enum RequestType {
    Update,
    Add,
    Register,
    Code
}
