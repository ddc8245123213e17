// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): the arguments of TraceBuilder.logTrack.
package ad.splash.bridge;

final class TrackArgs {
    public final String data;
    public final String blacklist;
    public final Long time;

    TrackArgs(String data, String blacklist, Long time) {
        this.data = data;
        this.blacklist = blacklist;
        this.time = time;
    }
}
