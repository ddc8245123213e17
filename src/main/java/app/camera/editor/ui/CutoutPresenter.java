/*
 * Holds the cut-out editor's state around one PhotoLayerView. It previews and applies per-layer
 * EffectSettings through their alpha, and tracks which panel item each sticker layer came from. It
 * also composes template page backgrounds with the person bitmap, and replaces the photo with a
 * masked cut-out when the mask loader answers. A held action in applyCallback runs only from the
 * callback handed to RewardedAd.show. Static accessors let outside classes read and set the
 * fields. Several of those fields (pageList, loadingView, subPageView, personPicker) are never set
 * here and must be assigned before the methods that use them.
 */
package app.camera.editor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import ads.reward.RewardedAd;
import app.camera.base.editor.edit.ui.model.EffectSettings;
import app.camera.base.editor.effect.item.sticker.data.EffectItem;
import app.camera.base.editor.layer.handle.HandlingLayer;
import app.camera.editor.feature.cutout.ui.DelayedRefresher;
import app.camera.editor.feature.data.model.template.page.PageItem;
import cutout.failed.dialog.MaskLoader;
import app.drawing.layers.BitmapOverlay;
import app.drawing.layers.DrawableLayer;
import app.drawing.layers.Layer;
import app.sdk.base.base.base.common.AdError2;
import app.sticker.editor.PhotoLayerView;

/**
 * The sticker mode's presenter: the panel's state (current item, action, offset, page), the
 * editor over the layer view, the sticker model and the panel manager that puts an effect's
 * settings on the edited layer. A paid action waits in the apply callback until the rewarded ad
 * (see {@link #showRewardAd}) releases it. Its sub page of template pages (PageSlot) sets the cut-out
 * person of the photo on a page's background.
 */
public class CutoutPresenter {
    /**
     * Used to resolve drawable resource ids for stickers and page backgrounds.
     */
    public final Context context;
    /**
     * The one view that every part draws through: its layers, the handled layer, the photo and
     * invalidation.
     */
    public final PhotoLayerView layerView;
    /**
     * Bound to the main looper, so work posted by loadPage runs on the UI thread after the current
     * message.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The inner-class parts share this presenter's layerView and views map.
     */
    public final Editor editor = new Editor();
    public final Model model = new Model();
    public final PanelManager panelManager = new PanelManager();
    /** Effect settings put on each layer. */
    public final Map<Layer, EffectSettings> views = new HashMap<>();
    public String currentId;
    public String actionName;
    /**
     * Taken and cleared by showRewardAd's callback, so one assigned action runs at most once.
     */
    public AdError2.PageResult applyCallback;
    /**
     * Only stored and read by its accessors. applyEffect takes its layer as a parameter instead.
     */
    public Layer pendingAction;
    public EffectItem handledItem;
    /**
     * Set together with panelPixel through setPanelOffset.
     */
    public float panelOffset;
    public int panelPixel;
    /**
     * Starts true. hidePanel is the only writer here, and it only sets it to false.
     */
    public boolean panelShown = true;
    public int page;
    /**
     * The presenter escapes during field initialization, while context and layerView are still
     * null. RefreshScheduler only stores the reference, so it reads layerView later, after the
     * constructor has set it.
     */
    public final RefreshScheduler refreshScheduler = new RefreshScheduler(this);
    public final Repository repository = new Repository();
    public final PageView pageView = new PageView();
    /**
     * Null until set from outside. setPerson's mask callback calls notifyDataSetChanged on it.
     */
    public PageList pageList;
    /**
     * Replaced on each setPerson. Its identity is what lets a late mask answer for an earlier
     * photo be dropped.
     */
    public ImageSource imageSource;
    public PageSelectionListener selectionListener;
    public app.ads.lib.core.base.reward.RewardedAds.Listener rewardListener;
    /** A launch with a template; none in this build opens the editor with one. */
    public LaunchData launchData;
    /** Set by a launch that replaces the page of a saved work; none in this build. */
    public boolean replaceMode;
    public boolean refreshPaused;
    public boolean paidPage;
    public boolean subPageShown;
    public boolean addingPerson;
    public int panelType;
    public String pendingTemplateId;
    public String adScene;
    public String adUnitKey;
    /**
     * Not assigned in this class. setSubPageShown dereferences subPageView, loadPage and
     * showLoading dereference loadingView, and openPersonPicker dereferences personPicker.
     */
    public View subPageView;
    public View loadingView;
    public Runnable personPicker;

