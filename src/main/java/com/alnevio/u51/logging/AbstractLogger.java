/*
 * Base for loggers: holds the formatter every entry passes through, JSON by default, and the
 * opened flag that subclasses keep up to date.
 */
package com.alnevio.u51.logging;

import com.alnevio.u51.logging.format.JsonLogFormatter;
import com.alnevio.u51.logging.format.LogFormatter;

/**
 * Logger实现的基类 - 持有Log的Format与Logger的打开状态
 * 
 */

public abstract class AbstractLogger implements Logger {
	
	protected LogFormatter formatter = new JsonLogFormatter();	// 日志格式化
	protected boolean opened = false;		// Logger是否已Open

}
