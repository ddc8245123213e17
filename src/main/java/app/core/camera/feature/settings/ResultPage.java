/*
 * Collects the settings for a result screen through chained setters and turns them into one of
 * four fragments, each given its settings as an argument bundle or through a builder. The string
 * setters replace null with "", so values set through them are never null in the bundles.
 * createFragment is the entry point: without effectPage it builds the image fragment; otherwise it
 * first rewrites extraType through getFusionType and then picks the cartoon, fusion or base
 * cartoon fragment. Because that rewrite is stored on the instance, the extraType read by the
 * build methods after createFragment can differ from the value that was set. The callback is only
 * read when the base cartoon fragment reports a toggle.
 */
package app.core.camera.feature.settings;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;

import ads.watermark.fragment.FusionFragment;
import app.common.camera.fragment.CartoonFragment;
import app.core.camera.feature.core.preview.ImageFragment;
import app.ads.dialog.BaseCartoonFragment;
import app.core.camera.feature.dialog.CartoonFragmentBuilder;
import app.core.camera.feature.dialog.ResultStyle;
import app.core.camera.feature.dialog.ToggleListener;
import app.core.camera.feature.dialog.FormatUtils;
import app.config.FeatureConfig;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The fields are public and mutable, and the build methods read them directly, so a value assigned
 * straight to a field goes into the bundles just as a value passed through a setter does.
 */
public final class ResultPage {
   public boolean effectPage;
   public Function1<? super Boolean, Unit> callback;
   public boolean exchangeGender;
   /**
    * Starts at 1. getFusionType treats a count of 2 with "face_fusion" as the multi-face case, and
    * the count is also passed to the fusion fragment and to the base cartoon builder.
    */
   public int faceCount;
   public String formSource;
   public boolean galleryToCamera;
   public boolean hasCate;
   public String imagePath;
   public String keyStr;
   public boolean extraArg2;
   public String extraId;
   public String extraType;
   public boolean extraArg1;
   public int filterId;
   public int editMode;
   public boolean isAutoFinish;
   public String noWaterMarkImagePath;
   public String option;
   public String tag;
   public String version;

   /**
    * Each string field starts non-null, so the bundles carry "" rather than null. option starts as
    * "0" and faceCount as 1, while the booleans, filterId and editMode keep Java's defaults of
    * false and 0, and callback stays null.
    */
   public ResultPage() {
      this.imagePath = "";
      this.noWaterMarkImagePath = "";
      this.keyStr = "";
      this.extraType = "";
      this.version = "";
      this.extraId = "";
      this.faceCount = 1;
      this.formSource = "";
      this.tag = "";
      this.option = "0";
   }

   /**
    * The anonymous toggle listener uses this accessor to read the field at toggle time, so a
    * callback set after the fragment was built is still the one invoked.
    */
   @Nullable
   public static final Function1 getCallback(ResultPage builder) {
      return builder.callback;
   }

   @NotNull
   public final ResultPage setImagePath(@Nullable String imagePath) {
      // Null becomes "", so the field and its "image_path" bundle entry stay non-null. Every
      // string setter below follows the same rule.
      if (imagePath == null) {
         imagePath = "";
      }

      this.imagePath = imagePath;
      return this;
   }

   @NotNull
   public final ResultPage setNoWaterMarkImagePath(@Nullable String noWaterMarkImagePath) {
      if (noWaterMarkImagePath == null) {
         noWaterMarkImagePath = "";
      }

      this.noWaterMarkImagePath = noWaterMarkImagePath;
      return this;
   }

   @NotNull
   public final ResultPage setKeyStr(@Nullable String keyStr) {
      if (keyStr == null) {
         keyStr = "";
      }

      this.keyStr = keyStr;
      return this;
   }

   @NotNull
   public final ResultPage setExtraType(@Nullable String extraType) {
      if (extraType == null) {
         extraType = "";
      }

      this.extraType = extraType;
      return this;
   }

