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
import android.widget.LinearLayout;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.camera.base.editor.edit.ui.EditPanelController;
import app.camera.base.editor.effect.item.sticker.data.EffectItem;
import app.camera.editor.ui.CutoutPresenter;
import app.camera.editor.ui.model.FontUtils;
import app.camera.editor.ui.page.cutout.CutoutPresenter$14;
import app.camera.editor.ui.page.cutout.CutoutPresenter$14$1;
import app.camera.editor.ui.model.MediaItem;
import app.drawing.layers.Layer;
import app.font.typeface.FontLoader;
import app.gallery.holder.ItemType;
import app.gallery.holder.MediaAdapter;

/**
 * The sticker tool: the photo's layer view, the sticker picker below it (a tapped sticker becomes a
 * layer) and the overlay items beside it (a tapped item is placed as a bitmap overlay; the "add" row
 * picks a photo). The result is the photo with its layers flattened.
 */
public class StickerEditPanel extends LinearLayout implements PhotoLayerView.LayerOperationListener, MaterialTabListener {
    public final PhotoLayerView layerView;
    public final MaterialTabView tabView;
    public final RecyclerView overlayList;
    public final MediaAdapter overlayAdapter = new MediaAdapter();
    public ActivityResultLauncher<Intent> photoPicker;
    public final CutoutPresenter presenter;
    public final EditPanelController panelController;

    public StickerEditPanel(Context context, Bitmap photo) {
        super(context);
        setOrientation(VERTICAL);
        layerView = new PhotoLayerView(context);
        layerView.setPhoto(photo);
        layerView.setLayerOperationListener(this);
        addView(layerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        presenter = new CutoutPresenter(context, layerView);
        panelController = new EditPanelController(presenter);

        overlayList = new RecyclerView(context);
        overlayList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        overlayList.setAdapter(overlayAdapter);
        overlayAdapter.updateItems(overlayItems());
        overlayAdapter.setClickListener((view, position) -> {
            onOverlayItem(overlayAdapter.getData(position));
            return kotlin.Unit.INSTANCE;
        });
        addView(overlayList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tabView = new MaterialTabView(context, "sticker");
        tabView.setMListener(this);
        addView(tabView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Resources res = getResources();
        String[] groups = res.getStringArray(R.array.sticker_groups);
        TypedArray stickers = res.obtainTypedArray(R.array.sticker_items);
        int[] stickerGroups = res.getIntArray(R.array.sticker_item_groups);
        Map<String, List<MaterialItem>> materials = new LinkedHashMap<>();
        for (String group : groups) {
            materials.put(group, new ArrayList<>());
        }
        for (int i = 0; i < stickers.length(); i++) {
            String group = groups[stickerGroups[i]];
            materials.get(group).add(new MaterialItem(group, stickers.getResourceId(i, 0)));
        }
        stickers.recycle();
        List<String> groupNames = new ArrayList<>(materials.keySet());
        tabView.setMaterialData(materials, groupNames, groupNames.get(0), false);

        if (context instanceof ComponentActivity) {
            photoPicker = ((ComponentActivity) context).getActivityResultRegistry().register("sticker_overlay_photo",
                    new ActivityResultContracts.StartActivityForResult(), result -> {
                        Uri picked = result.getData() != null ? result.getData().getData() : null;
                        if (picked != null) {
                            onPhotoPicked(picked);
                            presenter.refreshScheduler.onPageResult(picked);
                        }
                        // The placed photo's frame is shown; with no photo the selection is hidden.
                        new CutoutPresenter$14$1(new CutoutPresenter$14(presenter, picked, layerView, picked != null ? 0 : 1)).onResult();
                    });
        }
    }

    /** The picker rows: add a photo, the built-in image, the official mark, the name, the fonts. */
    public List<MediaItem> overlayItems() {
        List<MediaItem> items = new ArrayList<>();
        items.add(new MediaItem(ItemType.CUSTOM_IMAGE, "add", 0, R.drawable.amz));
        items.add(new MediaItem(ItemType.CUSTOM_IMAGE, "0", 1, R.drawable.an0));
        items.add(new MediaItem(ItemType.OFFICIAL, "official", 0, R.drawable.overlay_official));
        items.add(new MediaItem(ItemType.NAME, getContext().getString(R.string.app_name), 0, 0));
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
        if ("add".equals(item.getPath())) {
            if (photoPicker != null) {
                photoPicker.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
            }
            return;
        }
        Bitmap bitmap;
        switch (item.getType()) {
            case CUSTOM_IMAGE:
                bitmap = "0".equals(item.getPath()) ? drawableBitmap(item.getIconRes()) : decode(Uri.parse(item.getPath()));
                break;
            case OFFICIAL:
                bitmap = drawableBitmap(item.getIconRes());
                break;
            case NAME:
                bitmap = textBitmap(item.getPath(), null);
                break;
            default:
                String[] fonts = getResources().getStringArray(R.array.e);
                int id = FontUtils.INSTANCE.getFontId(item.getPath());
                bitmap = textBitmap("Aa", FontLoader.Companion.load(getContext(), fonts[id]));
                break;
        }
        if (bitmap != null) {
            overlayAdapter.setPath(item.getPath());
            layerView.addOverlay(bitmap, item);
        }
    }

    public void onPhotoPicked(Uri uri) {
        MediaItem item = new MediaItem(ItemType.CUSTOM_IMAGE, uri.toString(), 0, 0);
        List<MediaItem> items = new ArrayList<>(overlayAdapter.getItems());
        items.add(1, item);
        overlayAdapter.updateItems(items);
        onOverlayItem(item);
    }

    public Bitmap decode(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap drawableBitmap(int res) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), res);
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
        int width = (int) Math.ceil(Math.max(1, paint.measureText(text)));
        Bitmap bitmap = Bitmap.createBitmap(width, (int) Math.ceil(metrics.bottom - metrics.top), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -metrics.top, paint);
        return bitmap;
    }

    public Bitmap getResultBitmap() {
        return layerView.getResultBitmap();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (photoPicker != null) {
            photoPicker.unregister();
        }
    }

    @Override
    public void onTabSelected(MaterialItem item) {
        panelController.onSelect(new EffectItem(String.valueOf(item.getIconRes()), item.getIconRes()));
    }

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
        panelController.onBind(new EffectItem(String.valueOf(presenter.model.ids.get(layer)), 0), layerView);
    }
}
