package com.dorvobex.iptv.player.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The dates that the movie and series sorts order by. */
public class DateParserTest {

    @Test
    public void aDateWithATimeKeepsItsTime() {
        long midnight = DateParser.parseTimestamp("2024-01-05");
        assertEquals(midnight + 37_800_000L, DateParser.parseTimestamp("2024-01-05 10:30:00"));
        assertEquals(midnight + 37_800_000L, DateParser.parseTimestamp("2024-01-05T10:30:00"));
    }
}
