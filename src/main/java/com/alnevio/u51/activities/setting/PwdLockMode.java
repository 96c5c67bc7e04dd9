/*
 * Selects which gesture lock a close request turns off, or None.
 */
package com.alnevio.u51.activities.setting;

public enum PwdLockMode
{
    None, OpenApp, OpenSafeBox;

    private PwdLockMode()
    {
    }
}
