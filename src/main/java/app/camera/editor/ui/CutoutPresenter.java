package app.camera.editor.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Consumer;

import ads.reward.RewardedAd;
import app.camera.base.editor.edit.ui.model.BaseView;
import app.camera.base.editor.effect.item.sticker.data.EffectItem;
import app.camera.base.editor.layer.handle.AdListener;
import app.camera.editor.feature.cutout.ui.DelayedRefresher;
import app.drawing.layers.BitmapOverlay;
import app.drawing.layers.CanvasView;
import app.drawing.layers.Layer;
import app.sdk.base.base.base.common.AdError2;
import app.sticker.editor.PhotoLayerView;

/**
 * The sticker mode's presenter: the panel's state (current item, action, offset, page), the
 * editor over the layer view, the sticker model and the panel manager that puts an effect's
 * settings on the edited layer. A paid action waits in the apply callback until the rewarded ad
 * (see {@link #showRewardAd}) releases it.
 */
public class CutoutPresenter {
    public final Context context;
    public final PhotoLayerView layerView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Editor editor = new Editor();
    public final Model model = new Model();
    public final PanelManager panelManager = new PanelManager();
    /** Effect settings put on each layer. */
    public final Map<Layer, BaseView> views = new HashMap<>();
    public String currentId;
    public String actionName;
    public AdError2.PageResult applyCallback;
    public Layer pendingAction;
    public EffectItem handledItem;
    public float panelOffset;
    public int panelPixel;
    public boolean panelShown = true;
    public int page;
    public final RefreshScheduler refreshScheduler = new RefreshScheduler(this);
    public final Repository repository = new Repository();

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

        public AdListener getHandingLayer() {
            Layer layer = layerView.getHandingGroupLayer();
            return layer == null ? null : new AdListener(layer, viewOf(layer));
        }
    }

    /** The stickers on the photo, each with the id of its panel item. */
    public class Model {
        public final Map<Layer, String> ids = new HashMap<>();

        public int getCount() {
            return layerView.getLayers().size();
        }

        /** Adds the sticker as a layer, puts the editor in the given mode, then runs `shown`. */
        public void showEffect(EffectItem effect, Editor editor, int mode, Runnable shown) {
            ids.put(layerView.addSticker(ContextCompat.getDrawable(context, effect.getTarget())), effect.getId());
            editor.setEditMode(mode);
            shown.run();
        }

        public void removeItem(String id) {
            for (Iterator<Map.Entry<Layer, String>> it = ids.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Layer, String> entry = it.next();
                if (entry.getValue().equals(id)) {
                    layerView.getLayers().remove(entry.getKey());
                    it.remove();
                }
            }
            layerView.invalidate();
        }
    }

    /** Puts an effect's settings on a layer: shown while chosen, kept once applied. */
    public class PanelManager {
        public void setItem(BaseView view, String id) {
            Layer layer = layerView.getHandingGroupLayer();
            if (layer != null && view != null) {
                layer.setAlpha(view.alpha);
                layerView.invalidate();
            }
        }

        public void applyItem(Layer layer, String id, BaseView view) {
            if (layer != null && view != null) {
                views.put(layer, view);
                layer.setAlpha(view.alpha);
                layerView.invalidate();
            }
        }

        /** Drops what is shown but not applied. */
        public void removeById(String id, boolean keep) {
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

    /** The refreshed sessions, by id. */
    public static class Repository {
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

    public BaseView viewOf(Layer layer) {
        BaseView view = views.get(layer);
        return view != null ? view : new BaseView();
    }

    public void handleItem(EffectItem effect) {
        handledItem = effect;
    }

    /** Shows the rewarded ad; its reward releases the action waiting behind the gate. */
    public void showRewardAd() {
        RewardedAd.show(() -> {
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
        if (layer instanceof CanvasView) {
            ((CanvasView) layer).drawable = ContextCompat.getDrawable(p.context, target);
            p.model.ids.put(layer, id);
            p.layerView.invalidate();
        }
    }
}
