// Stand-in for the easyaop library.
package com.easyaop.api;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

public interface Around {

    Object around(Object self, Method method, Object[] args, Callable<Object> body) throws Throwable;
}
