/*
 * Stand-in for top.androidman.autolayout.AutoException (AutoLayout 1.0.0, not served on Maven
 * Central). A small replacement written from its callers (AutoScreenSizeUtils).
 */
package top.androidman.autolayout;

public class AutoException extends RuntimeException {

    public AutoException(String message) {
        super(message);
    }
}
