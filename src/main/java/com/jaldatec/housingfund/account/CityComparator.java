/*
 * Orders cities for City.getCitiesInProvince. Cities sort first by ascending order value. When
 * orders are equal, the comparator compares the first character of each space-separated word of
 * the two regions in turn. A region with fewer words sorts first when all shared initials match.
 */
package com.jaldatec.housingfund.account;

import java.util.Comparator;

public final class CityComparator implements Comparator {
	final City city;

	public CityComparator(City c) {
	    city = c;
	}
	public final int compare(Object first, Object second) {
	    City a = (City)first;  
	    City b = (City)second;
	    // The result is the difference of the orders: orders 3 and 5 give -2, so the first city
	    // sorts earlier. Only a zero difference goes on to the regions.
	    int order = a.getOrder() - b.getOrder();
	    // Each region must be non-empty here, because charAt(0) is read before any length check.
	    if( order == 0 )
	    {
	        // compares the first letters of the space-separated words of both regions
	        char letterA = a.getRegion().charAt(0);
	        char letterB = b.getRegion().charAt(0);
	        char indexA = 0;
	        char indexB = 0;
	        // Each pass compares the current letters, then moves each side past its next space to
	        // the first letter of the following word; 0 marks a region that has run out of words.
	        // For "Bei Jing" against "Bei Hai", B matches B, then 'J' minus 'H' returns 2.
	        do
	        {
	        	int diff = letterA - letterB;
	            if( diff != 0 )
	            {
	                return diff;
	            }
	            while(true)
	            {
	                indexA++;
	                if(indexA >= a.getRegion().length())
	                {
	                    letterA = 0;
	                    break;
	                }
	                if(a.getRegion().charAt(indexA) == ' ')
	                {
	                    indexA++;
	                    // A trailing space also counts as running out, so "Bei " ends the same way
	                    // as "Bei".
	                    if(indexA == a.getRegion().length())
	                    {
	                        letterA = 0;
	                    }
	                    else
	                    {
	                        letterA = a.getRegion().charAt(indexA);
	                    }
	                    break;
	                }
	            }
	            while(true)
	            {
	                indexB++;
	                if(indexB >= b.getRegion().length())
	                {
	                    letterB = 0;
	                    break;
	                }
	                if(b.getRegion().charAt(indexB) == ' ')
	                {
	                    indexB++;
	                    if(indexB == b.getRegion().length())
	                    {
	                        letterB = 0;
	                    }
	                    else
	                    {
	                        letterB = b.getRegion().charAt(indexB);
	                    }
	                    break;
	                }
	            }
	        }
	        while(letterA != 0 && letterB != 0);
	        // Leaving the loop on a 0 means one region ran out of words first, and the region with
	        // words left sorts later: "Bei Jing" against "Bei" returns 1. Matching initials
	        // throughout give 0, as with "Bei Jing" against "Bo Jiang".
	        if(letterA != 0)
	        {
	            return 1;
	        }
	        return letterB != 0 ? -1 : 0;
	    }
	    return order;      
	}
}
