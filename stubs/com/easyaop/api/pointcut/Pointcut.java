// Stand-in for the easyaop library.
package com.easyaop.api.pointcut;

import java.lang.reflect.Method;

public interface Pointcut {

    boolean isClass(ClassObject clz);

    boolean isMethod(Method method);
}
