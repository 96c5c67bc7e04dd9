/*
 * An API response that holds a raw list of plans and a raw map of extra values.
 */
package com.alnevio.u51.data.model.category;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.List;
import java.util.Map;

public final class RepaymentResult extends ApiResponse
{
    private List plans;
    private Map extra;

    public final void setPlans(List plans)
    {
        this.plans = plans;
    }

    public final void setExtra(Map extra)
    {
        this.extra = extra;
    }

    public final List getPlans()
    {
        return plans;
    }

    public final Map getExtra()
    {
        return extra;
    }

    /** The month totals keyed by month, as the trend chart reads them. */
    public final Map getData()
    {
        // Returns the same map as getExtra, so setExtra feeds both, and null means the map was
        // never set.
        return extra;
    }
}
