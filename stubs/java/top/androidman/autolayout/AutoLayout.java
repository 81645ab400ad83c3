/*
 * Stand-in for top.androidman.autolayout.AutoLayout (AutoLayout 1.0.0, not served on Maven
 * Central). A small replacement written from its callers (AutoScreenSizeUtils): one shared
 * instance holding the AutoData. width() and height() each select their own side and clear the
 * other, so a landscape use after a portrait one is not mistaken for a width design.
 */
package top.androidman.autolayout;

public class AutoLayout {

    private static final AutoLayout INSTANCE = new AutoLayout();

    private final AutoData autoData = new AutoData();

    public static AutoLayout init() {
        return INSTANCE;
    }

    public AutoLayout width(int widthNum) {
        autoData.widthNum = widthNum;
        autoData.width = true;
        autoData.height = false;
        return this;
    }

    public AutoLayout height(int heightNum) {
        autoData.heightNum = heightNum;
        autoData.height = true;
        autoData.width = false;
        return this;
    }

    public AutoLayout multiple(int multiple) {
        autoData.multiple = multiple;
        return this;
    }

    public AutoData getAutoData() {
        return autoData;
    }
}
