/*
 * Declares a public final class with no fields or methods.
 */
package com.caltetix.web;

public final class EmptyHolder {
}
