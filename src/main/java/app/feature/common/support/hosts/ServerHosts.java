/*
 * Resolves the base URL for each backend service, one getter per service, each with a hard-coded
 * key and default. Every getter but getViph5Host follows the same three-step chain. Its first step
 * is resolveHost, which turns a bare domain from RemoteDomains into a shop. URL. Because that step
 * always builds a shop. URL, a domain set for refund_host, vip_host or p_host replaces even the
 * defaults that point at other subdomains.
 */
package app.feature.common.support.hosts;

import app.feature.common.support.RemoteDomains;

import kotlin.text.StringsKt;

import lib.props.remote.RemoteConfig;

public final class ServerHosts {
   /**
    * Lookup order: RemoteDomains value, then remote config in camera_common_host.prop, then the
    * literal default if the config still returns null. Every getter below uses this chain except
    * getViph5Host.
    */
   public static final String getTricksHost() {
      String host = resolveHost("tricks.host");
      if (host == null) {
         // The same literal appears both in getProperty and in the null check below. Keep the two
         // equal when changing a default, or the two miss paths would give different hosts.
         host = RemoteConfig.config.getProperty("camera_common_host.prop", "tricks.host", "https://shop.sample-host.example/");
         // Only null triggers the literal. A blank string from the config is returned unchanged,
         // unlike resolveHost, which skips blank values.
         if (host == null) {
            host = "https://shop.sample-host.example/";
         }
      }

      return host;
   }

   public static final String getFilterHost() {
      String host = resolveHost("filter.host");
      if (host == null) {
         host = RemoteConfig.config.getProperty("camera_common_host.prop", "filter.host", "https://shop.sample-host.example/");
         if (host == null) {
            host = "https://shop.sample-host.example/";
         }
      }

      return host;
   }

   public static final String getRefundHost() {
      String host = resolveHost("refund.host");
      if (host == null) {
         host = RemoteConfig.config.getProperty("camera_common_host.prop", "refund.host", "https://refund.sample-host.example");
         if (host == null) {
            host = "https://refund.sample-host.example";
         }
      }

      return host;
   }

   public static final String getTemplateHost() {
      String host = resolveHost("template.host");
      if (host == null) {
         host = RemoteConfig.config.getProperty("camera_common_host.prop", "template.host", "https://shop.sample-host.example/");
         if (host == null) {
            host = "https://shop.sample-host.example/";
         }
      }

      return host;
   }

   public static final String getCollectHost() {
      String host = resolveHost("collect.host");
      if (host == null) {
         host = RemoteConfig.config.getProperty("camera_common_host.prop", "collect.host", "https://shop.sample-host.example/");
         if (host == null) {
            host = "https://shop.sample-host.example/";
         }
      }

      return host;
   }

   public static final String getStickerHost() {
      String host = resolveHost("sticker.host");
      if (host == null) {
         host = RemoteConfig.config.getProperty("camera_common_host.prop", "sticker.host", "https://shop.sample-host.example/");
         if (host == null) {
            host = "https://shop.sample-host.example/";
         }
      }

      return host;
   }

   // Tries the domain stored under the key (dots as underscores), then the shared "p_host" domain.
   public static final String resolveHost(String key) {
      // Example: "cut.store.host" becomes "cut_store_host". The arguments are plain strings, so
      // the dots are replaced literally.
      String beanKey = key.replace(".", "_");
      RemoteDomains.ValueSource source = RemoteDomains.getInstance();
      // A missing RemoteDomains instance counts as an unset value, so the lookup falls through
      // instead of failing.
      String domain = source == null ? null : source.getString(beanKey);
      // blank is true for a null, empty or whitespace-only value. The check below, blank ^ true,
      // is just its negation, so the first branch runs only for a usable domain.
      boolean blank;
      if (domain != null && !StringsKt.isBlank(domain)) {
         blank = false;
      } else {
         blank = true;
      }

      if (blank ^ true) {
         return "https://shop." + domain + '/';
      } else {
         RemoteDomains.ValueSource fallbackSource = RemoteDomains.getInstance();
         String r_host = fallbackSource == null ? null : fallbackSource.getString("p_host");
         if (r_host != null && !StringsKt.isBlank(r_host)) {
            return "https://shop." + r_host + '/';
         }

         // Null is the signal for callers to fall back to remote config.
         return null;
      }
   }

   /**
    * Nothing is cached. Each call reads RemoteDomains and the prop-file config again, so a changed
    * value takes effect on the next call.
    */
   public static final String getPromotionHost() {
      String host = resolveHost("promotion.host");
      if (host == null) {
         host = RemoteConfig.config.getProperty("camera_common_host.prop", "promotion.host", "https://shop.sample-host.example/");
         if (host == null) {
            host = "https://shop.sample-host.example/";
         }
      }

      return host;
   }

   public static final String getFrameHost() {
      String host = resolveHost("frame.host");
      if (host == null) {
         host = RemoteConfig.config.getProperty("camera_common_host.prop", "frame.host", "https://shop.sample-host.example/");
         if (host == null) {
            host = "https://shop.sample-host.example/";
         }
      }

      return host;
   }

   public static final String getFeedHost() {
      String host = resolveHost("feed.host");
      if (host == null) {
         host = RemoteConfig.config.getProperty("camera_common_host.prop", "feed.host", "https://shop.sample-host.example/");
         if (host == null) {
            host = "https://shop.sample-host.example/";
         }
      }

      return host;
   }

   public static final String getVipHost() {
      String host = resolveHost("vip.host");
      if (host == null) {
         host = RemoteConfig.config.getProperty("camera_common_host.prop", "vip.host", "https://iap-api.sample-host.example/");
         if (host == null) {
            host = "https://iap-api.sample-host.example/";
         }
      }

      return host;
   }

   public static final String getViph5Host() {
      // Skips resolveHost, so RemoteDomains values never replace this full page URL. Only remote
      // config or the literal default apply.
      String host = RemoteConfig.config.getProperty("camera_common_host.prop", "viph5.host", "https://pay.sample-host.example/vip-auto/index.html");
      // Only null is replaced. An empty string from the config is returned as it is.
      if (host == null) {
         host = "https://pay.sample-host.example/vip-auto/index.html";
      }

      return host;
   }

   /**
    * Only the RemoteDomains key gets its dots replaced. The prop-file lookup below still uses
    * "cut.store.host" with its dots.
    */
   public static final String getCutStoreHost() {
      String host = resolveHost("cut.store.host");
      if (host == null) {
         host = RemoteConfig.config.getProperty("camera_common_host.prop", "cut.store.host", "https://shop.sample-host.example/");
         if (host == null) {
            host = "https://shop.sample-host.example/";
         }
      }

      return host;
   }
}
