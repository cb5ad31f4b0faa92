/*
 * Shared holder of the Context that AudioFocusRequest fills and reads to get AudioManager.
 */
package com.brivolor.library.code.effect.common.audio;

import android.content.Context;

public final class AudioFocusCore {

    public static AudioFocusCore instance;

    public Context context;
}
