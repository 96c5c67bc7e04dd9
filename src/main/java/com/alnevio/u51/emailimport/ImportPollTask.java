/*
 * Polls the server for the progress of one ImportTask on the owner's Timer thread and fans each
 * reply out to the owner's listener lists. It reads the owner's credentials, counters and stopped
 * flag directly, and holds owner.lock while iterating most listener lists. Each server code is
 * mapped to an internal type that picks an outcome: keep polling after a two-second sleep,
 * success, finish with the server's message, or an import-ending error. Repeated null replies,
 * login failures or unknown codes also end it. Each of these endings calls owner.release(), which
 * sets stopped and drops the listeners, so the loop exits.
 */
package com.alnevio.u51.emailimport;

import com.alnevio.u51.R;
import com.alnevio.u51.api.mail.MailApi;
import com.alnevio.u51.data.model.mail.MailInfo;

import java.util.Iterator;
import java.util.TimerTask;

final class ImportPollTask extends TimerTask {

	private final ImportTask owner;

	ImportPollTask(ImportTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// stopped is rechecked after each step, so a release() made meanwhile ends the loop
		// without notifying further listeners.
		while (!owner.stopped) {
			MailInfo srcInfo = null;
			//get server repeat invoke;
			try {
				srcInfo = MailApi.getMailStatus(owner.username, owner.email,
						 				     	owner.password,owner.token);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// check stopped flag
			if (owner.stopped) {
				break;
			}
			// check error
			if (srcInfo == null) {
				// A null reply, including one caused by an exception, counts as a retry: replies 1
				// to 10 sleep two seconds, and the 11th consecutive one ends the import with a
				// service error, so about 20 seconds of failures are tolerated.
				owner.retryCount ++;
				if (owner.retryCount > 10) {
					MailInfo error = new MailInfo();
					error.setErrorCode(0);
					error.setMessage(owner.context.getString(R.string.import_service_error));
					error.setRecipient(owner.taskTag);
					//notify result listener
					synchronized (owner.lock) {
						if (owner.resultListeners != null && owner.resultListeners.size() > 0) {
							Iterator iterator = owner.resultListeners.iterator();
							if (iterator != null) {
								while (iterator.hasNext()) {
									ResultListener listener = (ResultListener) iterator.next();
									if (listener != null) {
										listener.onResult(error);
									}
								}
							}
						}
					}
					//notify finish listener
					synchronized (owner.lock) {
						if (owner.finishListeners != null && owner.finishListeners.size() > 0) {
							Iterator iterator = owner.finishListeners.iterator();
							if (iterator != null) {
								while (iterator.hasNext()) {
									FinishListener listener = (FinishListener) iterator.next();
									if (listener != null) {
										listener.onFinished(owner, owner.context.getResources().getString(R.string.email_importing_failed), false);
									}
								}
							}
						}
					}
					owner.release();
					break;
				} else {
					try {
						Thread.sleep(2 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
			}
			// Any non-null reply resets the retry count, so only consecutive null replies add up.
			owner.retryCount = 0;
			// check stopped flag
			if (owner.stopped) {
				break;
			}
			// error type
			int errorType;
			// Type 0 finishes with the server's message, 1 and 2 keep polling after a one-time
			// status notice, 3 is success, 4 is login failure, 5 is any unlisted code, and 6 to 11
			// end the import as errors. For example, code 15 gives type 2, so the loop notifies
			// status once and polls again.
			switch (srcInfo.getErrorCode()) {
				case 0:             errorType = 0; break;
				case 10:            errorType = 0; break;
				case 1:             errorType = 4; break;//login failed
				case 15:            errorType = 2; break;
				case 1000:          errorType = 3; break;//all success
				case 100:           errorType = 0; break;
				case 101:           errorType = 0; break;
				case 2:             errorType = 1; break;
				case 200:           errorType = 2; break;
				case 201:           errorType = 2; break;
				case 202:           errorType = 2; break;
				case 300:           errorType = 2; break;
				case 301:           errorType = 2; break;
				case 302:           errorType = 2; break;
				case 3:             errorType = 0; break;
				case 4:             errorType = 6; break;
				case 5:             errorType = 7; break;
				case 6:             errorType = 10; break;
				case 11:            errorType = 8; break;
				case 12:            errorType = 9; break;
				case 13:            errorType = 11; break;
				default:			errorType = 5; break;
			}
			// Every reply, whatever its type, reaches the result listeners first, tagged with the
			// recipient.
			srcInfo.setRecipient(owner.taskTag);
			//notify result observer
			synchronized (owner.lock) {
				if (owner.resultListeners != null && owner.resultListeners.size() > 0) {
					Iterator iterator = owner.resultListeners.iterator();
					if (iterator != null) {
						while (iterator.hasNext()) {
							ResultListener listener = (ResultListener) iterator.next();
							if (listener != null) {
								listener.onResult(srcInfo);
							}
						}
					}
				}
			}
			//login failed 40 seconds kill task
			if (errorType == 4) {
				// Below the limit, type 4 falls through to the two-second sleep at the end, so the
				// 20th consecutive failure comes after 19 sleeps; any other type resets the count.
				owner.loginFailCount ++;
				if (owner.loginFailCount >= 20) {
					MailInfo error = new MailInfo();
					error.setErrorCode(0);
					error.setMessage(owner.context.getString(R.string.import_login_error));
					error.setRecipient(owner.taskTag);
					//notify result listener
					synchronized (owner.lock) {
						if (owner.resultListeners != null && owner.resultListeners.size() > 0) {
							Iterator iterator = owner.resultListeners.iterator();
							if (iterator != null) {
								while (iterator.hasNext()) {
									ResultListener listener = (ResultListener) iterator.next();
									if (listener != null) {
										listener.onResult(error);
									}
								}
							}
						}
					}
					//notify finish listener
					synchronized (owner.lock) {
						if (owner.finishListeners != null && owner.finishListeners.size() > 0) {
							Iterator iterator = owner.finishListeners.iterator();
							if (iterator != null) {
								while (iterator.hasNext()) {
									FinishListener listener = (FinishListener) iterator.next();
									if (listener != null) {
										listener.onFinished(owner, owner.context.getResources().getString(R.string.email_importing_failed), false);
									}
								}
							}
						}
					}
					owner.release();
					break;
				}
			} else {
				owner.loginFailCount = 0;
			}

			// check stopped flag
			if (owner.stopped) {
				break;
			}

			//unknown have error
			if (errorType == 5) {
				// Five consecutive unlisted codes end the import with error code 5; until then
				// those replies also sleep and poll again.
				owner.unknownErrorCount ++;
				if (owner.unknownErrorCount >= 5) {
					MailInfo error = new MailInfo();
					error.setErrorCode(5);
					error.setMessage(owner.context.getString(R.string.import_unknow_error));
					error.setRecipient(owner.taskTag);
					//notify result listener
					synchronized (owner.lock) {
						if (owner.resultListeners != null && owner.resultListeners.size() > 0) {
							Iterator iterator = owner.resultListeners.iterator();
							if (iterator != null) {
								while (iterator.hasNext()) {
									ResultListener listener = (ResultListener) iterator.next();
									if (listener != null) {
										listener.onResult(error);
									}
								}
							}
						}
					}
					//notify finish listener
					synchronized (owner.lock) {
						if (owner.finishListeners != null && owner.finishListeners.size() > 0) {
							Iterator iterator = owner.finishListeners.iterator();
							if (iterator != null) {
								while (iterator.hasNext()) {
									FinishListener listener = (FinishListener) iterator.next();
									if (listener != null) {
										listener.onFinished(owner, owner.context.getResources().getString(R.string.email_importing_failed), false);
									}
								}
							}
						}
					}
					owner.release();
					break;
				}
			} else {
				owner.unknownErrorCount = 0;
			}
			
			// check stopped flag
			if (owner.stopped) {
				break;
			}

			//finished with the server message
			if (errorType == 0) {
				// Type 0 finishes with success false and the server's own message; result
				// listeners therefore receive this reply twice.
				srcInfo.setErrorCode(0);
				srcInfo.setRecipient(owner.taskTag);
				//notify result listener
				synchronized (owner.lock) {
					if (owner.resultListeners != null && owner.resultListeners.size() > 0) {
						Iterator iterator = owner.resultListeners.iterator();
						if (iterator != null) {
							while (iterator.hasNext()) {
								ResultListener listener = (ResultListener) iterator.next();
								if (listener != null) {
									listener.onResult(srcInfo);
								}
							}
						}
					}
				}
				//notify finish listener
				synchronized (owner.lock) {
					if (owner.finishListeners != null && owner.finishListeners.size() > 0) {
						Iterator iterator = owner.finishListeners.iterator();
						if (iterator != null) {
							while (iterator.hasNext()) {
								FinishListener listener = (FinishListener) iterator.next();
								if (listener != null) {
									listener.onFinished(owner, srcInfo.getMessage() /*错误信息*/, false);
								}
							}
						}
					}
				}
				owner.release();
			} else {
				// check stopped flag
				if (owner.stopped) {
					break;
				}
				//errors that end the import
				if (errorType == 6 || errorType == 7 || errorType == 8 ||
						errorType == 9 || errorType == 10 || errorType == 11) {
					//notify error observer
					synchronized (owner.lock) {
						// Import-ending types notify error, then result, then finish listeners, in
						// that order, before release.
						if (owner.errorListeners != null && owner.errorListeners.size() > 0) {
							Iterator iterator = owner.errorListeners.iterator();
							if (iterator != null) {
								while (iterator.hasNext()) {
									ErrorListener listener = (ErrorListener) iterator.next();
									if (listener != null) {
										listener.onError(owner, srcInfo);
									}
								}
							}
						}
					}
					//notify result observer
					synchronized (owner.lock) {
						if (owner.resultListeners != null && owner.resultListeners.size() > 0) {
							Iterator iterator = owner.resultListeners.iterator();
							if (iterator != null) {
								while (iterator.hasNext()) {
									ResultListener listener = (ResultListener) iterator.next();
									if (listener != null) {
										listener.onResult(srcInfo);
									}
								}
							}
						}
					}
					//notify finish observer
					synchronized (owner.lock) {
						if (owner.finishListeners != null && owner.finishListeners.size() > 0) {
							Iterator iterator = owner.finishListeners.iterator();
							if (iterator != null) {
								while (iterator.hasNext()) {
									FinishListener listener = (FinishListener) iterator.next();
									if (listener != null) {
										listener.onFinished(owner, srcInfo.getMessage(), false);
									}
								}
							}
						}
					}
					owner.release();
				} else {
					// check stopped flag
					if (owner.stopped) {
						break;
					}
					//check loading
					if (errorType == 1 || errorType == 2) {
						//notify status observer
						if (owner.statusListeners != null && owner.statusListeners.size() > 0 && !owner.loginNotified) {
							srcInfo.setRecipient(owner.taskTag);
							synchronized (owner.lock) {
								Iterator iterator = owner.statusListeners.iterator();
								if (iterator != null) {
									while (iterator.hasNext()) {
										StatusListener listener = (StatusListener) iterator.next();
										if (listener != null) {
											listener.onStatus(owner, srcInfo);
										}
									}
								}
							}
						}
						owner.loginNotified = true;
					}
					// check stopped flag
					if (owner.stopped) {
						break;
					}
					//all success
					if (errorType == 3) {
						//notify finish observer
						synchronized (owner.lock) {
							// Type 3 is the only path that reports success as true.
							if (owner.finishListeners != null && owner.finishListeners.size() > 0) {
								Iterator iterator = owner.finishListeners.iterator();
								if (iterator != null) {
									while (iterator.hasNext()) {
										FinishListener listener = (FinishListener) iterator.next();
										if (listener != null) {
											listener.onFinished(owner, owner.context.getResources().getString(R.string.email_importing_success) /*导入成功*/, true);
										}
									}
								}
							}
						}
						owner.release();
					} else {
						//loop wait sleep every 2 seconds
						try {
							// The types that reach this point (1, 2, 4 below its limit, 5 below
							// its limit) sleep two seconds and poll again.
							Thread.sleep(2 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
				}
			}
			// Reached only after a type 0, type 6 to 11 or type 3 ending, each of which has
			// already released the owner.
			break;
		}
	}

}
