/*
 * Stacks five rows from top to bottom: the layer view taking the spare height, the page row, a
 * hidden opacity row, the overlay list and the sticker tabs. One CutoutPresenter built around the
 * layer view is shared by the page slot, the panel controller, the effect callback and the sticker
 * unlock handler, and the panel hands it the page row, the loading bar, the page list and a person
 * picker callback. The two photo pickers exist only when the context is a ComponentActivity and
 * are unregistered when the panel is detached. Taps on the layer view come back through the
 * listener methods, which forward to the layer view or open the opacity row.
 */
package app.sticker.editor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.edit.free.material.tab.MaterialItem;
import com.bramerel.edit.free.material.tab.MaterialTabListener;
import com.bramerel.edit.free.material.tab.MaterialTabView;
import com.talleno.cameraaccts.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.camera.base.editor.edit.ui.EditPanelController;
import app.camera.base.editor.edit.ui.EffectApplyCallback;
import app.camera.base.editor.edit.ui.model.EffectSettings;
import app.camera.base.editor.effect.item.sticker.data.EffectItem;
import app.ads.lib.core.base.reward.RewardedAds;
import app.camera.editor.feature.data.model.template.page.PageItem;
import app.camera.editor.ui.CutoutPresenter;
import app.camera.editor.common.AppConfig;
import app.camera.editor.feature.cutout.ui.widget.RefreshableList;
import app.camera.editor.ui.PageSlot;
import app.camera.editor.ui.StickerSelectionHandler;
import app.camera.editor.ui.model.FontUtils;
import app.camera.editor.ui.page.cutout.PhotoPickResult;
import app.camera.editor.ui.model.MediaItem;
import app.drawing.layers.Layer;
import app.font.typeface.FontLoader;
import app.gallery.holder.ItemType;
import app.gallery.holder.MediaAdapter;
import app.lib.base.data.track.base.FeatureLog;

/**
 * The sticker tool: the photo's layer view, the sticker picker below it (a tapped sticker becomes a
 * layer) and the overlay items beside it (a tapped item is placed as a bitmap overlay; the "add" row
 * picks a photo). Above them, the template pages (PageSlot) set the photo's cut-out person on a page's
 * background; "add person" picks another person. A tapped sticker gets an opacity row, applied behind the
 * paid-feature gate; a reward sticker is unlocked by a rewarded ad first. The result is the photo with its
 * layers flattened.
 */
public class StickerEditPanel extends LinearLayout implements PhotoLayerView.LayerOperationListener, MaterialTabListener, RefreshableList {
    public final PhotoLayerView layerView;
    public final MaterialTabView tabView;
    public final RecyclerView overlayList;
    public final MediaAdapter overlayAdapter = new MediaAdapter();
    /**
     * Null when the context is not a ComponentActivity; every launch checks for that first.
     */
    public ActivityResultLauncher<Intent> photoPicker;
    public ActivityResultLauncher<Intent> personPicker;
    public final PageSlot pageSlot;
    public final EffectApplyCallback effectCallback;
    public final LinearLayout effectRow;
    public final SeekBar opacity;
    /**
     * Drawable resource ids of the stickers marked 1 in the reward array, collected while the tabs
     * are built.
     */
    public final Set<Integer> rewardStickers = new HashSet<>();
    public final CutoutPresenter presenter;
    public final EditPanelController panelController;

