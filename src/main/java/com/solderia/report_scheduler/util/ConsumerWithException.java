/*
 * Single-method callback that takes one value, like Consumer, but may throw any checked exception.
 */
package com.solderia.report_scheduler.util;

public interface ConsumerWithException<T>{
    void accept(T model) throws Exception;
}
