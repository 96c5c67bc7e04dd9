/*
 * Declares one addAccount method that pages implement for add-account actions.
 */
package com.jaldatec.housingfund.activity;

public abstract interface AddAccountListener
{
  public abstract void addAccount();
}
