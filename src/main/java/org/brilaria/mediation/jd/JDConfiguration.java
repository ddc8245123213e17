/*
 * Abstract holder for an app id with one lazily created shared instance: getInstance loads an
 * implementation by its class name, checks that it is a subclass, and caches it.
 */
package org.brilaria.mediation.jd;

import androidx.annotation.CheckResult;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;

import app.common.strings.codec.ConfigStrings;

@Keep
public abstract class JDConfiguration {

  @Nullable public static volatile JDConfiguration sJDConfiguration;
  @NonNull public static final Object mLock = new Object();
  public static final String IMPL_CLASS_QUALIFIED_NAME =
      ConfigStrings.get("");
  public static final String PARENT_CLASS_QUALIFIED_NAME =
      ConfigStrings.get("");

  @Keep
  @NonNull
  public static JDConfiguration getInstance() {
    // The volatile field lets reads skip the lock once it is set, and the second check inside the
    // lock stops two threads from each creating an instance.
    if (null == sJDConfiguration) {
      synchronized (mLock) {
        if (null == sJDConfiguration) {
          try {
            Class<?> clazz = Class.forName(IMPL_CLASS_QUALIFIED_NAME);
            Object o = clazz.newInstance();
            Preconditions.checkArgument(o instanceof JDConfiguration, ConfigStrings.get(""));
            sJDConfiguration = (JDConfiguration) o;
          } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            // The field stays null after a failure, so a later call tries again.
            throw new RuntimeException(e);
          }
        }
      }
    }
    return sJDConfiguration;
  }

  @CheckResult
  @Keep
  public abstract @NonNull String getAppId();
}
