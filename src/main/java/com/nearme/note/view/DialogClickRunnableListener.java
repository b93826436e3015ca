/*
 * Dialog button handler that runs the optional callback before dismissing, the reverse of
 * DialogClickClearListener's order, and clears no resources.
 */
package com.nearme.note.view;

import android.content.DialogInterface;

final class DialogClickRunnableListener
  implements DialogInterface.OnClickListener
{
  final Runnable callback;

  DialogClickRunnableListener(Runnable runnable)
  {
    this.callback = runnable;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    if (this.callback != null)
      this.callback.run();
    dialog.dismiss();
  }
}