   @NotNull
   public final ResultPage setExtraArg2(@Nullable Boolean extraArg2) {
      // The null check comes before the assignment because storing a null Boolean in the primitive
      // field would unbox it and throw a NullPointerException. Null therefore means false, as in
      // the other Boolean setters.
      if (extraArg2 == null) {
         extraArg2 = Boolean.valueOf(false);
      }

      this.extraArg2 = extraArg2;
      return this;
   }

   @NotNull
   public final ResultPage setExtraId(@Nullable String extraId) {
      if (extraId == null) {
         extraId = "";
      }

      this.extraId = extraId;
      return this;
   }

   @NotNull
   public final ResultPage setHasCate(@Nullable Boolean hasCate) {
      if (hasCate == null) {
         hasCate = Boolean.valueOf(false);
      }

      this.hasCate = hasCate;
      return this;
   }

   @NotNull
   public final ResultPage setFormSource(@Nullable String formSource) {
      if (formSource == null) {
         formSource = "";
      }

      this.formSource = formSource;
      return this;
   }

   @NotNull
   public final ResultPage setFilterId(@Nullable Integer filterId) {
      // A null filter id becomes 0, which matches the field's default.
      if (filterId == null) {
         filterId = 0;
      }

      this.filterId = filterId;
      return this;
   }

   @NotNull
   public final ResultPage setGalleryToCamera(@Nullable Boolean galleryToCamera) {
      if (galleryToCamera == null) {
         galleryToCamera = Boolean.valueOf(false);
      }

      this.galleryToCamera = galleryToCamera;
      return this;
   }

   @NotNull
   public final ResultPage setExchangeGender(@Nullable Boolean exchangeGender) {
      if (exchangeGender == null) {
         exchangeGender = Boolean.valueOf(false);
      }

      this.exchangeGender = exchangeGender;
      return this;
   }

   @NotNull
   public final ResultPage setEditMode(@Nullable Integer editMode) {
      if (editMode == null) {
         editMode = 0;
      }

      this.editMode = editMode;
      return this;
   }

   @NotNull
   public final ResultPage setAutoFinish(@Nullable Boolean isAutoFinish) {
      if (isAutoFinish == null) {
         isAutoFinish = Boolean.valueOf(false);
      }

      this.isAutoFinish = isAutoFinish;
      return this;
   }

   @NotNull
   public final ResultPage setVersion(@Nullable String version) {
      if (version == null) {
         version = "";
      }

      this.version = version;
      return this;
   }

   @NotNull
   public final ResultPage setExtraArg1(@Nullable Boolean extraArg1) {
      if (extraArg1 == null) {
         extraArg1 = Boolean.valueOf(false);
      }

      this.extraArg1 = extraArg1;
      return this;
   }

   @NotNull
   public final ResultPage setFaceCount(@Nullable Integer faceCount) {
      // Null becomes 0 here, not the constructor's default of 1. A count of 0 is neither one face
      // nor the two-face case that getFusionType checks for.
      if (faceCount == null) {
         faceCount = 0;
      }

      this.faceCount = faceCount;
      return this;
   }

   @NotNull
   public final ResultPage setEffectPage(@Nullable Boolean effectPage) {
      if (effectPage == null) {
         effectPage = Boolean.valueOf(false);
      }

      this.effectPage = effectPage;
      return this;
   }

   @NotNull
   public final ResultPage setTag(@Nullable String tag) {
      if (tag == null) {
         tag = "";
      }

      this.tag = tag;
      return this;
   }

   @NotNull
   public final ResultPage setOption(@Nullable String option) {
      // Null becomes "", which differs from the constructor's default of "0".
      if (option == null) {
         option = "";
      }

      this.option = option;
      return this;
   }

   @NotNull
   public final ResultPage setCallback(@Nullable Function1<? super Boolean, Unit> callback) {
      // Null is stored as it is. The toggle listener checks for null before invoking, so clearing
      // the callback just means toggles are no longer forwarded.
      this.callback = callback;
      return this;
   }

