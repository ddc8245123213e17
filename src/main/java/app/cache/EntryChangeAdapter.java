/*
 * Adapts Entry items for DnsResolver by reading them from a Holder or Cursor and reporting changes
 * and shifts to a Listener. Positions come from a Backing attached to the registry state's size
 * counter. getCount raises modCount on that counter before each positionOf, so a registry must be
 * supplied at construction.
 */
package app.cache;

import app.page.Holder;
import app.page.Listener;
import app.source.Source;
import app.version.Entry;
import app.version.Registry;
import app.version.ViewHolder;
import app.version.paging.Cursor;

public class EntryChangeAdapter extends DnsResolver<Entry> {

    public ViewHolder.Counter counter= null;
    public Registry.Backing backing= null;

    public EntryChangeAdapter(Source source, Registry owner, Registry registry, Listener listener) {
        super(source, owner, listener);
        if (registry!=null){
            backing= registry.attach(counter = registry.getState().size);
}
    }

    @Override
    public Entry getItem(Holder view, Entry v) {
        return view.find(v);
    }

    @Override
    public void onChanged(Listener listener, int offset, int count) {
        // Only count reaches the listener, and offset is dropped.
        listener.notifyCountChanged(count);
    }

    @Override
    public ViewHolder.Counter getBacking(Registry source ) {
        return source.getState().size;
    }

    @Override
    public int getCount(Entry value) {
        // every lookup is recorded on the shared counter
        counter.modCount++;
        return backing.positionOf(value);
    }

    @Override
    public Entry getItemAt(Cursor cursor) {
        return cursor.currentEntry();
    }

    @Override
    public void onMoved(Listener listener, int old_index, int offset, int recent_index, int relative) {
        // Here offset is the second argument and relative the fourth; when they are equal, nothing
        // is sent.
        if (offset != relative){
            listener.notifyShifted(offset,relative);
        }
    }


}
