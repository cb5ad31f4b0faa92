/*
 * One-method callback that save workers call once a write has ended.
 */
package com.brivolor.library.code.callback;

/**
 * Result of a background save: null on success, else the failure.
 */
public interface IWorkerCallback {
    void onResult(Exception error);
}
