package com.alnevio.u51.logging;

import java.io.IOException;

/**
 * 日志记录的统一抽象接口
 * 包括写日志的基本流程(open/write/close)
 * 
 */

public interface Logger {
    
    /**
     * 打开Logger, Open方法调用前, write方法不会执行
     * 该方法为耗时操作，请不要在UI线程使用
     * 
     * @throws IOException
     */
    void open() throws IOException;
    
    /**
     * 写日志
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
    void write(String userId, String sequenceId, String page, String action, String version, long timestamp,
                double latitude, double longitude);
    
    /**
     * 关闭Logger, Close方法调用后, write方法不会执行
     */
    void close();
    
    /**
     * 得到当前已写入Log的条数
     */
    int getCount();
    
    /**
     * Logger是否可用
     * Logger未打开时, 或日志文件存在时返回true
     */
    boolean isReady();
    
}
