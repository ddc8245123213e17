package startup.splash;

import android.content.Context;

/**
 * Decides the user's attribution type from what the device stored (no attribution service is part of this
 * build): the type stored under "type" in the shared preferences "attribution", and NATURAL, an organic install,
 * when the device stored none.
 */
public final class AttributionPolicy {

    public static final AttributionPolicy instance = new AttributionPolicy();

    public enum AttributionType {
        NATURAL,
        UNNATURAL
    }

    public final AttributionType determine(Context context) {
        String stored = context.getSharedPreferences("attribution", Context.MODE_PRIVATE).getString("type", null);
        return stored == null ? AttributionType.NATURAL : AttributionType.valueOf(stored);
    }
}
