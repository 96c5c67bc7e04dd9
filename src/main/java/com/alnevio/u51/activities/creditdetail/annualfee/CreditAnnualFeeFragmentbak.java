/*
 * Declares a fragment subclass with no members beyond BaseFragment's.
 */
package com.alnevio.u51.activities.creditdetail.annualfee;

import com.alnevio.u51.activities.BaseFragment;

public class CreditAnnualFeeFragmentbak extends BaseFragment
{
}