    public StickerEditPanel(Context context, Bitmap photo) {
        super(context);
        setOrientation(VERTICAL);
        layerView = new PhotoLayerView(context);
        layerView.setPhoto(photo);
        layerView.setLayerOperationListener(this);
        // Zero height with weight 1 gives the layer view all the height the other rows leave.
        addView(layerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // Created after the layer view is attached, since it is built on it; the controller, the
        // page slot and the effect callback below all work through this one presenter.
        presenter = new CutoutPresenter(context, layerView);
        panelController = new EditPanelController(presenter);

        LinearLayout pageRow = new LinearLayout(context);
        Button close = addButton(pageRow, R.string.page_close);
        Button addPerson = addButton(pageRow, R.string.page_add_person);
        RecyclerView pages = new RecyclerView(context);
        pages.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        pageRow.addView(pages, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        ProgressBar loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        pageRow.addView(loading);
        addView(pageRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pageSlot = new PageSlot(presenter);
        // Handed to the presenter as fields; a tap on a page in the list calls
        // pageSlot.selectPage.
        presenter.subPageView = pageRow;
        presenter.loadingView = loading;
        presenter.pageList = new CutoutPresenter.PageList(pageItems(), pageSlot::selectPage);
        pages.setAdapter(presenter.pageList);
        // Logs the id of each page as it is selected.
        presenter.selectionListener = page -> FeatureLog.log(page.getId());
        // Does nothing until personPicker is registered further down, and nothing at all outside a
        // ComponentActivity.
        presenter.personPicker = () -> {
            if (personPicker != null) {
                personPicker.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
            }
        };
        close.setOnClickListener(v -> pageSlot.close());
        addPerson.setOnClickListener(v -> pageSlot.onAddPerson());

        effectCallback = new EffectApplyCallback(presenter);
        effectRow = new LinearLayout(context);
        effectRow.setVisibility(GONE);
        opacity = new SeekBar(context);
        // The bar runs from 0 to 255, the range of an 8-bit alpha.
        opacity.setMax(255);
        effectRow.addView(opacity, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button apply = addButton(effectRow, R.string.effect_apply);
        Button cancel = addButton(effectRow, R.string.page_close);
        addView(effectRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user send a value; setProgress in onGroupLayerTap has fromUser
                // false, so it sends nothing back.
                if (fromUser) {
                    EffectSettings view = new EffectSettings();
                    view.alpha = progress;
                    effectCallback.setItem(view);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        apply.setOnClickListener(v -> {
            effectCallback.onEvent();
            // A blocked apply waits behind the gate until the rewarded ad releases it.
            if (presenter.applyCallback == effectCallback.applyAction) {
                presenter.showRewardAd();
            }
            // The row closes after apply whether the change went through or is waiting on the ad.
            effectRow.setVisibility(GONE);
        });
        cancel.setOnClickListener(v -> {
            // Cancel closes the effect callback and the row, without applying.
            effectCallback.close();
            effectRow.setVisibility(GONE);
        });

        overlayList = new RecyclerView(context);
        overlayList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        overlayList.setAdapter(overlayAdapter);
        // A click position is looked up in the adapter's current data, which onPhotoPicked changes
        // by inserting at index 1.
        overlayAdapter.updateItems(overlayItems());
        overlayAdapter.setClickListener((view, position) -> {
            onOverlayItem(overlayAdapter.getData(position));
            // The click listener is a Kotlin function type, so the Java lambda has to return Unit.
            return kotlin.Unit.INSTANCE;
        });
        addView(overlayList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tabView = new MaterialTabView(context, "sticker");
        tabView.setMListener(this);
        addView(tabView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Resources res = getResources();
        // Three parallel arrays: for sticker i, sticker_item_groups[i] indexes sticker_groups and
        // sticker_item_reward[i] == 1 marks a reward sticker. A group index of 2 with reward 1
        // files the sticker under the third group name and adds it to rewardStickers.
        String[] groups = res.getStringArray(R.array.sticker_groups);
        TypedArray stickers = res.obtainTypedArray(R.array.sticker_items);
        int[] stickerGroups = res.getIntArray(R.array.sticker_item_groups);
        int[] reward = res.getIntArray(R.array.sticker_item_reward);
        // A LinkedHashMap keeps the groups in resource order, and every group gets an entry even
        // if no sticker belongs to it.
        Map<String, List<MaterialItem>> materials = new LinkedHashMap<>();
        for (String group : groups) {
            materials.put(group, new ArrayList<>());
        }
        for (int i = 0; i < stickers.length(); i++) {
            String group = groups[stickerGroups[i]];
            materials.get(group).add(new MaterialItem(group, stickers.getResourceId(i, 0)));
            if (reward[i] == 1) {
                rewardStickers.add(stickers.getResourceId(i, 0));
            }
        }
        tabView.adapter.locked = this::isLocked;
        // Recycled only after every id has been read out into the MaterialItems and
        // rewardStickers.
        stickers.recycle();
        List<String> groupNames = new ArrayList<>(materials.keySet());
        // The first group in resource order is the opening tab; get(0) needs at least one group in
        // sticker_groups.
        tabView.setMaterialData(materials, groupNames, groupNames.get(0), false);

        if (context instanceof ComponentActivity) {
            // Registered on the registry by key, with no lifecycle owner, so nothing unregisters
            // it automatically; onDetachedFromWindow does that.
            photoPicker = ((ComponentActivity) context).getActivityResultRegistry().register("sticker_overlay_photo",
                    new ActivityResultContracts.StartActivityForResult(), result -> {
                        // A cancelled pick, or a result with no data, gives null.
                        Uri picked = result.getData() != null ? result.getData().getData() : null;
                        if (picked != null) {
                            onPhotoPicked(picked);
                            presenter.refreshScheduler.onPageResult(picked);
                        }
                        // The placed photo's frame is shown; with no photo the selection is hidden.
                        new PhotoPickResult.ViewUpdate(new PhotoPickResult(presenter, picked, layerView, picked != null ? 0 : 1)).onResult();
                    });
            personPicker = ((ComponentActivity) context).getActivityResultRegistry().register("sticker_person_photo",
                    new ActivityResultContracts.StartActivityForResult(), result -> {
                        // decode returns null when the image cannot be read.
                        Bitmap person = result.getData() != null && result.getData().getData() != null
                                ? decode(result.getData().getData()) : null;
                        // A person is set only while the presenter is adding one, and the adding
                        // flag is cleared on every result, cancelled or not.
                        if (presenter.addingPerson && person != null) {
                            CutoutPresenter.setPerson(presenter, person);
                        }
                        CutoutPresenter.setAddingPerson(presenter, false);
                    });
        }
        // The panel's own photo is the first person, and it is set before the page slot is shown.
        CutoutPresenter.setPerson(presenter, photo);
        pageSlot.onShow();
    }

    public Button addButton(LinearLayout row, int text) {
        Button button = new Button(getContext());
        button.setText(text);
        row.addView(button);
        return button;
    }

    /** The template pages of the resources, a page not free locked until a rewarded ad unlocks it. */
    public List<PageItem> pageItems() {
        // cutout_pages and cutout_page_free run in parallel by index.
        TypedArray images = getResources().obtainTypedArray(R.array.cutout_pages);
        int[] free = getResources().getIntArray(R.array.cutout_page_free);
        List<PageItem> pages = new ArrayList<>();
        for (int i = 0; i < images.length(); i++) {
            // A page's id is its drawable's resource entry name, the same key the reward locks are
            // checked with.
            String id = getResources().getResourceEntryName(images.getResourceId(i, 0));
            pages.add(new PageItem(id, images.getResourceId(i, 0), free[i] == 1, !RewardedAds.REWARD_LOCKS.isLocked(id)));
        }
        images.recycle();
        return pages;
    }

    /** The picker rows: add a photo, the built-in image, the official mark, the name, the fonts. */
    public List<MediaItem> overlayItems() {
        List<MediaItem> items = new ArrayList<>();
        // onOverlayItem treats the path "add" as a request to open the photo picker rather than
        // place an overlay; picked photos are inserted right after this row.
        items.add(new MediaItem(ItemType.CUSTOM_IMAGE, "add", 0, R.drawable.amz));
        // onOverlayItem draws the bundled drawable for the path "0" instead of decoding a URI.
        items.add(new MediaItem(ItemType.CUSTOM_IMAGE, "0", 1, R.drawable.an0));
        items.add(new MediaItem(ItemType.OFFICIAL, "official", 0, R.drawable.overlay_official));
        items.add(new MediaItem(ItemType.NAME, getContext().getString(R.string.app_name), 0, 0));
        // One font row for each entry in the font array, with paths font_0, font_1 and so on.
        int fonts = getResources().getStringArray(R.array.e).length;
        for (int i = 0; i < fonts; i++) {
            items.add(new MediaItem(ItemType.FONT, "font_" + i, 0, R.drawable.overlay_font));
        }
        return items;
    }

    public void onOverlayItem(MediaItem item) {
        if (item == null) {
            return;
        }
        // The "add" row only launches the picker; the pick itself is placed later, by
        // onPhotoPicked.
        if ("add".equals(item.getPath())) {
            if (photoPicker != null) {
                photoPicker.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
            }
            return;
        }
        Bitmap bitmap;
        switch (item.getType()) {
            case CUSTOM_IMAGE:
                // Any custom path other than "0" is a picked content URI; if decoding fails, the
                // result is null and nothing is placed.
                bitmap = "0".equals(item.getPath()) ? drawableBitmap(item.getIconRes()) : decode(Uri.parse(item.getPath()));
                break;
            case OFFICIAL:
                bitmap = drawableBitmap(item.getIconRes());
                break;
            case NAME:
                // The name row draws its path, which is the app name, in the default typeface.
                bitmap = textBitmap(item.getPath(), null);
                break;
            default:
                // Any type not matched above is treated as a font row: the id taken from the path
                // indexes the font array, and a sample "Aa" is drawn in that font.
                String[] fonts = getResources().getStringArray(R.array.e);
                int id = FontUtils.INSTANCE.getFontId(item.getPath());
                bitmap = textBitmap("Aa", FontLoader.Companion.load(getContext(), fonts[id]));
                break;
        }
        // Only a bitmap that was made is placed; the adapter receives the item's path before the
        // overlay is added.
        if (bitmap != null) {
            overlayAdapter.setPath(item.getPath());
            layerView.addOverlay(bitmap, item);
        }
    }

    public void onPhotoPicked(Uri uri) {
        // The URI's text becomes the row's path, which onOverlayItem later decodes.
        MediaItem item = new MediaItem(ItemType.CUSTOM_IMAGE, uri.toString(), 0, 0);
        List<MediaItem> items = new ArrayList<>(overlayAdapter.getItems());
        // Inserted at index 1, right after the "add" row and ahead of earlier picks, then placed
        // at once; the new list replaces the adapter's items.
        items.add(1, item);
        overlayAdapter.updateItems(items);
        onOverlayItem(item);
    }

    public Bitmap decode(Uri uri) {
        // The stream is closed by try-with-resources, and any exception gives null.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap drawableBitmap(int res) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), res);
        // The bitmap takes the drawable's intrinsic size, and the bounds stretch the drawable to
        // fill it.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    public Bitmap textBitmap(String text, Typeface typeface) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(96);
        paint.setColor(Color.WHITE);
        paint.setTypeface(typeface);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The width is the measured advance, at least 1 so an empty string still makes a bitmap;
        // the height spans the font metrics from top to bottom.
        int width = (int) Math.ceil(Math.max(1, paint.measureText(text)));
        Bitmap bitmap = Bitmap.createBitmap(width, (int) Math.ceil(metrics.bottom - metrics.top), Bitmap.Config.ARGB_8888);
        // top is negative, so drawing at -top puts the tallest glyphs on row 0. For example, top
        // -89 and bottom 23 give a 112 px tall bitmap with its baseline at 89.
        new Canvas(bitmap).drawText(text, 0, -metrics.top, paint);
        return bitmap;
    }

    public Bitmap getResultBitmap() {
        return layerView.getResultBitmap();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both launchers are registered together, so a non-null photoPicker means personPicker is
        // set as well.
        if (photoPicker != null) {
            photoPicker.unregister();
            personPicker.unregister();
        }
    }

    /** A reward sticker stays locked, for a user who has not paid, until a rewarded ad unlocks it. */
    public boolean isLocked(MaterialItem item) {
        // The lock key is the icon resource id as text, the same id that rewardStickers holds.
        return rewardStickers.contains(item.getIconRes()) && !AppConfig.isPremiumUser()
                && RewardedAds.REWARD_LOCKS.isLocked(String.valueOf(item.getIconRes()));
    }

    @Override
    public void onTabSelected(MaterialItem item) {
        // The effect item's id is the icon resource id as text, so id 17 becomes "17".
        EffectItem effect = new EffectItem(String.valueOf(item.getIconRes()), item.getIconRes());
        // A locked sticker goes to the unlock flow and is not selected until that flow runs.
        if (isLocked(item)) {
            new StickerSelectionHandler(presenter, this).unlock(effect);
            return;
        }
        panelController.onSelect(effect);
    }

    @Override
    public void refreshItems() {
        // Rebinds every tab item.
        tabView.adapter.notifyDataSetChanged();
    }

    /**
     * This panel does not use this call, and it does nothing.
     */
    @Override
    public void onExchangeGenderClick() {
    }

    @Override
    public void onBottomToolsClick() {
    }

    @Override
    public void onLayerCopy(Layer layer) {
        layerView.copyLayer(layer);
    }

    @Override
    public void onLayerLock(Layer layer) {
        layerView.toggleLock(layer);
    }

    @Override
    public void onLayerSelect(Layer layer) {
        layerView.bringToTop(layer);
    }

    @Override
    public void onGroupDragRequested(Layer layer) {
    }

    @Override
    public void onGroupLayerDrag(Layer layer) {
    }

    @Override
    public void onGroupLayerTap(Layer layer) {
        // Binds the tapped layer to an effect item whose id comes from the presenter model's ids
        // map.
        panelController.onBind(new EffectItem(String.valueOf(presenter.model.ids.get(layer)), 0), layerView);
        // Runs after onBind, so the bar shows the bound item's current alpha.
        opacity.setProgress(effectCallback.getCurrentView().alpha);
        effectRow.setVisibility(VISIBLE);
    }
}
