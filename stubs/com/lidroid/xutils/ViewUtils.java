// Stand-in for xUtils 2's ViewUtils (com.lidroid.xutils): fills @ViewInject fields by findViewById.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {
    private static final String TAG = "ViewUtils";

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(View view) {
        inject(view, view);
    }

    /**
     * Fills the annotated fields of the handler's class and of its own superclasses (up to the
     * framework's classes) with the views of the given ids found under root. A missing view leaves
     * the field as it is; a view of another type is logged and skipped.
     */
    public static void inject(Object handler, View root) {
        // Only @ViewInject fields are filled in this stub, while xUtils's ViewUtils also handles
        // @ContentView, event annotations such as @OnClick, and resource and preference injection.
        for (Class<?> type = handler.getClass(); type != null && !isFrameworkClass(type);
                type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalArgumentException | IllegalAccessException e) {
                    Log.e(TAG, "cannot inject " + type.getName() + "." + field.getName(), e);
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }
}
