package com.torrizo.banka.marker;

/**
 * Marker interface without members.
 */
public interface DataUpgradeMarker {
}
