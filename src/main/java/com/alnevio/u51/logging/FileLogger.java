/*
 * Appends formatted log entries, one per line, to a single file whose path is resolved lazily. The
 * file goes in an app-specific external "log" directory when storage is mounted and that directory
 * exists or can be made, and in internal app storage otherwise. Nothing is written until open
 * succeeds. close releases the writer and forgets the path, so the next open resolves the
 * directory again. The count of written lines starts again from zero on each open and close.
 */
package com.alnevio.u51.logging;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 写日志到文件
 */

public final class FileLogger extends AbstractLogger {
    
    /**
     * 日志文件
     */
    private File logFile = null;
    
    private PrintWriter writer = null;
    
    /**
     * Lines written since the last open; both open and close reset it to zero.
     */
    private int count = 0;
    private String fileName = "log.txt";
    
    private Context context;
    
    public FileLogger(Context context) {
        this.context = context;
    }
    
    @Override
    public final synchronized void open() throws IOException {
        File logFile = getLogFile();
        // Cleared first so a failed open leaves write disabled, including an IOException from
        // creating the file or the stream.
        opened = false;
        if (logFile != null) {
            count = 0;
            if (!logFile.exists()) {
                if (!logFile.createNewFile()) {
                    String warn = "Unable to create new log file " + fileName;
                }
            }
            // The second argument selects append mode, so entries from earlier sessions are kept.
            FileOutputStream fos = new FileOutputStream(logFile, true);
            writer = new PrintWriter(fos);
            opened = true;
        }
    }
    
    @Override
    public final void write(String userId, String sequenceId, String page, String action, String version, long timestamp,
                            double latitude,
                            double longitude) {
        if (!opened || writer == null || formatter == null) {
            return;
        }
        
        String text = formatter.format(userId, sequenceId, page, action, version, timestamp, latitude, longitude);
        writer.println(text);
        // Flushing after each line pushes it to the file at once instead of leaving it in the
        // writer's buffer.
        writer.flush();
        count++;
    }
    
    @Override
    public final synchronized void close() {
        if (writer != null) {
            writer.close();
        }
        logFile = null;
        opened = false;
        count = 0;
    }
    
    @Override
    public final int getCount() {
        return count;
    }
    
    @Override
    public final boolean isReady() {
        // While the logger is open this turns false if the file has been deleted underneath it.
        return !opened || logFile != null && logFile.exists();
    }
    
    /**
     * @return the logFile
     */
    public final File getLogFile() {
        if (logFile == null) {
            File logDir = getLogDir();
            if (logDir != null) {
                logFile = new File(logDir, fileName);
            }
            
            if (logFile != null) {
                String info = "create log file : " + logFile.getAbsolutePath();
            }
        }
        return logFile;
    }
    
    public final File getLogDir() {
        File logDir = null;
        
        // 尝试存储到扩展目录
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            logDir = context.getExternalFilesDir("log");
            if (logDir != null && !logDir.exists()) {
                if (!logDir.mkdirs()) {
                    String warn = "getExternalStorageDirectory(): mkdirs fiiled " + logDir;
                    logDir = null;
                }
            }
        }
        
        // 尝试存储到内部存储
        if (logDir == null) {
            logDir = context.getFilesDir();
        }
        
        return logDir;
    }
    
}
