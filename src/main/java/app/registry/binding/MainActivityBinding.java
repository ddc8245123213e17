/*
 * Wraps the main screen layout in a holder of typed view references: a banner pager, its
 * indicator, a top bar and five image views. inflate builds the layout detached, adds it to the
 * parent only on request, then passes the root to bind, which resolves eight children by id in a
 * fixed order and stops at the first one missing.
 */
package app.registry.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

import app.privacy.LayoutIds;
import app.privacy.ViewIds;

public final class MainActivityBinding implements ViewBinding {

  @NonNull public final RelativeLayout rootView;

  @NonNull public final BannerViewPager bannerView;

  @NonNull public final ImageView beautifulFrame;

  @NonNull public final ImageView camera;

  @NonNull public final ImageView compare;

  @NonNull public final IndicatorView indicatorView;

  @NonNull public final ImageView setting;

  @NonNull public final ImageView specialEffects;

  @NonNull public final RelativeLayout topBar;

  public MainActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull BannerViewPager bannerView, @NonNull ImageView beautifulFrame,
      @NonNull ImageView camera, @NonNull ImageView compare, @NonNull IndicatorView indicatorView,
      @NonNull ImageView setting, @NonNull ImageView specialEffects,
      @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.beautifulFrame = beautifulFrame;
    this.camera = camera;
    this.compare = compare;
    this.indicatorView = indicatorView;
    this.setting = setting;
    this.specialEffects = specialEffects;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater ignores the root element's layout_ attributes, since
    // there is no container to build layout params for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root; with true LayoutInflater would return
    // parent instead, and bind would search and cast the wrong view.
    View root = inflater.inflate(LayoutIds.nc_camera_activity_main, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A missing child jumps past the constructor to the error below; e.g. if compare is absent,
    // lookups stop there, indicatorView and later ones are never queried, and id names compare.
    missingId: {
      id = ViewIds.banner_view;
      BannerViewPager bannerView = (BannerViewPager) rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      id = ViewIds.beautifulFrame;
      ImageView beautifulFrame = (ImageView) rootView.findViewById(id);
      if (beautifulFrame == null) {
        break missingId;
      }

      id = ViewIds.camera;
      ImageView camera = (ImageView) rootView.findViewById(id);
      if (camera == null) {
        break missingId;
      }

      id = ViewIds.compare;
      ImageView compare = (ImageView) rootView.findViewById(id);
      if (compare == null) {
        break missingId;
      }

      id = ViewIds.indicator_view;
      IndicatorView indicatorView = (IndicatorView) rootView.findViewById(id);
      if (indicatorView == null) {
        break missingId;
      }

      id = ViewIds.setting;
      ImageView setting = (ImageView) rootView.findViewById(id);
      if (setting == null) {
        break missingId;
      }

      id = ViewIds.specialEffects;
      ImageView specialEffects = (ImageView) rootView.findViewById(id);
      if (specialEffects == null) {
        break missingId;
      }

      id = ViewIds.top_bar;
      RelativeLayout topBar = (RelativeLayout) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout unchecked, so a different root type throws
      // ClassCastException.
      return new MainActivityBinding((RelativeLayout) rootView, bannerView, beautifulFrame, camera,
          compare, indicatorView, setting, specialEffects, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException, carrying the resource name from
    // getResourceName in package:type/name form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
