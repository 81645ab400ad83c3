/*
 * Looks up the host app's resource ids by type and name at run time, so SDK code can refer to
 * layouts, views, strings and other resources without compiling against the app's R class. Most
 * getters go through Resources.getIdentifier with one of the type constants. Styleable entries are
 * instead read by reflection from the nested classes of the app's R class. Failed lookups give 0
 * or null rather than throwing, and the getXFromResources helpers turn a name into the resource's
 * value.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.content.Context;

public final class ResourcesUtils {
    /**
     * Each constant is a resource type name for getIdentifier and also the simple name of the
     * matching nested R class, such as R$layout.
     */
    public static final String ANIM = "anim";
    public static final String DRAWABLE = "drawable";
    public static final String LAYOUT = "layout";
    public static final String ID = "id";
    public static final String COLOR = "color";
    public static final String DIMEN = "dimen";
    public static final String STRING = "string";
    public static final String ATTR = "attr";
    public static final String STYLEABLE = "styleable";
    public static final String RAW = "raw";
    public static final String STYLE = "style";
    public static final String BOOL = "bool";
    public static final String INTEGER = "integer";

    /**
     * Loads the R class of the package named by getPackageName() and picks the nested class whose
     * name after '$' equals className. For example, "styleable" selects R$styleable. It then reads
     * the static int field called name. It returns 0 when the class or field is not found,
     * printing the stack trace.
     */
    public static int getIdByName(Context context, String className, String name) {
        String packageName = context.getPackageName();
        Class r = null;
        int id = 0;
        try {
            r = Class.forName(packageName + ".R");

            Class[] classes = r.getClasses();
            Class desireClass = null;

            for (int i = 0; i < classes.length; ++i) {
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    desireClass = classes[i];
                    break;
                }
            }

            if (desireClass != null)
                id = desireClass.getField(name).getInt(desireClass);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    public static int getResourcesIdByName(Context context, String className, String name) {
        // For example, ("jy_sdk_custom_notification_layout", "layout", package) yields that
        // layout's id. A missing resource gives 0, and the message is logged only while LogUtils
        // is enabled.
        int id = context.getResources().getIdentifier(name, className, context.getPackageName());
        if (id == 0) {
            LogUtils.e(name+"资源文件读取不到！");
        }
        return id;
    }

    /**
     * Same reflective search as getIdByName, but it reads an int[] field such as an R.styleable
     * attribute array. It returns null when the class or field cannot be found.
     */
    public static int[] getResourceIDsByName(Context context, String className, String name) {
        String packageName = context.getPackageName();
        Class r = null;
        int[] ids = null;
        try {
            r = Class.forName(packageName + ".R");
            Class[] classes = r.getClasses();
            Class desireClass = null;

            for (int i = 0; i < classes.length; ++i) {
                String[] names = classes[i].getName().split("\\$");
                // Guards the split, unlike getIdByName, so names without a '$' are skipped instead
                // of throwing.
                if (names.length >= 2 && names[1].equals(className)) {
                    desireClass = classes[i];
                    break;
                }
            }

            if (desireClass != null) {
                // The argument to get is ignored because R fields are static.
                ids = (int[]) desireClass.getField(name).get(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ids;
    }

    public static int getAnimId(Context context, String name) {
        return getResourcesIdByName(context, ANIM, name);
    }

    public static int getDrawableId(Context context, String name) {
        return getResourcesIdByName(context, DRAWABLE, name);
    }

    public static int getLayoutId(Context context, String name) {
        return getResourcesIdByName(context, LAYOUT, name);
    }

    public static int getViewID(Context context, String name) {
        return getResourcesIdByName(context, ID, name);
    }

    public static int getColorId(Context context, String name) {
        return getResourcesIdByName(context, COLOR, name);
    }

    public static int getDimenId(Context context, String name) {
        return getResourcesIdByName(context, DIMEN, name);
    }

    public static int getStringId(Context context, String name) {
        return getResourcesIdByName(context, STRING, name);
    }

    public static int getAttrId(Context context, String name) {
        return getResourcesIdByName(context, ATTR, name);
    }

    public static int getStyleable(Context context, String name) {
        // Styleable entries are int fields of R.styleable, not resources with an identifier.
        return getIdByName(context, STYLEABLE, name);
    }

    public static int getRaw(Context context, String name) {
        return getResourcesIdByName(context, RAW, name);
    }

    public static int[] getStyleableArray(Context context, String name) {
        return getResourceIDsByName(context, STYLEABLE, name);
    }

    public static int getStyleId(Context context, String name) {
        return getResourcesIdByName(context, STYLE, name);
    }

    public static int getBoolId(Context context, String name) {
        return getResourcesIdByName(context, BOOL, name);
    }

    public static int getIntegerId(Context context, String name) {
        return getResourcesIdByName(context, INTEGER, name);
    }

    /**
     * 根据字符串名字获取string的text
     *
     * @param context
     * @param textName
     * @return
     */
    public static String getStringFromResources(Context context, String textName) {
        // If the name is not found, the id is 0 and getString throws Resources.NotFoundException.
        // The boolean and integer helpers below behave the same way.
        return context.getResources().getString(getStringId(context, textName));
    }

    /**
     * 根据字符串名字获取bool的text
     *
     * @param context
     * @param boolName
     * @return
     */
    public static Boolean getBooleanFromResources(Context context, String boolName) {
        return context.getResources().getBoolean(getBoolId(context, boolName));
    }

    /**
     * 根据字符串名字获取integer的text
     *
     * @param context
     * @param integerName
     * @return
     */
    public static int getIntegerFromResources(Context context, String integerName) {
        return context.getResources().getInteger(getIntegerId(context, integerName));
    }
}
