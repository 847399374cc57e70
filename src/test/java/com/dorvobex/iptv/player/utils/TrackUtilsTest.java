/*
 * Checks how TrackUtils.buildTrackLabel names a track from its Format, its track type and the
 * number passed last.
 */
package com.dorvobex.iptv.player.utils;

import static org.junit.Assert.assertEquals;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackUtilsTest {

    @Test
    public void captionTracksAreNamedByChannelThenByPosition() {
        Format cc2 = new Format.Builder().setSampleMimeType(MimeTypes.APPLICATION_CEA608).setAccessibilityChannel(2).build();
        // A CEA-708 format built without an accessibility channel falls back to the passed number,
        // so 5 gives 'Closed Caption 5'.
        Format unnamed = new Format.Builder().setSampleMimeType(MimeTypes.APPLICATION_CEA708).build();
        assertEquals("Closed Caption 2", TrackUtils.buildTrackLabel(cc2, C.TRACK_TYPE_TEXT, 5));
        assertEquals("Closed Caption 5", TrackUtils.buildTrackLabel(unnamed, C.TRACK_TYPE_TEXT, 5));
    }

    @Test
    public void audioTracksFallBackFromLabelToIdToNumber() {
        assertEquals("Director", TrackUtils.buildTrackLabel(new Format.Builder().setLabel("Director").build(), C.TRACK_TYPE_AUDIO, 1));
        // With neither label nor id, the type name and passed number are used: 3 gives 'Audio 3'.
        assertEquals("Audio 3", TrackUtils.buildTrackLabel(new Format.Builder().build(), C.TRACK_TYPE_AUDIO, 3));
    }
}
