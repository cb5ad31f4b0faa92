// Stand-in for OkGo's callback base (see OkGo): subclasses override what they need.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> implements Callback<T> {
    @Override
    public void onError(Response<T> response) {
    }

    @Override
    public void downloadProgress(Progress progress) {
    }
}
