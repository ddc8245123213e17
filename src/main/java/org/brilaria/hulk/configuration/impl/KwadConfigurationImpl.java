/*
 * Subclass of the mediation configuration base that answers its app-key query from ConfigStrings.
 */
package org.brilaria.hulk.configuration.impl;

import androidx.annotation.CheckResult;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import org.hulk.mediation.kwad.KwadConfiguration;

import app.common.strings.codec.ConfigStrings;

@Keep
public class KwadConfigurationImpl extends KwadConfiguration {
  @NonNull @CheckResult
  @Override public String getAppKey() {
    // The key is read again on each call rather than cached.
    return ConfigStrings.get("");
  }
}
