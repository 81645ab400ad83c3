/*
 * Stand-in for the LayaAir engine's script bridge (layaair.game.browser.ExportJavaFunction), which
 * ships only with the engine's exported projects. It prints each callback that would reach the
 * game's script, one line each: "CallBackToJS <class> <method> <value>".
 */
package layaair.game.browser;

public class ExportJavaFunction {

    public static void CallBackToJS(Object clsOrClassName, String methodName, Object result) {
        String cls = clsOrClassName instanceof Class ? ((Class<?>) clsOrClassName).getName() : String.valueOf(clsOrClassName);
        System.out.println("CallBackToJS " + cls + " " + methodName + " " + result);
    }
}
