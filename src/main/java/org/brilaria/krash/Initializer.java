/*
 * A content provider used only for its creation hook: when the platform creates it, onCreate casts
 * the context to Application and runs one bootstrap sequence. Every data method null-checks its
 * uri, then returns null or zero.
 */
package org.brilaria.krash;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.RestrictTo;

import app.common.strings.codec.ConfigStrings;

import kotlin.jvm.internal.Intrinsics;

import base.core.drawable.preload.Preloader;
import base.core.drawable.preload.Starter;
import base.core.drawable.preload.Warmup;

/**
 * A {@link ContentProvider} subclass.
 */
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public final class Initializer extends ContentProvider {

  // A single shared Bootstrap that onCreate calls, and that other code can also reach.
  public static final Bootstrap sInstance = new Bootstrap();

  public static final class Bootstrap {

    public Bootstrap() {}

    /**
     * Runs three steps in a fixed order: preload, then warmup, then start. The application is only
     * null-checked and is passed to none of them.
     */
    public final void init(Application application) {
      Intrinsics.checkNotNull(application, ConfigStrings.get(""));
      Preloader.instance.init();
      Warmup.instance.init();
      Starter.instance.start();
    }
  }

  @Override
  public boolean onCreate() {
    Context context = getContext();
    if (null == context) {
      throw new IllegalStateException(ConfigStrings.get(""));
    }
    // Assumes the provider's context is the Application itself; any other Context type throws
    // ClassCastException here.
    Application application = (Application) context;
    sInstance.init(application);
    return true;
  }

  @Override
  public Uri insert(Uri uri, ContentValues contentValues) {
    Intrinsics.checkNotNull(uri, ConfigStrings.get(""));
    return null;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    Intrinsics.checkNotNull(uri, ConfigStrings.get(""));
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues contentValues, String selection,
      String[] selectionArgs) {
    Intrinsics.checkNotNull(uri, ConfigStrings.get(""));
    return 0;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    Intrinsics.checkNotNull(uri, ConfigStrings.get(""));
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    Intrinsics.checkNotNull(uri, ConfigStrings.get(""));
    return null;
  }
}
