// Stand-in for the easyaop library.
package com.easyaop.core;

import com.easyaop.api.Around;
import com.easyaop.api.Arounds;
import com.easyaop.api.pointcut.Pointcut;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.agent.ByteBuddyAgent;
import net.bytebuddy.asm.Advice;
import net.bytebuddy.dynamic.loading.ClassReloadingStrategy;
import net.bytebuddy.implementation.bytecode.assign.Assigner;
import net.bytebuddy.matcher.ElementMatchers;

public class AroundsImpl implements Arounds {

    private static final AroundsImpl INSTANCE = new AroundsImpl();

    private static final ThreadLocal<Method> PROCEEDING = new ThreadLocal<>();

    private static final Map<Method, Around> AROUNDS = new ConcurrentHashMap<>();

    public static Arounds getInstance() {
        return INSTANCE;
    }

    @Override
    public void add(Pointcut pointcut, Around around) {
        for (Class<?> type : ByteBuddyAgent.install().getAllLoadedClasses()) {
            if (!pointcut.isClass(type::getName)) {
                continue;
            }
            Method[] methods = Arrays.stream(type.getDeclaredMethods()).filter(pointcut::isMethod).toArray(Method[]::new);
            if (methods.length > 0) {
                Arrays.stream(methods).forEach(method -> AROUNDS.put(method, around));
                new ByteBuddy().redefine(type)
                        .visit(Advice.to(Dispatch.class).on(ElementMatchers.anyOf(methods)))
                        .make()
                        .load(type.getClassLoader(), ClassReloadingStrategy.fromInstalledAgent());
            }
        }
    }

    public static Object[] enter(Object self, Method method, Object[] args) throws Throwable {
        if (method.equals(PROCEEDING.get())) {
            PROCEEDING.remove();
            return null;
        }
        return new Object[]{AROUNDS.get(method).around(self, method, args, () -> {
            PROCEEDING.set(method);
            method.setAccessible(true);
            try {
                return method.invoke(self, args);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof Error error) {
                    throw error;
                }
                throw (Exception) e.getCause();
            }
        })};
    }

    static class Dispatch {

        @Advice.OnMethodEnter(skipOn = Advice.OnNonDefaultValue.class)
        static Object[] enter(@Advice.This(optional = true) Object self, @Advice.Origin Method method,
                              @Advice.AllArguments Object[] args) throws Throwable {
            return AroundsImpl.enter(self, method, args);
        }

        @Advice.OnMethodExit
        static void exit(@Advice.Enter Object[] result,
                         @Advice.Return(readOnly = false, typing = Assigner.Typing.DYNAMIC) Object returned) {
            if (result != null) {
                returned = result[0];
            }
        }
    }
}
