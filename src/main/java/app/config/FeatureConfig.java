/*
 * Static accessors for remote-configured settings: each call asks RemoteConfig for one key with a
 * default, so a value changes as soon as the remote source does. Several numeric getters replace
 * out-of-range results with their default, and a few boolean getters first require
 * AppHost.isOptionMu() to be true. The class keeps no state of its own, and the methods need no
 * particular call order.
 */
package app.config;

import lib.host.ApiResponse.AppHost;
import lib.remote.ApiResponse.RemoteConfig;

public class FeatureConfig {

    public static int getRetryCount() {
        // Zero or negative values fall back to 5 (for example -2 gives 5), but there is no upper
        // limit, unlike getMaxRetries.
        int v = RemoteConfig.getInt("g9mdv", 5);
        return v > 0 ? v : 5;
    }

    public static int getCacheLimit() {
        // Returned as is, so zero or negative values reach callers.
        return RemoteConfig.getInt("rGx9gmk", 500);
    }

    // Never below 1
    public static int getAtLeastOneSetting() {
        // A remote 0 or -7 becomes 1 here, while 40 passes through unchanged.
        return Math.max(RemoteConfig.getInt("XHJmDxN", 1), 1);
    }

    public static int getMaxRetries() {
        int v = RemoteConfig.getInt("CaAeOrM", 4);
        // Only 1 to 999 inclusive is kept, so 1000 or 0 both yield 4.
        return (v >= 1 && v <= 999) ? v : 4;
    }

    public static int getMaxItemCount() {
        return RemoteConfig.getInt("iHeqWUs", 10);
    }

    public static boolean isSubscriptionActive() {
        // Delegates to the host's flag, not to this class's own isOptionMu, which reads a separate
        // remote key.
        return AppHost.isOptionMu();
    }

    /**
     * These three return constants and never consult RemoteConfig.
     */
    public static final boolean isAlwaysTrue() { return true; }

    public static boolean isAlwaysFalseB() { return false; }

    public static boolean isAlwaysOff() { return false; }

    // The premium flags are only read while the host reports an active subscription
    public static boolean isPremiumFeatureOn() {
        return AppHost.isOptionMu() && RemoteConfig.getInt("wHGbpxM", 0) == 1;
    }

    // Not blocked without an active subscription; otherwise the remote flag decides
    public static boolean isNotBlocked() {
        return !AppHost.isOptionMu() || RemoteConfig.getInt("WYG5vL", 1) == 1;
    }

    public static boolean isPremiumAddOnOn() {
        // Because && short-circuits, the remote key is consulted only when the host flag is true.
        return AppHost.isOptionMu() && RemoteConfig.getInt("EHo4KrP", 0) == 1;
    }

    public static boolean isSecondaryPremiumOn() {
        return AppHost.isOptionMu() && RemoteConfig.getInt("yzlptL", 0) == 1;
    }

    public static boolean isFallbackEnabled() {
        // Always false, since isDefaultDisabled returns a constant false.
        return isDefaultDisabled();
    }

    public static final boolean isFeatureLocked() {
        return RemoteConfig.getInt("aUtknM", 0) == 1;
    }

    public static boolean isDefaultDisabled() { return false; }

    public static boolean isOptionChi() { return RemoteConfig.getInt("VGDBs7p", 1) == 1; }

    // 默认 false
    public static boolean isOptionOmega() { return RemoteConfig.getInt("tGwmPO7", 0) == 1; }

    /**
     * Tests != 0 rather than == 1, so a remote 2 or -1 counts as true here but would count as
     * false in the == 1 getters.
     */
    public static boolean isOptionAlt2() { return RemoteConfig.getInt("SGr2yGc", 1) != 0; }

    public static boolean isOptionAlt() { return RemoteConfig.getInt("La2vr74", 0) == 1; }

    public static boolean isOptionGamma() { return RemoteConfig.getInt("ZjTxFh", 1) == 1; }

    public static boolean isOptionSigma() { return RemoteConfig.getInt("gHua9iz", 0) == 1; }

    // 默认 false
    public static boolean isOptionPsi() { return RemoteConfig.getInt("XEg5tv", 0) == 1; }

    // 默认 true
    public static boolean isOptionXi() { return RemoteConfig.getInt("Ba4BmD0", 1) == 1; }

    // 默认 false
    public static boolean isOptionNu() { return RemoteConfig.getInt("GHuQYcE", 0) == 1; }

    // 默认 true
    public static boolean isOptionMu() { return RemoteConfig.getInt("3afuLSj", 1) == 1; }

    public static boolean isOptionSigmaB() { return RemoteConfig.getInt("GHKLrUi", 0) == 1; }

    public static boolean isOptionLambda() { return RemoteConfig.getInt("5Gm1GC4", 0) == 1; }

    public static int getPositiveOrDefaultD(int defaultValue) {
        int v = RemoteConfig.getInt("sG0CU8x", defaultValue);
        // The caller's default serves both as the remote fallback and as the replacement for
        // values below 1. A default of 0 is therefore returned unchanged: default 0 with remote -3
        // gives 0.
        return v >= 1 ? v : defaultValue;
    }

    public static int getPositiveOrDefaultC(int defaultValue) {
        int v = RemoteConfig.getInt("bPcwRgV", defaultValue);
        return v >= 1 ? v : defaultValue;
    }

    public static boolean isOptionOmicron() { return RemoteConfig.getInt("lPpx4Tg", 1) != 0; }