    /**
     * Every part was already built by the field initializers, so only the two references are
     * stored here.
     */
    public CutoutPresenter(Context context, PhotoLayerView layerView) {
        this.context = context;
        this.layerView = layerView;
    }

    /** The editor over the layer view. */
    public class Editor {
        public int editMode;

        public void setEditMode(int mode) {
            editMode = mode;
        }

        /**
         * Builds a new HandlingLayer on every call, with the applied settings or a default.
         * Returns null when no layer is being handled.
         */
        public HandlingLayer getHandlingLayer() {
            Layer layer = layerView.getHandingGroupLayer();
            return layer == null ? null : new HandlingLayer(layer, viewOf(layer));
        }
    }

    /** The stickers on the photo, each with the id of its panel item. */
    public class Model {
        /**
         * Maps each sticker layer to its panel item id. showEffect and applyEffect add to it;
         * removeItem deletes by id.
         */
        public final Map<Layer, String> ids = new HashMap<>();

        /**
         * Counts every layer in the view, including any with no entry in ids.
         */
        public int getCount() {
            return layerView.getLayers().size();
        }

        /** Adds the sticker as a layer, puts the editor in the given mode, then runs `shown`. */
        public void showEffect(EffectItem effect, Editor editor, int mode, Runnable shown) {
            // The layer returned by addSticker becomes the key. The effect's target is used as a
            // drawable resource id.
            ids.put(layerView.addSticker(ContextCompat.getDrawable(context, effect.getTarget())), effect.getId());
            editor.setEditMode(mode);
            shown.run();
        }

        public void removeItem(String id) {
            // Removing through the iterator allows deletion while looping, so every layer with the
            // id goes. For example, two stickers added from item "s1" are both removed.
            for (Iterator<Map.Entry<Layer, String>> it = ids.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Layer, String> entry = it.next();
                if (entry.getValue().equals(id)) {
                    layerView.getLayers().remove(entry.getKey());
                    it.remove();
                }
            }
            // Invalidates once after the loop, even when nothing matched.
            layerView.invalidate();
        }
    }

    /** Puts an effect's settings on a layer: shown while chosen, kept once applied. */
    public class PanelManager {
        /**
         * A preview. It sets the alpha on the handled layer but does not store the settings in
         * views, so removeById can roll it back.
         */
        public void setItem(EffectSettings view, String id) {
            Layer layer = layerView.getHandingGroupLayer();
            if (layer != null && view != null) {
                layer.setAlpha(view.alpha);
                layerView.invalidate();
            }
        }

        /**
         * Stores the given EffectSettings object itself, so viewOf later returns that same object.
         */
        public void applyItem(Layer layer, String id, EffectSettings view) {
            if (layer != null && view != null) {
                views.put(layer, view);
                layer.setAlpha(view.alpha);
                layerView.invalidate();
            }
        }

        /** Drops what is shown but not applied. */
        public void removeById(String id, boolean keep) {
            // Restores the applied alpha. For example, applied 128 and previewed 40 goes back to
            // 128; a layer never applied goes back to 255.
            Layer layer = layerView.getHandingGroupLayer();
            if (layer != null) {
                layer.setAlpha(viewOf(layer).alpha);
                layerView.invalidate();
            }
        }

        public void update(Editor editor, Model model) {
            layerView.invalidate();
        }
    }

