/* Stand-in for the UC Game SDK, which no registry serves: only what SDKQuDao uses. */
package cn.uc.gamesdk;

/** The game's hook for logging in with its own accounts. */
public interface IGameUserLogin {
    GameUserLoginResult process(String userName, String passWord);
}
