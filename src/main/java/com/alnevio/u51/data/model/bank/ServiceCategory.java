/*
 * Groups services under a named, coded category, with the service list stored and returned by
 * reference.
 */
package com.alnevio.u51.data.model.bank;

import java.io.Serializable;
import java.util.List;

public final class ServiceCategory implements Serializable
{
    private String categoryName;
    private String categoryCode;
    /**
     * A raw List, so the element type is not checked and callers cast each element themselves.
     */
    private List services;

    public final String getCategoryName()
    {
        return categoryName;
    }

    public final void setCategoryName(String categoryName)
    {
        this.categoryName = categoryName;
    }

    public final void setServices(List services)
    {
        this.services = services;
    }

    public final String getCategoryCode()
    {
        return categoryCode;
    }

    public final void setCategoryCode(String categoryCode)
    {
        this.categoryCode = categoryCode;
    }

    public final List getServices()
    {
        return services;
    }
}
