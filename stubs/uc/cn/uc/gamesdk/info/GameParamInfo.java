/* Stand-in for the UC Game SDK, which no registry serves: only what SDKQuDao uses. */
package cn.uc.gamesdk.info;

public class GameParamInfo {
    private int cpId, gameId, serverId;
    private FeatureSwitch featureSwitch;

    public int getCpId() { return cpId; }
    public int getGameId() { return gameId; }
    public void setCpId(int cpId) { this.cpId = cpId; }
    public void setGameId(int gameId) { this.gameId = gameId; }
    public void setServerId(int serverId) { this.serverId = serverId; }
    public void setFeatureSwitch(FeatureSwitch featureSwitch) { this.featureSwitch = featureSwitch; }

    @Override
    public String toString() {
        return "cpId=" + cpId + " gameId=" + gameId + " serverId=" + serverId + " featureSwitch=" + featureSwitch;
    }
}
