/*
 * Subclass of the mediation configuration base that answers its app-key query with a value from
 * ConfigStrings.
 */
package org.brilaria.hulk.configuration.impl;

import androidx.annotation.CheckResult;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import org.hulk.mediation.baidu.BaiduConfiguration;

import app.common.strings.codec.ConfigStrings;

@Keep
public class BaiduConfigurationImpl extends BaiduConfiguration {
  @NonNull @CheckResult
  @Override public String getAppKey() {
    // The key is fetched again on each call and is never cached in a field.
    return ConfigStrings.get("");
  }
}
