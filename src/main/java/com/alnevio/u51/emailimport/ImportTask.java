/*
 * Holds the state of one import and the four listener lists that ImportPollTask reads while
 * polling. start stores the credentials and schedules the poll task once, with no delay, on this
 * object's own Timer; the poll task then loops until it, or a caller, invokes release. The
 * package-private fields are the shared state: the poll task updates the counters and flags and
 * reads the lists under lock. A task can be started only once, since the poll task is created in
 * the constructor and release cancels and nulls the timer.
 */
package com.alnevio.u51.emailimport;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class ImportTask {
	
	private Timer timer = new Timer();
	private TimerTask pollTask;
	Context context;
	String email;
	String username;
	String password;
	String taskTag;
	String token;
	List resultListeners;
	List finishListeners;
	List errorListeners;
	List statusListeners;
	boolean stopped;
	int retryCount;
	int loginFailCount;
	int unknownErrorCount;
	boolean loginNotified;
	/**
	 * Guards listener iteration in ImportPollTask; the add and remove methods here do not take it.
	 */
	Object lock = new Object();//just user inner for lock
	
	public final String getEmail() {
		return email;
	}

	public ImportTask(){
		this.pollTask = new ImportPollTask(this);
	}
	
	public final void start(Context context, String email, String username,String recipientEmail, String password, String token){
		this.context=context;
		this.email = email;
		this.username = username;
		this.password = password;
		// taskTag is the recipient email, set as the recipient on each MailInfo passed to
		// listeners.
		this.taskTag = recipientEmail;
		this.token = token;
		this.timer.schedule(this.pollTask, 0);
	}

	public final void addResultListener(ResultListener listener){
		// Lists are created lazily, so a null list means no listener was added or the task was
		// released; duplicates are kept and each copy is notified.
		if(resultListeners==null){
			resultListeners = new ArrayList();
		}
		resultListeners.add(listener);
	}
	
	public final void addFinishListener(FinishListener listener){
		if(finishListeners==null){
			finishListeners = new ArrayList();
		}
		finishListeners.add(listener);
	}
	
	public final void addStatusListener(StatusListener listener){
		if(statusListeners==null){
			statusListeners = new ArrayList();
		}
		statusListeners.add(listener);
	}
	
	public final void addErrorListener(ErrorListener listener){
		if(errorListeners==null){
			errorListeners = new ArrayList();
		}
		errorListeners.add(listener);
	}
	
	public final String getUsername() {
		return username;
	}
	
	public final void removeResultListener(ResultListener listener){
		if(resultListeners != null){
			resultListeners.remove(listener);
		}
	}
	
	public final void removeFinishListener(FinishListener listener){
		if(finishListeners != null){
			finishListeners.remove(listener);
		}
	}
	
	public final void removeStatusListener(StatusListener listener){
		if(statusListeners != null){
			statusListeners.remove(listener);
		}
	}
	
	public final void removeErrorListener(ErrorListener listener){
		if(errorListeners != null){
			errorListeners.remove(listener);
		}
	}
	
	public final String getTaskTag() {
		return taskTag;
	}

	/**
	 * true once the import has ended or was released
	 */
	public final boolean isFinished() {
		return stopped;
	}

	public final boolean isLoginNotified() {
		return loginNotified;
	}

	/**
	 * stops polling and drops all listeners
	 * */
	public final void release() {
		// stopped is set first because Timer.cancel does not stop a run already in progress, so
		// the flag checks in the poll loop are what end it.
		this.stopped = true;
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		if (resultListeners != null) {
			resultListeners.clear();
			resultListeners = null;
		}
		if (finishListeners != null) {
			finishListeners.clear();
			finishListeners = null;
		}
		if (errorListeners != null) {
			errorListeners.clear();
			errorListeners = null;
		}
		if (statusListeners != null) {
			statusListeners.clear();
			statusListeners = null;
		}
	}

}
