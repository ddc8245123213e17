/*
 * Declares a contract with a two-string setString and a clear, both left to implementers.
 */
package app.feature.common.support.editor.bridge;

import app.base.contract.BaseContract;

public interface SettingsBridge extends BaseContract {
   public void setString(String configKey, String key);

   public void clear();
}
