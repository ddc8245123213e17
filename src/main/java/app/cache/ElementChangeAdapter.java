/*
 * Adapts Element items for DnsResolver by fetching them through a Holder or Cursor and forwarding
 * changes and moves to a Listener. Positions come from a Backing attached to the registry state's
 * backingCounter. getCount raises modCount on that shared counter before each indexOf, so a
 * registry must be supplied at construction.
 */
package app.cache;

import app.page.Holder;
import app.page.Listener;
import app.source.Source;
import app.version.Element;
import app.version.Registry;
import app.version.ViewHolder;
import app.version.paging.Cursor;

public class ElementChangeAdapter extends DnsResolver<Element> {

    public ViewHolder.Counter counter= null;
    public Registry.Backing backing= null;



    public ElementChangeAdapter(Source source, Registry owner, Registry registry, Listener listener) {
        super(source, owner, listener);
        if (registry != null){
            // Assigning counter inside the attach call makes the field and the attached Backing
            // use the same backingCounter object from the registry state.
            backing = registry.attach(counter = registry.getState().backingCounter);
        }

    }

    @Override
    public Element getItem(Holder view, Element v) {
        return view.lookup(v);
    }

    @Override
    public void onChanged(Listener listener, int offset, int count) {
        // Only offset reaches the listener, and count is dropped.
        listener.notifyChanged(offset);
    }

    @Override
    public ViewHolder.Counter getBacking(Registry source) {
        return source.getState().backingCounter;
    }

    @Override
    public int getCount(Element value) {
        // every lookup is recorded on the shared counter
        counter.modCount++;
        return backing.indexOf(value);
    }

    @Override
    public Element getItemAt(Cursor cursor) {
        return cursor.currentElement();
    }

    @Override
    public void onMoved(Listener listener, int offset, int old_index, int relative, int recent_index) {
        // When offset equals relative, no notification is sent; old_index and recent_index are
        // never read.
        if (offset!=relative){
            listener.notifyMoved(offset,relative);
        }
    }



}
