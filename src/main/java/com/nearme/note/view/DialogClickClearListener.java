package com.nearme.note.view;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Dismisses the dialog first, then runs the optional callback, then clears resources for the
 * context.
 */
final class DialogClickClearListener
  implements DialogInterface.OnClickListener
{
  final Runnable callback;
  final Context context;

  DialogClickClearListener(Runnable paramRunnable, Context paramContext)
  {
    this.callback = paramRunnable;
    this.context = paramContext;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    if (this.callback != null)
      this.callback.run();
    UiHelper.clearResouce(this.context);
  }
}
