/*
 * Reports an outcome as either a success value of type S or an error value of type E.
 */
package com.teltator.guardian.imageprocess;

public interface ImageProcessCallback<S ,E> {
    void onSuccess(S s);
    void onError(E e);
}
