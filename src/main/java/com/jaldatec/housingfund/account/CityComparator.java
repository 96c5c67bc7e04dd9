package com.jaldatec.housingfund.account;

import java.util.Comparator;

public final class CityComparator implements Comparator {
	final City city;

	public CityComparator(City c) {
	    city = c;
	}
	public final int compare(Object obj0, Object obj1) {
	    City a = (City)obj0;  
	    City b = (City)obj1;
	    int order = a.getOrder() - b.getOrder();
	    if( order == 0 )
	    {
	        // compares the first letters of the space-separated words of both regions
	        char c0 = a.getRegion().charAt(0);
	        char c1 = b.getRegion().charAt(0);
	        char i0 = 0;
	        char i1 = 0;
	        do
	        {
	        	int diff = c0 - c1;
	            if( diff != 0 )
	            {
	                return diff;
	            }
	            while(true)
	            {
	                i0++;
	                if(i0 >= a.getRegion().length())
	                {
	                    c0 = 0;
	                    break;
	                }
	                if(a.getRegion().charAt(i0) == ' ')
	                {
	                    i0++;
	                    if(i0 == a.getRegion().length())
	                    {
	                        c0 = 0;
	                    }
	                    else
	                    {
	                        c0 = a.getRegion().charAt(i0);
	                    }
	                    break;
	                }
	            }
	            while(true)
	            {
	                i1++;
	                if(i1 >= b.getRegion().length())
	                {
	                    c1 = 0;
	                    break;
	                }
	                if(b.getRegion().charAt(i1) == ' ')
	                {
	                    i1++;
	                    if(i1 == b.getRegion().length())
	                    {
	                        c1 = 0;
	                    }
	                    else
	                    {
	                        c1 = b.getRegion().charAt(i1);
	                    }
	                    break;
	                }
	            }
	        }
	        while(c0 != 0 && c1 != 0);
	        if(c0 != 0)
	        {
	            return 1;
	        }
	        return c1 != 0 ? -1 : 0;
	    }
	    return order;      
	}
}
