/*
 * T is the model filled from data, and server_time comes with every answer.
 */
package com.jalvelio.dianzhuan.model.base;

/**
 * Envelope of every backend answer: code 0 means success.
 */
public class BaseEntity<T> {
    public int code;
    public String message;
    public T data;
    public long server_time;

    public BaseEntity() {
    }
}
