package com.alnevio.u51.location;

/**
 * 位置回调接口
 */
public interface LocationCallback {
	/**
	 * 收到定位结果
	 * @param lng 经度坐标
	 * @param lat 纬度坐标
	 * @param address 地址字符串
	 */
	void onLocation(double lng, double lat, String address);
}
