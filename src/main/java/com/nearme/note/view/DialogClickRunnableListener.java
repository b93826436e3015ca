package com.nearme.note.view;

import android.content.DialogInterface;

/**
 * Runs the optional callback first, then dismisses the dialog.
 */
final class DialogClickRunnableListener
  implements DialogInterface.OnClickListener
{
  final Runnable callback;

  DialogClickRunnableListener(Runnable paramRunnable)
  {
    this.callback = paramRunnable;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (this.callback != null)
      this.callback.run();
    paramDialogInterface.dismiss();
  }
}
