/*
 * Callable base holding the params array that execute stores before queueing.
 */
package com.alnevio.u51.core;

import java.util.concurrent.Callable;

abstract class ParamsCallable
	implements Callable
{
	Object params[];
}
