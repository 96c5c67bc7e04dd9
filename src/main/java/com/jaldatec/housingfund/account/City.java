/*
 * Describes one city: its id, display order, code, name, province and region, plus flags for
 * support and other-area status. Instances live in AppState.cityMap. getCitiesInProvince scans
 * that map for cities that share this one's province and sorts them with CityComparator.
 * getInstance supplies one shared fallback city with id 0 and code "unknown".
 */
package com.jaldatec.housingfund.account;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public final class City {	
	
	private static City instance;
	private boolean otherArea;
	private boolean supported;
	private int id;
	private int order;
	private String code;
	private String name;
	private String province;
	private String region;

	/**
	 * Created lazily on the first call. The fallback has no province, so calling
	 * getCitiesInProvince on it returns null.
	 */
	public static City getInstance() {
		if (instance == null) {
			instance = new City();
			instance.setId( 0 );
			instance.setName("其他城市");
			instance.setCode("unknown");
		}
		return instance;
	}
	/**
	 * New cities default to supported and not other-area; the order field starts at 0.
	 */
	public City()
	{
		otherArea = false;
		supported = true;
	}
	
	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final void setOtherArea(boolean otherArea) {
		this.otherArea = otherArea;
	}
	public final String getName() {
		return name;
	}
	public final void setOrder(int order) {
		this.order = order;
	}
	public final void setCode(String code) {
		this.code = code;
	}
	public final void setSupported(boolean supported) {
		this.supported = supported;
	}
	public final String getCode() {
		return code;
	}
	public final void setRegion(String region) {
		this.region = region;
	}
	public final String getRegion() {
		return region;
	}
	public final void setProvince(String province) {
		this.province = province;
	}
	public final boolean isOtherArea() {
		return otherArea;
	}
	public final boolean isSupported() {
		return supported;
	}
	public final String getProvince() {
		return province;
	}
	public final int getOrder() {
		return order;
	}
	
	/**
	 * Returns null rather than an empty list when province is null or no mapped city matches. The
	 * matches include this city itself when it is in the map. Sorting needs a non-empty region on
	 * every city whose order ties with another.
	 */
	public final ArrayList getCitiesInProvince()
	{   		
		ArrayList list = null;
		if(province != null)
		{
			for(Integer key : AppState.cityMap.keySet())
			{
				City c = AppState.cityMap.get(key);
				if(c.province != null && c.province.equals(province))
				{
					if(list == null) list = new ArrayList();
					list.add(c);
				}
			}   			
			if(list != null) Collections.sort(list,new CityComparator(this));
		}
		return list;
	}
}