    /** Refreshes the canvas shortly after a page's result (the value it brought) has come back. */
    public static class RefreshScheduler {
        public final CutoutPresenter presenter;
        public Object lastValue;

        public RefreshScheduler(CutoutPresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * Runs a RefreshTask at once, with a session whose id is String.valueOf(value), so a null
         * value gives the id "null". It then hands this scheduler to a DelayedRefresher.
         */
        public void onPageResult(Object value) {
            lastValue = value;
            new RefreshTask(new Refresher(presenter, new Refresher.Session(String.valueOf(value)))).run();
            new DelayedRefresher(this).onPageResult();
        }

        public static Object getLastValue(RefreshScheduler scheduler) {
            return scheduler.lastValue;
        }

        public static Object getCanvas(RefreshScheduler scheduler) {
            return scheduler.presenter.layerView;
        }
    }

    /** The photo's person: the photo, and once the cut-out server has found the person, the person alone. */
    public static class ImageSource {
        public final Bitmap photo;
        public Bitmap cutout;

        public ImageSource(Bitmap photo) {
            this.photo = photo;
        }

        /**
         * Uses the cut-out once the mask has produced one, and the original photo until then.
         */
        public Bitmap getImage() {
            return cutout != null ? cutout : photo;
        }
    }

    /** A launch with a template: its page and where it came from. */
    public static class LaunchData {
        public PageItem page;
        public String templateId;
        public String categoryId;
        public String sourceId;
        public String materialId;
    }

    public interface PageSelectionListener {
        void onPageChosen(PageItem page);
    }

    /** The canvas of the pages: the page's background with the person (its source) on it. */
    public class PageView {
        /**
         * Set by setPerson, first to the photo and then to the cut-out. compose needs it to be
         * non-null.
         */
        public Bitmap source;
        public PageItem page;

        public void setSource(Bitmap source) {
            this.source = source;
        }

        /** The page's background, stretched to the person's size, with the person and the given layers on it, scaled. */
        public Bitmap compose(PageItem page, List<Layer> layers, float scale) {
            // The output is the person's size times the scale, rounded, with at least 1 px per
            // side. For example, 1000×750 at scale 0.064 gives 64×48.
            Bitmap out = Bitmap.createBitmap(Math.max(1, Math.round(source.getWidth() * scale)),
                    Math.max(1, Math.round(source.getHeight() * scale)), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            // Every later draw uses the person's full-size coordinates and is shrunk by the
            // canvas.
            canvas.scale(scale, scale);
            Drawable background = ContextCompat.getDrawable(context, page.getImage());
            // The background is stretched to the person's bounds, whatever its own aspect ratio.
            background.setBounds(0, 0, source.getWidth(), source.getHeight());
            background.draw(canvas);
            // Drawn with no paint, so transparent parts of a cut-out show the background through.
            canvas.drawBitmap(source, 0, 0, null);
            for (Layer layer : layers) {
                // Hidden layers are skipped, and each visible one is drawn with its own alpha.
                if (layer.isVisible()) {
                    layer.draw(canvas, layer.getAlpha());
                }
            }
            return out;
        }

        public void showPage(PageItem page) {
            // Kept so that setPerson can redraw this page once the cut-out arrives.
            this.page = page;
            // Full scale, with no sticker layers.
            layerView.setPhoto(compose(page, new ArrayList<>(), 1f));
        }

        public void refresh() {
            layerView.refresh();
        }
    }

    /** The row of pages, each shown with the person and the layers on it; a locked page is dimmed. */
    public static class PageList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<PageItem> pages;
        public final Consumer<PageItem> onPick;
        public PageItem selected;
        public List<Layer> layers = new ArrayList<>();
        public PageView canvas;

        public PageList(List<PageItem> pages, Consumer<PageItem> onPick) {
            this.pages = pages;
            this.onPick = onPick;
        }

