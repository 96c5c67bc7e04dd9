/*
 * Empty marker interface; PollTask only tests whether one is attached.
 */
package com.alnevio.u51.emailimport;

public interface ImportFinishListener
{
}
