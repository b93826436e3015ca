package com.nearme.note.view;

/**
 * Shows dialog 2 only when a dialog factory exists and the network reminder setting is on.
 */
class AllNoteNetworkReminderRunnable
  implements Runnable
{
  final AllNoteActivity activity;

  AllNoteNetworkReminderRunnable(AllNoteActivity paramAllNoteActivity)
  {
    this.activity = paramAllNoteActivity;
  }

  @Override
  public void run()
  {
    if ((this.activity.mDialogFactory != null) && (Setting.getInstance().getNetworkReminderFlag()))
      this.activity.mDialogFactory.showDialog(2, null);
  }
}