        public void select(PageItem page) {
            selected = page;
            // A full rebind, so both the old and the new selection redraw their highlight.
            notifyDataSetChanged();
        }

        public PageItem getSelected() {
            return selected;
        }

        public void bindLayers(List<Layer> layers, PageView canvas) {
            // The list is held by reference, so later changes to it show on the next bind.
            this.layers = layers;
            this.canvas = canvas;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            // A 64 dp square with 1/16 padding. At density 2 that is 128 px with 8 px padding.
            int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
            image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            image.setPadding(size / 16, size / 16, size / 16, size / 16);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(image) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PageItem page = pages.get(position);
            ImageView image = (ImageView) holder.itemView;
            if (canvas != null && canvas.source != null) {
                // Scale is thumbnail width over person width. For example, 128 / 1000 gives a
                // 128×96 bitmap for a 1000×750 person, composed anew on every bind.
                image.setImageBitmap(canvas.compose(page, layers, (float) image.getLayoutParams().width / canvas.source.getWidth()));
            } else {
                // Until a person source exists, only the plain background resource is shown.
                image.setImageResource(page.getImage());
            }
            // The selection is matched by reference, not by id.
            image.setBackgroundColor(page == selected ? Color.WHITE : Color.TRANSPARENT);
            // A page is dimmed to 0.4 unless it is free or unlocked. The rewarded flag plays no
            // part.
            image.setAlpha(page.isFree() || page.isUnlocked() ? 1f : 0.4f);
            image.setOnClickListener(v -> onPick.accept(page));
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }
    }

    /** The refreshed sessions, by id. */
    public static class Repository {
        /**
         * A session stored with an existing id replaces the earlier one.
         */
        public final Map<String, Refresher.Session> cache = new HashMap<>();

        public Repository getCache() {
            return this;
        }

        public void store(Refresher.Session session) {
            cache.put(session.getSessionId(), session);
        }
    }

    /** Redraws the session's photo: true when it is placed on the canvas. */
    public static void startRefresh(CutoutPresenter p, Refresher.Session session, Consumer<Boolean> result) {
        // The first BitmapOverlay whose media path equals the session id invalidates the view and
        // reports true. If none matches, the result is false. The result is always given exactly
        // once, before this method returns.
        for (Layer layer : p.layerView.getLayers()) {
            if (layer instanceof BitmapOverlay && ((BitmapOverlay) layer).mediaItem != null
                    && session.getSessionId().equals(((BitmapOverlay) layer).mediaItem.getPath())) {
                p.layerView.invalidate();
                result.accept(true);
                return;
            }
        }
        result.accept(false);
    }

    public static Repository getRepository(CutoutPresenter p) {
        return p.repository;
    }

    public static void notifyChanged(CutoutPresenter p) {
        p.layerView.refresh();
    }

    /**
     * The default is made anew on each call and never stored in views.
     */
    public EffectSettings viewOf(Layer layer) {
        EffectSettings view = views.get(layer);
        return view != null ? view : new EffectSettings();
    }

    public void handleItem(EffectItem effect) {
        handledItem = effect;
    }

    /** Shows the rewarded ad; its reward releases the action waiting behind the gate. */
    public void showRewardAd() {
        RewardedAd.show(() -> {
            // The field is cleared before the action runs. An action that sets a new callback
            // while running keeps it, and a second call of this callback finds null.
            AdError2.PageResult waiting = applyCallback;
            applyCallback = null;
            if (waiting != null) {
                waiting.run();
            }
        });
    }

    public static Handler getHandler(CutoutPresenter p) {
        return p.handler;
    }

    /**
     * Returns the same main-looper handler as getHandler.
     */
    public static Handler getUiHandler(CutoutPresenter p) {
        return p.handler;
    }

    public static Context getContext(CutoutPresenter p) {
        return p.context;
    }

    public static PanelManager getPanelManager(CutoutPresenter p) {
        return p.panelManager;
    }

