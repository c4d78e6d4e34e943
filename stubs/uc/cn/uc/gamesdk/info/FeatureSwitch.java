/* Stand-in for the UC Game SDK, which no registry serves: only what SDKQuDao uses. */
package cn.uc.gamesdk.info;

public class FeatureSwitch {
    private final boolean first, second;

    public FeatureSwitch(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return first + "," + second;
    }
}
