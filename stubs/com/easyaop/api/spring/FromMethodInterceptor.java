// Stand-in for the easyaop library.
package com.easyaop.api.spring;

import com.easyaop.api.Around;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public class FromMethodInterceptor implements Around {

    private final MethodInterceptor interceptor;

    public FromMethodInterceptor(MethodInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public Object around(Object self, Method method, Object[] args, Callable<Object> body) throws Throwable {
        return interceptor.invoke(new MethodInvocation() {

            @Override
            public Method getMethod() {
                return method;
            }

            @Override
            public Object[] getArguments() {
                return args;
            }

            @Override
            public Object proceed() throws Throwable {
                return body.call();
            }

            @Override
            public Object getThis() {
                return self;
            }

            @Override
            public AccessibleObject getStaticPart() {
                return method;
            }
        });
    }
}