    public static Editor getEditor(CutoutPresenter p) {
        return p.editor;
    }

    public static Model getModel(CutoutPresenter p) {
        return p.model;
    }

    /**
     * Returns the handled layer itself, not its EffectSettings.
     */
    public static Layer getCurrentView(CutoutPresenter p) {
        return p.layerView.getHandingGroupLayer();
    }

    public static String getCurrentId(CutoutPresenter p) {
        return p.currentId;
    }

    public static void setCurrentId(CutoutPresenter p, String id) {
        p.currentId = id;
    }

    public static void setActionName(CutoutPresenter p, String name) {
        p.actionName = name;
    }

    public static void setApplyCallback(CutoutPresenter p, AdError2.PageResult callback) {
        p.applyCallback = callback;
    }

    public static void hidePanel(CutoutPresenter p) {
        p.panelShown = false;
    }

    public static void clearPanel(CutoutPresenter p) {
        // Only currentId is cleared. The other panel fields keep their values.
        p.currentId = null;
    }

    public static void setPanelOffset(CutoutPresenter p, float offset, int pixel) {
        p.panelOffset = offset;
        p.panelPixel = pixel;
    }

    public static void setPendingAction(CutoutPresenter p, Layer layer) {
        p.pendingAction = layer;
    }

    public static Layer getPendingAction(CutoutPresenter p) {
        return p.pendingAction;
    }

    /** The waiting layer takes the chosen sticker's image. */
    public static void applyEffect(CutoutPresenter p, Layer layer, int target, String id) {
        // Any other kind of layer is ignored entirely, and its id is not recorded.
        if (layer instanceof DrawableLayer) {
            ((DrawableLayer) layer).drawable = ContextCompat.getDrawable(p.context, target);
            p.model.ids.put(layer, id);
            p.layerView.invalidate();
        }
    }

    /** The person is the photo's; the cut-out server is asked for the person alone, shown once it answers. */
    public static void setPerson(CutoutPresenter p, Bitmap photo) {
        // A new ImageSource for each call. The page view shows the plain photo until the mask
        // arrives.
        ImageSource source = new ImageSource(photo);
        p.imageSource = source;
        p.pageView.setSource(photo);
        MaskLoader.INSTANCE.loadMask(photo, (ok, bytes, mask) -> {
            // An answer for an earlier photo is dropped. If setPerson runs again before the first
            // mask returns, imageSource no longer matches and that first answer is ignored.
            if (ok && p.imageSource == source) {
                // Works on a mutable copy, so the original photo stays unchanged.
                Bitmap cutout = photo.copy(Bitmap.Config.ARGB_8888, true);
                Paint paint = new Paint();
                // DST_IN keeps photo pixels in proportion to the mask's alpha and clears them
                // where the mask is transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                // The mask is scaled to the photo, so a 256×256 mask still covers a 1000×750
                // photo.
                new Canvas(cutout).drawBitmap(Bitmap.createScaledBitmap(mask, photo.getWidth(), photo.getHeight(), true), 0, 0, paint);
                source.cutout = cutout;
                p.pageView.setSource(cutout);
                if (p.pageView.page != null) {
                    p.pageView.showPage(p.pageView.page);
                }
                // The thumbnails recompose with the cut-out. pageList must be set by this point.
                p.pageList.notifyDataSetChanged();
            }
            // The callback is a Kotlin function type, so it has to return Unit.
            return kotlin.Unit.INSTANCE;
        });
    }

    /** Loads the page's background; `done` learns whether it could be had. */
    public static void loadPage(CutoutPresenter p, PageItem page, Consumer<Boolean> done) {
        // The check runs on the main thread later. It hides loadingView before reporting the
        // result.
        p.handler.post(() -> {
            boolean loaded;
            try {
                // A missing resource throws NotFoundException, which is reported as false.
                loaded = ContextCompat.getDrawable(p.context, page.getImage()) != null;
            } catch (Resources.NotFoundException e) {
                loaded = false;
            }
            p.loadingView.setVisibility(View.GONE);
            done.accept(loaded);
        });
    }

