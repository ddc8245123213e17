/*
 * Turns page picks on a cutout sub-page into calls on its CutoutPresenter, loading the page at
 * once or first gating it behind a reward ad. selectPage picks one of three paths: replace mode
 * loads straight away, a paid page still under a reward lock is parked in pendingPage while an ad
 * plays, and any other page loads directly. When the ad pays out, rewardListener takes pendingPage
 * through the same steps: load it, show it in the page view, store it in backing, and select it in
 * the page list. backing holds the page last shown, and selectPage uses it to ignore a repeat pick
 * of the same id. onShow registers the listener and binds the canvas and layer list to the
 * presenter's data.
 */
package app.camera.editor.ui;

import app.ads.lib.core.base.reward.RewardedAds;
import app.camera.editor.common.AppConfig;
import app.camera.editor.feature.analytics.PageStats;
import app.camera.editor.feature.cutout.page.CutoutSubPage;
import app.camera.editor.feature.cutout.page.CutoutWindow;
import app.camera.editor.feature.data.model.template.page.PageItem;
import app.store.lib.template.unlock.core.UnlockStore;

public class PageSlot implements CutoutSubPage {
   /**
    * Almost all state and UI are reached through static accessors on this presenter rather than
    * held here.
    */
   public final CutoutPresenter presenter;
   /**
    * Set only by the locked branch of selectPage, and read by rewardListener once the ad pays out.
    */
   public PageItem pendingPage;
   public RewardedAds.Listener rewardListener;
   /**
    * Null until a load succeeds, onShow copies a launch page into it, or getCurrentPage reads the
    * list's selection.
    */
   public PageItem backing;

   public PageSlot(final CutoutPresenter presenter) {
      this.presenter = presenter;
      this.backing = null;
      this.pendingPage = null;
      // Runs once a reward ad has been watched: loads the page that was waiting for it
      this.rewardListener = new RewardedAds.Listener() {
         @Override
         public void onRewarded() {
            // In replace mode the waiting page is only flagged as rewarded, with no unlock
            // recorded in UnlockStore.
            if (CutoutPresenter.isReplaceMode(PageSlot.this.presenter)) {
               if (PageSlot.getPendingPage(PageSlot.this) != null) {
                  PageSlot.getPendingPage(PageSlot.this).setRewarded(true);
                  // The callback reads pendingPage again when the load reports back, not when the
                  // load was requested.
                  CutoutPresenter.loadPage(PageSlot.this.presenter, PageSlot.getPendingPage(PageSlot.this), (success) -> {
                     if (success) {
                        if (CutoutPresenter.getPageView(PageSlot.this.presenter) != null) {
                           CutoutPresenter.getPageView(PageSlot.this.presenter).showPage(PageSlot.getPendingPage(PageSlot.this));
                        }

                        PageSlot.setBacking(PageSlot.this, PageSlot.getPendingPage(PageSlot.this));
                        CutoutPresenter.getPageList(PageSlot.this.presenter).select(PageSlot.getPendingPage(PageSlot.this));
                     }

                  });
                  CutoutPresenter.showLoading(PageSlot.this.presenter);
               }
            } else if (PageSlot.getPendingPage(PageSlot.this) != null) {
               // Premium users skip the stored unlock, but the page is still loaded below.
               if (!AppConfig.isPremiumUser()) {
                  // Records the id in UnlockStore and also flags the item itself, so both the
                  // store and this instance report it unlocked.
                  UnlockStore.markUnlocked(PageSlot.getPendingPage(PageSlot.this).getId());
                  PageSlot.getPendingPage(PageSlot.this).setUnlocked(true);
               }

               CutoutPresenter.loadPage(PageSlot.this.presenter, PageSlot.getPendingPage(PageSlot.this), (success) -> {
                  if (success) {
                     if (CutoutPresenter.getPageView(PageSlot.this.presenter) != null) {
                        CutoutPresenter.getPageView(PageSlot.this.presenter).showPage(PageSlot.getPendingPage(PageSlot.this));
                     }

                     PageSlot.setBacking(PageSlot.this, PageSlot.getPendingPage(PageSlot.this));
                     CutoutPresenter.getPageList(PageSlot.this.presenter).select(PageSlot.getPendingPage(PageSlot.this));
                  }

               });
               CutoutPresenter.showLoading(PageSlot.this.presenter);
            }
         }
      };
   }

   public static PageItem getBacking(PageSlot slot) {
      return slot.backing;
   }

   public static PageItem getPendingPage(PageSlot slot) {
      return slot.pendingPage;
   }

   /**
    * Returns the page it stored.
    */
   public static PageItem setBacking(PageSlot slot, PageItem page) {
      slot.backing = page;
      return page;
   }

   @Override
   public PageItem getCurrentPage() {
      // Each call replaces backing with the list's current selection, discarding whatever
      // selectPage or onShow stored.
      this.backing = CutoutPresenter.getPageList(this.presenter).getSelected();
      return this.backing;
   }

