/*
 * Holds typed references to the views of a camera overlay layout with a FrameLayout root. There is
 * no inflate here: callers pass an already inflated view to bind, which looks up four children by
 * id in a fixed order and builds the binding only when all of them exist.
 */
package app.registry.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.privacy.ViewIds;

public final class CameraOverlayBinding implements ViewBinding {

  @NonNull public final FrameLayout rootView;

  @NonNull public final ImageView imageNegative;

  @NonNull public final FrameLayout imageParent;

  @NonNull public final ImageView imagePositive;

  @NonNull public final FrameLayout rotate;

  public CameraOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageNegative, @NonNull FrameLayout imageParent,
      @NonNull ImageView imagePositive, @NonNull FrameLayout rotate) {
    this.rootView = rootView;
    this.imageNegative = imageNegative;
    this.imageParent = imageParent;
    this.imagePositive = imagePositive;
    this.rotate = rotate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraOverlayBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor, so only the first
    // missing view is reported; e.g. if imageParent is absent, id is still ViewIds.image_parent
    // when the error is built.
    missingId: {
      id = ViewIds.imageNegative;
      ImageView imageNegative = (ImageView) rootView.findViewById(id);
      if (imageNegative == null) {
        break missingId;
      }

      id = ViewIds.image_parent;
      FrameLayout imageParent = (FrameLayout) rootView.findViewById(id);
      if (imageParent == null) {
        break missingId;
      }

      id = ViewIds.imagePositive;
      ImageView imagePositive = (ImageView) rootView.findViewById(id);
      if (imagePositive == null) {
        break missingId;
      }

      id = ViewIds.rotate;
      FrameLayout rotate = (FrameLayout) rootView.findViewById(id);
      if (rotate == null) {
        break missingId;
      }

      // An unchecked cast: a root that is not a FrameLayout fails here with ClassCastException.
      return new CameraOverlayBinding((FrameLayout) rootView, imageNegative, imageParent,
          imagePositive, rotate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
