/*
 * Dialog button handler that dismisses the dialog, runs the optional callback, and then calls
 * UiHelper.clearResouce with the stored context, even when the callback is null.
 */
package com.nearme.note.view;

import android.content.Context;
import android.content.DialogInterface;

final class DialogClickClearListener
  implements DialogInterface.OnClickListener
{
  final Runnable callback;
  final Context context;

  DialogClickClearListener(Runnable runnable, Context ctx)
  {
    this.callback = runnable;
    this.context = ctx;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    if (this.callback != null)
      this.callback.run();
    UiHelper.clearResouce(this.context);
  }
}
