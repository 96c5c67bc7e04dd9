/*
 * An API response that holds a raw list of installments by reference; the element type is not
 * checked here.
 */
package com.alnevio.u51.data.model.credit;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.List;

public final class CreditInstallmentList extends ApiResponse
{
    private List installments;

    public final void setInstallments(List installments)
    {
        this.installments = installments;
    }

    public final List getInstallments()
    {
        return installments;
    }
}
