/*
 * Subclass of the mediation configuration base that supplies its app id from ConfigStrings.
 */
package org.brilaria.hulk.configuration.impl;

import androidx.annotation.CheckResult;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import org.hulk.mediation.gromore.GroMoreConfiguration;

import app.common.strings.codec.ConfigStrings;

@Keep
public class GroMoreConfigurationImpl extends GroMoreConfiguration {
  @NonNull @CheckResult
  @Override public String getAppId() {
    // The id is fetched again on every call and is never kept in a field.
    return ConfigStrings.get("");
  }
}
