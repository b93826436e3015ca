/*
 * Runs an optional callback when a dialog is cancelled; with a null callback, cancelling does
 * nothing extra.
 */
package com.nearme.note.view;

import android.content.DialogInterface;

final class DialogCancelRunnableListener
  implements DialogInterface.OnCancelListener
{
  final Runnable callback;

  DialogCancelRunnableListener(Runnable runnable)
  {
    this.callback = runnable;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    if (this.callback != null)
      this.callback.run();
  }
}
