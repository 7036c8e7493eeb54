/*
 * Commands the dialogs pass to onCloseDialog when a button closes them.
 */
package com.fenrovio.mspaslab.screens.dialogs;

public enum DialogCommand {
    CANCEL_BACK_DIALOG,RESET_GAME, RETURN_TO_MENU
}
