// Stand-in for the hongjay request-retry library: marks the class whose methods upload queued requests.
package com.hongjay.retry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UploadClass {
}
