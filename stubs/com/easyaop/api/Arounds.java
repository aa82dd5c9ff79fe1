// Stand-in for the easyaop library.
package com.easyaop.api;

import com.easyaop.api.pointcut.Pointcut;

public interface Arounds {

    void add(Pointcut pointcut, Around around);
}