   @Override
   public void selectPage(PageItem page) {
      // Example: with backing id "a", picking another item with id "a" returns here, so no
      // listener call and no load happen. page must be non-null whenever backing is set.
      if (this.backing != null && this.backing.getId().equals(page.getId())) {
         return;
      }

      if (CutoutPresenter.getSelectionListener(this.presenter) != null) {
         CutoutPresenter.getSelectionListener(this.presenter).onPageChosen(page);
      }

      if (CutoutPresenter.isReplaceMode(this.presenter)) {
         // Registers the listener before loading, so a reward reached from the replace flow lands
         // in rewardListener.
         CutoutPresenter.setRewardListener(this.presenter, this.rewardListener);
         CutoutPresenter.loadPage(this.presenter, page, (success) -> {
            if (success) {
               this.backing = page;
               // A page that is not free marks the presenter as showing a paid page.
               CutoutPresenter.setPaidPage(this.presenter, !page.isFree());
               if (CutoutPresenter.getPageView(this.presenter) != null) {
                  CutoutPresenter.getPageView(this.presenter).showPage(this.backing);
                  // Only the replace path refreshes the view, and it skips that while the
                  // presenter reports refresh paused.
                  if (!CutoutPresenter.isRefreshPaused(this.presenter)) {
                     CutoutPresenter.getPageView(this.presenter).refresh();
                  }
               }

               CutoutPresenter.getPageList(this.presenter).select(page);
            }

         });
         CutoutPresenter.showLoading(this.presenter);
      } else if (!page.isFree() && RewardedAds.REWARD_LOCKS.isLocked(page.getId())) {
         // Locked page: keep it aside and show a reward ad first
         this.pendingPage = page;
         // The id and ad labels are stored on the presenter before showRewardAd is called.
         CutoutPresenter.setPendingTemplateId(this.presenter, page.getId());
         CutoutPresenter.setAdScene(this.presenter, "temp_cutout");
         CutoutPresenter.setAdUnitKey(this.presenter, "TEMPLATE_CUT_Reward");
         CutoutPresenter.showRewardAd(this.presenter, this.rewardListener);
      } else {
         // Free pages, and paid pages with no reward lock, load directly with no view refresh.
         CutoutPresenter.loadPage(this.presenter, page, (success) -> {
            if (success) {
               this.backing = page;
               CutoutPresenter.setPaidPage(this.presenter, !page.isFree());
               if (CutoutPresenter.getPageView(this.presenter) != null) {
                  CutoutPresenter.getPageView(this.presenter).showPage(this.backing);
               }

               CutoutPresenter.getPageList(this.presenter).select(page);
            }

         });
         CutoutPresenter.showLoading(this.presenter);
      }
   }

   @Override
   public void onDismiss() {
      // Dismissal is handed to the presenter, while close goes through CutoutWindow instead.
      CutoutPresenter.dismissSubPage(this.presenter);
   }

   @Override
   public boolean inReplaceMode() {
      return CutoutPresenter.isReplaceMode(this.presenter);
   }

   @Override
   public void onAddPerson() {
      CutoutPresenter.setAddingPerson(this.presenter, true);
      CutoutPresenter.openPersonPicker(this.presenter);
      CutoutPresenter.logClick(this.presenter, "add_person");
   }

   @Override
   public void close() {
      CutoutWindow.dismiss(this);
   }

   @Override
   public void onShow() {
      CutoutPresenter.setRewardListener(this.presenter, this.rewardListener);
      CutoutPresenter.setSubPageShown(this.presenter, true);
      CutoutPresenter.setPanelType(this.presenter, 6);
      // A launch page becomes backing, so a later pick of that same id is ignored by selectPage.
      if (CutoutPresenter.getLaunchData(this.presenter) != null && CutoutPresenter.getLaunchData(this.presenter).page != null) {
         this.backing = CutoutPresenter.getLaunchData(this.presenter).page;
      }

      // The canvas gets the image before the list binds the layers to that same canvas.
      CutoutPresenter.getCanvasView(this.presenter).setSource(CutoutPresenter.getImageSource(this.presenter).getImage());
      CutoutPresenter.getPageList(this.presenter).bindLayers(CutoutPresenter.getLayerManager(this.presenter).getLayersList(), CutoutPresenter.getCanvasView(this.presenter));
      // Each id is passed as null when its info object is missing, so the log call never
      // dereferences a null info.
      PageStats.logPageShow("cutout_sub_page", CutoutPresenter.getTemplateInfo(this.presenter) != null ? CutoutPresenter.readTemplateInfo(this.presenter).templateId : null, CutoutPresenter.getCategoryInfo(this.presenter) != null ? CutoutPresenter.readCategoryInfo(this.presenter).categoryId : null, "template", null, null, CutoutPresenter.getSourceInfo(this.presenter) != null ? CutoutPresenter.readSourceInfo(this.presenter).sourceId : null, CutoutPresenter.getMaterialInfo(this.presenter) != null ? CutoutPresenter.readMaterialInfo(this.presenter).materialId : null, 0L, 0L);
   }
}
