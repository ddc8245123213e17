// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): the arguments of TraceBuilder.createRewardRequest.
package ad.splash.bridge;

final class RewardRequestArgs {
    public final String tag;
    public final String schemaId;
    public final Long time;

    RewardRequestArgs(String tag, String schemaId, Long time) {
        this.tag = tag;
        this.schemaId = schemaId;
        this.time = time;
    }
}
