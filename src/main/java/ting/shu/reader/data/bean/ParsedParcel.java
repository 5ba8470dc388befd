/*
 * Generic serializable wrapper that pairs a result of type T with a success flag. A new instance
 * has a null obj and a false isSuccess, so it reads as a failure until both are set.
 */
package ting.shu.reader.data.bean;

import java.io.Serializable;

public class ParsedParcel<T> implements Serializable {
    public T obj;
    public boolean isSuccess;

    public ParsedParcel(){}

    public T getObj() {
        return this.obj;
    }

    public boolean isSuccess() {
        return this.isSuccess;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
