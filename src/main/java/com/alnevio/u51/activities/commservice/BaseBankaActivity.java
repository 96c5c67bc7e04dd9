package com.alnevio.u51.activities.commservice;

import com.torrizo.banka.activities.BankaActivity;

/**
 * The app's base for its screens built on the bank web-page module.
 */
public abstract class BaseBankaActivity extends BankaActivity {
}
