/*
 * Response type that adds no fields or methods to ApiResponse.
 */
package com.alnevio.u51.data.model.ebank;

import com.alnevio.u51.data.model.ApiResponse;

public final class BankEmptyConfig extends ApiResponse {

}