    public static void showLoading(CutoutPresenter p) {
        p.loadingView.setVisibility(View.VISIBLE);
    }

    public static boolean isReplaceMode(CutoutPresenter p) {
        return p.replaceMode;
    }

    public static boolean isRefreshPaused(CutoutPresenter p) {
        return p.refreshPaused;
    }

    public static void setPaidPage(CutoutPresenter p, boolean paid) {
        p.paidPage = paid;
    }

    public static PageView getPageView(CutoutPresenter p) {
        return p.pageView;
    }

    public static PageView getCanvasView(CutoutPresenter p) {
        return p.pageView;
    }

    public static PageList getPageList(CutoutPresenter p) {
        return p.pageList;
    }

    public static ImageSource getImageSource(CutoutPresenter p) {
        return p.imageSource;
    }

    public static PhotoLayerView getLayerManager(CutoutPresenter p) {
        return p.layerView;
    }

    public static PageSelectionListener getSelectionListener(CutoutPresenter p) {
        return p.selectionListener;
    }

    public static void setRewardListener(CutoutPresenter p, app.ads.lib.core.base.reward.RewardedAds.Listener listener) {
        p.rewardListener = listener;
    }

    public static void setPendingTemplateId(CutoutPresenter p, String id) {
        p.pendingTemplateId = id;
    }

    public static void setAdScene(CutoutPresenter p, String scene) {
        p.adScene = scene;
    }

    public static void setAdUnitKey(CutoutPresenter p, String key) {
        p.adUnitKey = key;
    }

    /** Shows the rewarded ad for the pending template; its reward goes to the listener. */
    public static void showRewardAd(CutoutPresenter p, app.ads.lib.core.base.reward.RewardedAds.Listener listener) {
        // Fields that were never set print as "null".
        Log.i("Stats", "reward_ad scene=" + p.adScene + " unit=" + p.adUnitKey + " template=" + p.pendingTemplateId);
        RewardedAd.show(listener::onRewarded);
    }

    public static void setSubPageShown(CutoutPresenter p, boolean shown) {
        p.subPageShown = shown;
        // subPageView must be set before this runs.
        p.subPageView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public static void dismissSubPage(CutoutPresenter p) {
        setSubPageShown(p, false);
    }

    public static void setAddingPerson(CutoutPresenter p, boolean adding) {
        p.addingPerson = adding;
    }

    public static void openPersonPicker(CutoutPresenter p) {
        // personPicker must be set before this runs.
        p.personPicker.run();
    }

    public static void logClick(CutoutPresenter p, String name) {
        Log.i("Stats", "click cutout " + name);
    }

    public static void setPanelType(CutoutPresenter p, int type) {
        p.panelType = type;
    }

    /**
     * This and every get- or read- accessor below return the same launchData object.
     */
    public static LaunchData getLaunchData(CutoutPresenter p) {
        return p.launchData;
    }

    public static LaunchData getTemplateInfo(CutoutPresenter p) {
        return p.launchData;
    }

    public static LaunchData readTemplateInfo(CutoutPresenter p) {
        return p.launchData;
    }

    public static LaunchData getCategoryInfo(CutoutPresenter p) {
        return p.launchData;
    }

    public static LaunchData readCategoryInfo(CutoutPresenter p) {
        return p.launchData;
    }

    public static LaunchData getSourceInfo(CutoutPresenter p) {
        return p.launchData;
    }

    public static LaunchData readSourceInfo(CutoutPresenter p) {
        return p.launchData;
    }

    public static LaunchData getMaterialInfo(CutoutPresenter p) {
        return p.launchData;
    }

    public static LaunchData readMaterialInfo(CutoutPresenter p) {
        return p.launchData;
    }
}
