/*
 * Empty interface with no members, so implementing it adds no methods.
 */
package com.torrizo.banka.view;

public interface BankViewMarker {
}
