/*
 * Binds column values to cache entries. It maps entries through an EntryMapper, reads values out
 * of snapshot items, reports inserts and moves to a Callback, and finds a value's index. The
 * constructor keeps the source resolver's columns section and that section's store, and indexOf
 * then uses both.
 */
package app.core.engine.storage.cache.entries.adapters;

import app.core.engine.model.version.ColumnValue;
import app.core.engine.model.version.DnsResolver;
import app.core.engine.model.version.Snapshot;
import app.core.engine.model.version.ViewHolder;
import app.core.engine.storage.cache.callback.Callback;
import app.core.engine.storage.cache.callback.EntryMapper;
import app.core.engine.storage.cache.context.StorageContext;

public class ColumnAdapter extends ColumnBinding<ColumnValue> {
    public DnsResolver.Store backing = null;
    public ViewHolder.Section modCount = null;

    public ColumnAdapter(StorageContext.Owner parent,
           DnsResolver backingCache,
           DnsResolver source,
           Callback cache) {
        super(parent, backingCache, cache);
        // index lookups go through the source's store for the columns section
        if (source != null) {
            this.modCount = source.getSections().columns;
            this.backing = source.storeFor(modCount);
        }
    }

    @Override
    public ColumnValue mapEntry(EntryMapper source, ColumnValue key) {
        return source.mapValue(key);
    }

    @Override
    public void onInserted(Callback source, int group, int position) {
        source.insertValue(position);
    }

    @Override
    public ViewHolder.Section sectionOf(DnsResolver cache) {
        return cache.getSections().columns;
    }

    @Override
    public int indexOf(ColumnValue key) {
        // The section's accessCount goes up on every lookup, whatever index the store returns.
        this.modCount.accessCount++;
        return this.backing.indexOfValue(key);
    }

    @Override
    public ColumnValue extract(Snapshot.Item item) {
        return item.getValue();
    }

    @Override
    public void onMoved(
            Callback source,
            int oldGroup,
            int oldPosition,
            int newGroup,
            int newPosition
    ) {
        // Only positions are compared and the group is ignored, so going from group 0 position 3
        // to group 2 position 3 sends no move to the callback.
        if (oldPosition != newPosition) {
            source.moveValue(oldPosition, newPosition);
        }
    }
}
