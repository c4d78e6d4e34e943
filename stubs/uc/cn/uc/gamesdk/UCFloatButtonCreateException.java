/* Stand-in for the UC Game SDK, which no registry serves: only what SDKQuDao uses. */
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {
    public UCFloatButtonCreateException(String message) {
        super(message);
    }
}
