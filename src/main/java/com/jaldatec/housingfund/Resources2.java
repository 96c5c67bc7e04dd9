/*
 * Declares an empty final class with no fields or methods.
 */
package com.jaldatec.housingfund;

public final class Resources2 
{
}
