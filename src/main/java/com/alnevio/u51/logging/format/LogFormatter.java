package com.alnevio.u51.logging.format;

/**
 * Log格式化的统一接口
 * 
 */

public interface LogFormatter {
    
    /**
     * 日志格式化
     * 
     * @param userId
     * @param sequenceId
     * @param page
     * @param action
     * @param version
     * @param timestamp
     * @param latitude
     * @param longitude
     */
    String format(String userId, String sequenceId, String page, String action, String version, long timestamp,
                double latitude, double longitude);
    
}
