/*
 * Holds a request URL and a lazily created map of parameters that ApiRequest fills and reads.
 */
package com.alnevio.u51.net;

import java.util.HashMap;

public final class RequestData
{
    private String url;
    private HashMap params;

    public RequestData()
    {}

    public final String getUrl()
    {
        return url;
    }

    public final void setUrl(final String url1)
    {
        url = url1;
    }

    /**
     * Creates the map on first call and returns the same live map afterwards, so callers edit it
     * in place.
     */
    public final HashMap getParams()
    {
        if (null == params)
        {
            params = new HashMap();
        }
        return params;
    }

    @Override
    public final String toString()
    {
        return url == null ? super.toString() : url;
    }
}