   /**
    * Reads the fields when it is called, so setters called afterwards do not affect the fragment
    * it returned.
    */
   @NotNull
   public final ImageFragment createImageFragment() {
      ImageFragment frg = new ImageFragment();
      // filterId is passed under the "filter_id" key. Extra type, version and the fusion fields
      // are not passed to this fragment.
      frg.setArguments(BundleKt.bundleOf(new Pair[]{
         TuplesKt.to("image_path", this.imagePath),
         TuplesKt.to("no_water_mark_image_path", this.noWaterMarkImagePath),
         TuplesKt.to("key_str", this.keyStr),
         TuplesKt.to("form_source", this.formSource),
         TuplesKt.to("filter_id", this.filterId),
         TuplesKt.to("gallery_to_camera", this.galleryToCamera),
         TuplesKt.to("EDIT_MODE", this.editMode),
         TuplesKt.to("isAutoFinish", this.isAutoFinish)
      }));
      return frg;
   }

   // Without effectPage the plain image fragment is used; otherwise the fragment follows the resolved extra type.
   @NotNull
   public final Fragment createFragment() {
      if (!this.effectPage) {
         return this.createImageFragment();
      } else {
         // Writes the resolved type back into extraType before branching, so the chosen fragment
         // and its bundle get the resolved name. For example, "younger" with version "2" becomes
         // "younger_fusion", which gives a FusionFragment outside the alpha configuration. A
         // second call gives the same result, because a resolved name maps to itself in
         // getFusionType.
         this.extraType = this.getFusionType();
         // "photo_age" is tested first and is never a fusion type, so it always gets a
         // CartoonFragment. Any type that is neither "photo_age" nor a fusion type, including "",
         // falls through to the base cartoon fragment.
         return Intrinsics.areEqual(this.extraType, "photo_age")
            ? this.createCartoonFragment()
            : (this.isFusionType(this.extraType) ? this.createFusionFragment() : this.createBaseCartoonFragment());
      }
   }

   /**
    * Builds the fallback fragment through CartoonFragmentBuilder from most of the fields. version,
    * filterId, editMode, galleryToCamera and isAutoFinish are not passed.
    */
   @NotNull
   public final BaseCartoonFragment createBaseCartoonFragment() {
      CartoonFragmentBuilder builder = new CartoonFragmentBuilder();
      builder.setExtraType(this.extraType);
      builder.setStyle(new ResultStyle());
      builder.setOnToggle(new ToggleListener() {
         @Override
         public void onToggle(boolean open) {
            // Runs the base listener's own handling first, then forwards the new state to the
            // stored callback, if one is set.
            super.onToggle(open);
            Function1 toggleCallback = ResultPage.getCallback(ResultPage.this);
            if (toggleCallback != null) {
               toggleCallback.invoke(open);
            }

         }
      });
      // The format is looked up in FormatUtils by the current extraType, which is already the
      // resolved name when createFragment ran first.
      builder.setFormat(FormatUtils.getFormat(this.extraType));
      builder.setFormSource(this.formSource);
      // extraArg1 is handed to the builder's setFusion.
      builder.setFusion(this.extraArg1);
      builder.setKeyStr(this.keyStr);
      builder.setExtraArg2(this.extraArg2);
      // The album flag is true only when noWaterMarkImagePath is exactly "come_from_album", and
      // imagePath is passed with it. The same comparison produces "extra_arg3" in the other two
      // bundles.
      builder.setComeFromAlbum(Intrinsics.areEqual("come_from_album", this.noWaterMarkImagePath), this.imagePath);
      builder.setHasCate(this.hasCate);
      builder.setExchangeGender(this.exchangeGender);
      builder.setExtraId(this.extraId);
      builder.setFaceCount(this.faceCount);
      builder.setTag(this.tag);
      builder.setOption(this.option);
      return builder.build();
   }

