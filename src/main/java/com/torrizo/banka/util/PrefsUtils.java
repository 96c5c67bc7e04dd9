package com.torrizo.banka.util;

import com.torrizo.banka.data.KeyValueStore;

/**
 * The same store as KeyValueStore, under the name that some callers use.
 */
public final class PrefsUtils extends KeyValueStore {
}
