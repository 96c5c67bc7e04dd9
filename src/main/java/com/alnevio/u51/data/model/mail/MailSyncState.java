/*
 * Mail sync state on an ApiResponse subclass: enabled and running flags, a sync time, a state
 * string, a folder, a cursor and a token. Of these, syncTime, cursor and token have getters; the
 * others are only written through setters.
 */
package com.alnevio.u51.data.model.mail;

import com.alnevio.u51.data.model.ApiResponse;

public final class MailSyncState extends ApiResponse {
    /**
     * Both booleans start false until their setters run.
     */
    private boolean enabled;
    private boolean running;
    /**
     * A long that stays 0 until setSyncTime runs.
     */
    private long syncTime;
    private String state;
    private String folder;
    private String cursor;
    private String token;

    public final void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public final long getSyncTime() {
        return syncTime;
    }
    
    public final void setState(String state) {
        this.state = state;
    }
    
    public final void setFolder(String folder) {
        this.folder = folder;
    }
    
    public final String getCursor() {
        return cursor;
    }
    
    public final void setCursor(String cursor) {
        this.cursor = cursor;
    }
    
    public final String getToken() {
        return token;
    }

    public final void setToken(String token) {
        this.token = token;
    }
    
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public final void setRunning(boolean running) {
        this.running = running;
    }
}
