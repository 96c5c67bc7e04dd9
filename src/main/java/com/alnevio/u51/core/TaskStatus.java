/*
 * One-way lifecycle of a BackgroundTask; execute rejects every state except PENDING.
 */
package com.alnevio.u51.core;

public enum TaskStatus
{
	PENDING, RUNNING, FINISHED
}
