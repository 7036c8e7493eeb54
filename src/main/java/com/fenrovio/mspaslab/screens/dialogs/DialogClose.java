/*
 * Callback through which a dialog reports the command chosen on closing.
 */
package com.fenrovio.mspaslab.screens.dialogs;

public interface DialogClose {
    void onCloseDialog(DialogCommand command);
}
