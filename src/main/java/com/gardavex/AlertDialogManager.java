package com.gardavex;

/**
 * Kept by the splash screen; it builds its own dialogs, so nothing here is called.
 */
public class AlertDialogManager {
}
