package com.brivolor.library.code.p187e.p203e.p205b;

import android.content.Context;

public final class AudioFocusCore {

    /**
     * Created lazily by the AudioFocusRequest constructor, which also sets its context.
     */
    public static AudioFocusCore instance;

    public Context context;
}
