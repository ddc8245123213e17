/*
 * Subclass of the default configuration base that supplies its strategy URL from ConfigStrings.
 */
package org.brilaria.hulk.configuration.impl;

import androidx.annotation.CheckResult;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.common.strings.codec.ConfigStrings;

import base.ui.drawable.ad.DefaultConfiguration;

@Keep
public class DefaultConfigurationImpl extends DefaultConfiguration {
  @CheckResult
  @NonNull @Override
  public String getStrategyUrl() {
    // The URL is looked up again on every call, so no field holds it.
    return ConfigStrings.get("");
  }
}