    public static boolean isOptionTau() { return RemoteConfig.getInt("PHk9KuB", 0) == 1; }

    public static boolean isOptionUpsilon() { return RemoteConfig.getInt("HG7oxq2", 1) == 1; }

    public static boolean isOptionPhi() { return RemoteConfig.getInt("vGrf3Dl", 0) == 1; }

    public static boolean isOptionKappa() { return RemoteConfig.getInt("eGPSBpn", 1) == 1; }

    public static long getRequestTimeoutMillis() {
        // Neither timeout is range-checked, so a zero or negative long is passed through.
        return RemoteConfig.getLong("HHgJzqb", 25000L);
    }

    public static long getConnectTimeoutMillis() {
        return RemoteConfig.getLong("PGhTK11", 3000L);
    }

    public static boolean isOptionEta() { return RemoteConfig.getInt("0aW48yn", 1) != 0; }

    public static boolean isOptionZeta() { return RemoteConfig.getInt("NHvcTrg", 0) == 1; }

    public static boolean isOptionEpsilon() { return RemoteConfig.getInt("LP1u5sH", 0) == 1; }

    public static int getBatchSize() {
        // Unvalidated, unlike getPageSize.
        return RemoteConfig.getInt("EYhOs7", 5);
    }

    public static int getDelayMillis() {
        int v = RemoteConfig.getInt("qa8Pcjd", 3000);
        // Only 1 to 5000 is kept: 6000 and 0 both give 3000.
        return (v > 0 && v <= 5000) ? v : 3000;
    }

    public static boolean isOptionIota() {
        return RemoteConfig.getInt("aPe3j0m", 0) == 1;
    }

    public static boolean isOptionRho() { return RemoteConfig.getInt("UGzNdIX", 1) != 0; }

    public static boolean isOptionAlpha() { return RemoteConfig.getInt("eaViyux", 0) == 1; }

    public static boolean isOptionTheta() { return RemoteConfig.getInt("jHa0T7J", 1) == 1; }

    public static boolean isOptionBeta() { return RemoteConfig.getInt("FGOdcmw", 0) == 1; }


    public static int getPositiveOrDefault(int defaultValue) {
        int v = RemoteConfig.getInt("vPLwcWs", defaultValue);
        return v >= 1 ? v : defaultValue;
    }

    // 默认 true
    public static boolean isOptionDelta() {
        return RemoteConfig.getInt("TakoaqR", 1) != 0;
    }

    public static int getPositiveOrDefaultB(int defaultValue) {
        int v = RemoteConfig.getInt("FGF3DJ9", defaultValue);
        return v >= 1 ? v : defaultValue;
    }

    public static int getLevelSetting() {
        int v = RemoteConfig.getInt("3b2g9W", 0);
        // Anything outside 0 to 10 becomes 0; for example 11 gives 0.
        return (v >= 0 && v <= 10) ? v : 0;
    }

    public static String getStringSettingA() { return RemoteConfig.getString("gGZTVGj", ""); }


    public static String getStringSettingB() { return RemoteConfig.getString("TagAuYJ", ""); }

    public static String getStringSettingC() { return RemoteConfig.getString("WaKJTZo", ""); }

    public static String getStringSettingD() { return RemoteConfig.getString("uGdcIOl", ""); }

    public static String getSupportPhone() {
        return RemoteConfig.getString("7GuHGt4", "手机号:00000000000");
    }

    public static String getSurveyUrlA() {
        String c = RemoteConfig.getString("WHQLkCB", "");
        // The null check also covers a null result from getString; any non-empty remote text is
        // used as is, without format checks.
        return (c != null && !c.isEmpty()) ? c : "https://wj.qq.com/s2/00000001/0000";
    }

    public static String getSurveyUrlB() {
        String c = RemoteConfig.getString("OHvKPJx", "");
        return (c != null && !c.isEmpty()) ? c : "https://wj.qq.com/s2/00000002/0000";
    }

    public static final String getNoticeText() {
        return RemoteConfig.getString("3HektwB", "试用VIP即将到期，今日开始扣费");
    }

    public static final String getHairStyleOptions() {
        return RemoteConfig.getString("jX385x", "直发、卷发、短发、长发");
    }

    public static final String getVipUpgradeMessage() {
        return RemoteConfig.getString("YaIY6o3", "将为您开通88元VIP会员，如要取消可联系客服。");
    }

    public static int getModeSelection() {
        int v = RemoteConfig.getInt("Oa8yJxG", 0);
        // Anything outside 0 to 2 becomes 0, so 3 gives 0.
        return (v >= 0 && v <= 2) ? v : 0;
    }

    public static int getRawSetting() {
        // No bounds check, unlike the other int settings.
        return RemoteConfig.getInt("PH4hfiy", 0);
    }

    public static long getRetentionDays() {
        int v = RemoteConfig.getInt("3maANl", 7);
        // The range check runs on the int, which is then widened to long; 1000 gives 7.
        return (v >= 1 && v <= 999) ? v : 7;
    }

    public static int getPageSize() {
        int v = RemoteConfig.getInt("SGbSLUq", 10);
        // Limited to 1 to 100 inclusive: 0 or 101 give 10.
        return (v >= 1 && v <= 100) ? v : 10;
    }

    // Screenshot popups for users who never set them: remote key screenshots.enabled, off by default
    public static Boolean isScreenshotsEnabledByDefault() { return RemoteConfig.getInt("screenshots.enabled", 0) == 1; }
}
