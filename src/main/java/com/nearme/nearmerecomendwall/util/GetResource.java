/*
 * Resolves resource ids by name at run time in the context's own package; getIdentifier returns 0
 * when no resource of that name and type exists.
 */
package com.nearme.nearmerecomendwall.util;

import android.content.Context;

/** Looks up the wall's resources by name in the host app's package. */
public class GetResource {

    public static int getLayoutResource(Context context, String name) {
        return getResource(context, name, "layout");
    }

    public static int getIdResource(Context context, String name) {
        return getResource(context, name, "id");
    }

    private static int getResource(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