   // Maps the extra type and version to the fusion variant; a two-face "face_fusion" also updates the stored type.
   @NotNull
   public final String getFusionType() {
      // Only versions "2" and "3" of "grow_old" and "younger" are renamed. For example, "grow_old"
      // with "3" gives "old_fusion_v3", while "grow_old" with "" or "1" is returned unchanged.
      if (Intrinsics.areEqual(this.extraType, "grow_old") && Intrinsics.areEqual("2", this.version)) {
         return "old_fusion";
      } else if (Intrinsics.areEqual(this.extraType, "grow_old") && Intrinsics.areEqual("3", this.version)) {
         return "old_fusion_v3";
      } else {
         // The "face_fusion" branch is the only one with a side effect. With faceCount 2 it
         // assigns "multi_face_fusion" to extraType and returns it; with any other count,
         // "face_fusion" is returned unchanged.
         return Intrinsics.areEqual(this.extraType, "younger") && Intrinsics.areEqual("2", this.version)
            ? "younger_fusion"
            : (
               Intrinsics.areEqual(this.extraType, "younger") && Intrinsics.areEqual("3", this.version)
                  ? "younger_fusion_v3"
                  : (Intrinsics.areEqual(this.extraType, "face_fusion") && this.faceCount == 2 ? (this.extraType = "multi_face_fusion") : this.extraType)
            );
      }
   }

   /**
    * Which types count as fusion depends on FeatureConfig.isOptionAlpha(). When it returns true,
    * only "face_fusion" and "multi_face_fusion" count, so a resolved "old_fusion" goes to the base
    * cartoon fragment instead of FusionFragment.
    */
   public final boolean isFusionType(String extraType) {
      return FeatureConfig.isOptionAlpha()
         ? Intrinsics.areEqual(extraType, "face_fusion") || Intrinsics.areEqual(extraType, "multi_face_fusion")
         : (
            Intrinsics.areEqual(extraType, "face_fusion")
               || Intrinsics.areEqual(extraType, "old_fusion")
               || Intrinsics.areEqual(extraType, "younger_fusion")
               || Intrinsics.areEqual(extraType, "old_fusion_v3")
               || Intrinsics.areEqual(extraType, "younger_fusion_v3")
               || Intrinsics.areEqual(extraType, "multi_face_fusion")
         );
   }

   /**
    * createFragment picks this only for "photo_age", so "extra_type" in the bundle is always
    * "photo_age" on that path. Unlike the fusion bundle, it leaves out the face count, the extra
    * id, hasCate and exchange_gender.
    */
   @NotNull
   public final CartoonFragment createCartoonFragment() {
      CartoonFragment frg = new CartoonFragment();
      frg.setArguments(
         BundleKt.bundleOf(
            new Pair[]{
               TuplesKt.to("image_path", this.imagePath),
               TuplesKt.to("key_str", this.keyStr),
               TuplesKt.to("form_source", this.formSource),
               TuplesKt.to("extra_type", this.extraType),
               TuplesKt.to("extra_arg1", this.extraArg1),
               TuplesKt.to("extra_arg2", this.extraArg2),
               TuplesKt.to("extra_arg3", Intrinsics.areEqual("come_from_album", this.noWaterMarkImagePath))
            }
         )
      );
      return frg;
   }

   /**
    * Carries the fullest bundle of the three: it adds "extra_id", "hasCate", "exchange_gender" and
    * "face_count" to the cartoon fragment's entries. Its "extra_type" holds the resolved fusion
    * name, such as "multi_face_fusion".
    */
   @NotNull
   public final FusionFragment createFusionFragment() {
      FusionFragment frg = new FusionFragment();
      frg.setArguments(
         BundleKt.bundleOf(
            new Pair[]{
               TuplesKt.to("image_path", this.imagePath),
               TuplesKt.to("key_str", this.keyStr),
               TuplesKt.to("form_source", this.formSource),
               TuplesKt.to("extra_type", this.extraType),
               TuplesKt.to("extra_arg1", this.extraArg1),
               TuplesKt.to("extra_arg2", this.extraArg2),
               TuplesKt.to("extra_id", this.extraId),
               TuplesKt.to("hasCate", this.hasCate),
               TuplesKt.to("exchange_gender", this.exchangeGender),
               TuplesKt.to("face_count", this.faceCount),
               TuplesKt.to("extra_arg3", Intrinsics.areEqual("come_from_album", this.noWaterMarkImagePath))
            }
         )
      );
      return frg;
   }
}
