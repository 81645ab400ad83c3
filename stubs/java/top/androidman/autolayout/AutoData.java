/*
 * Stand-in for top.androidman.autolayout.AutoData (AutoLayout 1.0.0, not served on Maven Central).
 * A small replacement written from its callers (AutoScreenSizeUtils): the design size, the
 * multiple and which side the design size applies to.
 */
package top.androidman.autolayout;

public class AutoData {

    int widthNum;
    int heightNum;
    int multiple;
    boolean width;
    boolean height;
    boolean ignore;

    public int getWidthNum() {
        return widthNum;
    }

    public int getHeightNum() {
        return heightNum;
    }

    public int getMultiple() {
        return multiple;
    }

    public boolean isWidth() {
        return width;
    }

    public boolean isHeight() {
        return height;
    }

    public boolean isIgnore() {
        return ignore;
    }
}
