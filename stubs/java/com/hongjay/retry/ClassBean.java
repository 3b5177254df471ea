// Stand-in for the hongjay request-retry library: marks the upload method for requests of one bean class (by simple name).
package com.hongjay.retry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ClassBean {
    String BeanClass();
}
