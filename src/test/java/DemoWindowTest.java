/*
 * Drives the panel through the helpers of MainWindowTest and checks the demo window and the music
 * together. Choice 1 gets item 1, which the panel test shows is the fixed list of sizes, so item 2
 * of choice 0 is "800 x 600"; that is why the window must be 800 by 600. After demo is pressed,
 * the panel must no longer be displayable. Once the music has played one second, each arrow key
 * must move the clock by five seconds, and the player must follow.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.xplsv.sound.AudioPlayer;
import com.xplsv.utils.Timer;

import java.awt.Choice;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import org.junit.Test;

/**
 * A janela da demo aberta pelo painel: a musica toca e as setas saltam na musica e na imagem
 */
public class DemoWindowTest {

    @Test
    public void demoWindowPlaysAndArrowsSeekPictureAndMusic() throws Exception {
        Frame panel = MainWindowTest.openPanel();
        MainWindowTest.select(MainWindowTest.find(panel, Choice.class).get(1), 1);
        MainWindowTest.select(MainWindowTest.find(panel, Choice.class).get(0), 2);
        MainWindowTest.press(panel, "demo");
        assertFalse(panel.isDisplayable());

        Frame demo = MainWindowTest.demoWindow();
        assertEquals(800, demo.getWidth());
        assertEquals(600, demo.getHeight());

        // espera a musica tocar 1 s
        AudioPlayer player = null;
        // Polls at most 400 times, 50 ms apart, so about 20 s. The player is read again on each
        // pass because the reflected field can still be null at first.
        for (int i = 0; i < 400 && (player == null || player.getPosition() < 1000); i++) {
            Thread.sleep(50);
            player = MainTest.player();
        }

        for (int key : new int[] { KeyEvent.VK_RIGHT, KeyEvent.VK_LEFT }) {
            long before = Timer.getTime();
            MainWindowTest.key(demo, key);
            long step = key == KeyEvent.VK_RIGHT ? 5000 : -5000;
            // The clock must jump at once, within 500 ms, to before + 5000 for the right arrow or
            // before - 5000 for the left.
            assertEquals(before + step, Timer.getTime(), 500);
            // Half a second lets the player's thread take the seek and start writing from the new
            // point; the music position must then match the clock within 300 ms.
            Thread.sleep(500);
            assertEquals(Timer.getTime(), player.getPosition(), 300);
        }
    }
}
