/*
 * Forwards each entity change to the adapter's notifyDataSetChanged, so the list rebinds its rows.
 */
package com.nearme.note.activity.edit;

class NoteEditAdapterCallback implements EntityChangeListener
{

	final NoteEditAdapter adapter;
	
	NoteEditAdapterCallback(NoteEditAdapter adapterInner){
		this.adapter = adapterInner;
	}
	
    @Override
    public void onChanged()
    {
      this.adapter.notifyDataSetChanged();
    }

}
