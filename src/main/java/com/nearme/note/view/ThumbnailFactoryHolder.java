/*
 * Holds one shared ThumbnailFactory, created when this class is first initialized.
 */
package com.nearme.note.view;

class ThumbnailFactoryHolder
{
  static final ThumbnailFactory sharedFactory = new ThumbnailFactory();
}
