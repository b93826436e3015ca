/*
 * Shows the security confirmation dialog from the activity's DialogFactory, but only when the
 * factory exists and the network reminder flag in Setting is set.
 */
package com.nearme.note.view;

import com.nearme.note.DialogFactory;

class AllNoteNetworkReminderRunnable
  implements Runnable
{
  final AllNoteActivity activity;

  AllNoteNetworkReminderRunnable(AllNoteActivity allNoteActivity)
  {
    this.activity = allNoteActivity;
  }

  @Override
  public void run()
  {
    if ((this.activity.mDialogFactory != null) && (Setting.getInstance().getNetworkReminderFlag()))
      this.activity.mDialogFactory.showDialog(DialogFactory.TYPE_DIALOG_SECURITY_CONFIRM, null);
  }
}
