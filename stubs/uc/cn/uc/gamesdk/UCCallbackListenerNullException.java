/* Stand-in for the UC Game SDK, which no registry serves: only what SDKQuDao uses. */
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
    public UCCallbackListenerNullException(String message) {
        super(message);
    }
}
