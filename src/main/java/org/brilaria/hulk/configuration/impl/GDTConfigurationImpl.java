/*
 * Subclass of the mediation configuration base that answers its app-key query from ConfigStrings.
 */
package org.brilaria.hulk.configuration.impl;

import androidx.annotation.CheckResult;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import org.hulk.mediation.gdtunion.GDTConfiguration;

import app.common.strings.codec.ConfigStrings;

@Keep
public class GDTConfigurationImpl extends GDTConfiguration {
  @NonNull @CheckResult
  @Override public String getAppKey() {
    // The key is looked up again on each call rather than stored.
    return ConfigStrings.get("");
  }
}
