package com.zenbedor.base.util;

/**
 * Holds the settings that OBSERVER_APP observers hear of through onSettingsChanged.
 */
interface SettingsOwner {
}
