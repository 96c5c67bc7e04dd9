/*
 * Runs matchCityAccounts on the owning callback's activity in a separate thread, not the caller's.
 */
package com.jaldatec.housingfund.activity;

final class ActivityRefreshThread extends Thread
{
  final MainLoadCallback owner;
  
  ActivityRefreshThread(MainLoadCallback mainLoadCallback)
  {
    this.owner = mainLoadCallback;
  }
  
  @Override
  public final void run()
  {
    this.owner.activity.matchCityAccounts();
  }
}
