/*
 * Base activity that looks up resources by name at runtime, so SDK screens can reach layouts, ids,
 * drawables and other resources of the host package without a compiled R class. Each getter calls
 * Resources.getIdentifier with a fixed resource type and getPackageName(), and gets 0 when no
 * resource matches.
 */
package com.taldarix.sdk.view.activity.base;

import android.app.Activity;

public class BaseActivity extends Activity {

    public int getStringId(String idStr) {
        return getResources().getIdentifier(idStr, "string", getPackageName());
    }

    public String getString(String idStr) {
        // Resolves the name to a string id and then calls the inherited getString(int); an unknown
        // name gives id 0, which the framework rejects with an exception.
        return getString(getStringId(idStr));
    }

    public String[] getStringArray(String arry) {
        return getResources().getStringArray(getStringArrayId(arry));
    }

    public int getStringArrayId(String arrayStr) {
        return getResources().getIdentifier(arrayStr, "array", getPackageName());
    }

    public int getid(String id) {
        return getResources().getIdentifier(id, "id", getPackageName());
    }

    public int getDrawable(String id) {
        return getResources().getIdentifier(id, "drawable", getPackageName());
    }

    public int getLayout(String id) {
        return getResources().getIdentifier(id, "layout", getPackageName());
    }

    public int getStyle(String id) {
        return getResources().getIdentifier(id, "style", getPackageName());
    }

    public int getColor(String id) {
        return getResources().getIdentifier(id, "color", getPackageName());
    }

    public int getMipmap(String id) {
        return getResources().getIdentifier(id, "mipmap", getPackageName());
    }

    public int getAttr(String id) {
        return getResources().getIdentifier(id, "attr", getPackageName());
    }

    public int getStyleable(String id) {
        // styleable 不在运行时资源表中，只能从应用的 R.styleable 读取
        try {
            // Reads the static int field with this name from the package's R$styleable class by
            // reflection; any failure, such as a missing class or field, yields 0.
            return Class.forName(getPackageName() + ".R$styleable").getField(id).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getDimen(String id) {
        return getResources().getIdentifier(id, "dimen", getPackageName());
    }

    public int getAnim(String id) {
        return getResources().getIdentifier(id, "anim", getPackageName());
    }
}
