/*
 * Does the same work as the column adapter, but for ApiResponse entries. It maps them through the
 * EntryMapper, reads them from snapshot items with getResponse, and reports inserts and moves to
 * the response methods of the Callback. The responses section of the source resolver and its store
 * are set in the constructor, and indexOf uses both.
 */
package app.core.engine.storage.cache.entries.adapters;

import app.core.engine.model.version.ApiResponse;
import app.core.engine.model.version.DnsResolver;
import app.core.engine.model.version.Snapshot;
import app.core.engine.model.version.ViewHolder;
import app.core.engine.storage.cache.callback.Callback;
import app.core.engine.storage.cache.callback.EntryMapper;
import app.core.engine.storage.cache.context.StorageContext;

public class ResponseColumnAdapter extends ColumnBinding<ApiResponse> {
    public DnsResolver.Store backing = null;
    public ViewHolder.Section modCount = null;

    public ResponseColumnAdapter(
            StorageContext.Owner owner,
            DnsResolver parent,
            DnsResolver source,
            Callback cache
    ) {
        super(owner, parent, cache);
        // index lookups go through the source's store for the responses section
        if (source != null) {
            this.modCount = source.getSections().responses;
            this.backing = source.storeFor(this.modCount);
        }
    }

    @Override
    public ApiResponse mapEntry(EntryMapper cache, ApiResponse key) {
        return cache.mapResponse(key);
    }

    @Override
    public void onInserted(Callback cache, int group, int position) {
        // The group argument is not used, so the callback gets only the position of the inserted
        // response.
        cache.insertResponse(position);
    }

    @Override
    public ViewHolder.Section sectionOf(DnsResolver resolver) {
        return resolver.getSections().responses;
    }

    @Override
    public int indexOf(ApiResponse key) {
        // Each lookup bumps the responses section's accessCount before the store is asked for the
        // index.
        this.modCount.accessCount++;
        return this.backing.indexOfResponse(key);
    }

    @Override
    public ApiResponse extract(Snapshot.Item item) {
        return item.getResponse();
    }

    @Override
    public void onMoved(
            Callback cache,
            int oldGroup,
            int oldPosition,
            int newGroup,
            int newPosition
    ) {
        // A move that only changes group, with the same position, is not reported.
        if (oldPosition != newPosition) {
            cache.moveResponse(oldPosition, newPosition);
        }
    }
}
