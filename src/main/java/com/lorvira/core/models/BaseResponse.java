package com.lorvira.core.models;

/**
 * A parsed reply: the "status" of the envelope and the model built from its "data".
 */
public class BaseResponse<T> {
    private int status;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
