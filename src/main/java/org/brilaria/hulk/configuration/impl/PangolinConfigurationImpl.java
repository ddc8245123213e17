/*
 * Subclass of the mediation configuration base that supplies its app key from ConfigStrings.
 */
package org.brilaria.hulk.configuration.impl;

import androidx.annotation.CheckResult;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import org.hulk.mediation.pangolin.PangolinConfiguration;

import app.common.strings.codec.ConfigStrings;

@Keep
public class PangolinConfigurationImpl extends PangolinConfiguration {
  @CheckResult
  @NonNull @Override
  public String getAppKey() {
    // The key is looked up again on every call, so no field holds it.
    return ConfigStrings.get("");
  }
}
