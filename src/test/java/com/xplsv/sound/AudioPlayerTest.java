/*
 * Plays the demo's mp3 from its file and checks the position. It must be 0 before play, between
 * 0.5 and 10 s after 1.5 s of play, and between 100 and 110 s one second after a seek to 100 s.
 */
package com.xplsv.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * O player tocando o mp3 da demo
 */
public class AudioPlayerTest {

    @Test
    public void playsAndSeeks() throws Exception {
        AudioPlayer player = new AudioPlayer("data/october_dawn.mp3");
        assertEquals(0, player.getPosition());

        player.play();
        Thread.sleep(1500);
        long position = player.getPosition();
        assertTrue("position " + position, position > 500 && position < 10000);

        // The player's thread stops the current pass, flushes the line and decodes again, skipping
        // frames before 100000 ms.
        player.seek(100000);
        Thread.sleep(1000);
        position = player.getPosition();
        assertTrue("position " + position, position > 100000 && position < 110000);
    }
}
