/*
 * Declares one callback, startedPlaying, which passes along the MediaClient that is playing.
 */
package com.beltetro.infocenter.messages;

import com.beltetro.infocenter.media.MediaClient;

public interface AudioPlayBackListener {
    void startedPlaying(MediaClient mediaClient);
}
