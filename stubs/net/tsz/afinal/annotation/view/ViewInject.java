// Stand-in for afinal's view-injection annotation (ViewInject): marks an activity field to be
// looked up by id, and optionally wired to a click method, when net.tsz.afinal.FinalActivity.setContentView runs.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /** 控件 id */
    int id();

    /** 点击时调用的 Activity 方法名，参数为 View */
    String click() default "";
}
