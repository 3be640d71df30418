/*
 * Holds one field, the update type chosen for a check.
 */
package com.nf.google;

/**
 * One app-update check: the update type offered, 0 flexible or 1 immediate.
 */
public class AppUpdateManager {
    public int updateType;
}
