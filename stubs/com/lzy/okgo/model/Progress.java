// Stand-in for OkGo's download progress (see OkGo).
package com.lzy.okgo.model;

/**
 * Holds only the two sizes; OkGo's Progress also carries fraction, speed and status.
 */
public class Progress {
    public long currentSize;
    public long totalSize;
}
