/*
 * Callback run when the button of a Utility.showDialog dialog is pressed.
 */
package com.zalnoren.utilities;

public interface IDialogCallback {

    public void buttonPress();

}
