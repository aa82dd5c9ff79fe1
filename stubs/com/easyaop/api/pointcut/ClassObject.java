// Stand-in for the easyaop library.
package com.easyaop.api.pointcut;

public interface ClassObject {

    String getName();
}
