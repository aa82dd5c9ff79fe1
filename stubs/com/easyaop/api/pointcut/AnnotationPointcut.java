// Stand-in for the easyaop library.
package com.easyaop.api.pointcut;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class AnnotationPointcut implements Pointcut {

    private final String className;

    private final Class<? extends Annotation> annotation;

    public AnnotationPointcut(String className, Class<? extends Annotation> annotation) {
        this.className = className;
        this.annotation = annotation;
    }

    @Override
    public boolean isClass(ClassObject clz) {
        return className == null || className.equals(clz.getName());
    }

    @Override
    public boolean isMethod(Method method) {
        return method.isAnnotationPresent(annotation);
    }
}
