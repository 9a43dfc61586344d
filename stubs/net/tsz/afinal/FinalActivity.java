// Stand-in for afinal's base activity (FinalActivity): after each setContentView it fills the
// fields annotated with ViewInject by findViewById and, when click is set, makes the view call
// that method of the activity with the clicked View.
package net.tsz.afinal;

import net.tsz.afinal.annotation.view.ViewInject;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FinalActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initInjectedView(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initInjectedView(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initInjectedView(this);
    }

    public static void initInjectedView(final Activity activity) {
        // Fields of superclasses below FinalActivity are injected too, while afinal's
        // FinalActivity reads only the activity class's own fields.
        for (Class<?> cls = activity.getClass(); cls != null && cls != FinalActivity.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = activity.findViewById(inject.id());
                try {
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (view != null && inject.click().length() > 0) {
                    // The method is looked up once, in the class and its superclasses, and a
                    // missing one throws at once, and errors raised at click are rethrown, while
                    // afinal's looks it up on each click and only prints errors.
                    final Method method = findClickMethod(activity.getClass(), inject.click());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                method.invoke(activity, v);
                            } catch (InvocationTargetException e) {
                                Throwable cause = e.getCause();
                                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                                if (cause instanceof Error) throw (Error) cause;
                                throw new RuntimeException(cause);
                            } catch (IllegalAccessException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    });
                }
            }
        }
    }

    private static Method findClickMethod(Class<?> cls, String name) {
        for (Class<?> k = cls; k != null; k = k.getSuperclass()) {
            try {
                Method m = k.getDeclaredMethod(name, View.class);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // 向父类查找
            }
        }
        throw new IllegalArgumentException("no method " + name + "(View) in " + cls.getName());
    }
}
