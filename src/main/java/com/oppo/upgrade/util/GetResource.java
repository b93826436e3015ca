/*
 * Turns a resource name into an id from the calling context's own package, so a missing resource
 * gives 0 instead of an exception.
 */
package com.oppo.upgrade.util;

import android.content.Context;

/**
 * 按名字查找应用的资源id, 找不到时为0
 */
public class GetResource {

	private static int get(Context context, String name, String type) {
		// getIdentifier searches the context's package only; for example, a name that exists only
		// in another package returns 0.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStringResource(Context context, String name) {
		return get(context, name, "string");
	}

	public static int getLayoutResource(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int getIdResource(Context context, String name) {
		return get(context, name, "id");
	}

	public static int getDrawableResource(Context context, String name) {
		return get(context, name, "drawable");
	}
}
