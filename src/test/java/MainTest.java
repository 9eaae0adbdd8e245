/*
 * Renders Main into a 320x240 offscreen GL2 drawable and inspects the pixels. The @BeforeClass
 * step draws once, waits until the Timeline's player has played one second of music, then draws
 * again. Tests share the drawable through frame(), which runs Main's display and then an optional
 * extra drawing, and returns the pixels as 0xRRGGBB ints with the bottom row first. The tests
 * cover three things: the demo clock tracks the music, the composed scene, and EffectFlash's time
 * span and fade.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLDrawableFactory;
import com.jogamp.opengl.GLOffscreenAutoDrawable;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.util.GLBuffers;
import com.xplsv.sound.AudioPlayer;
import com.xplsv.utils.Timer;

import core.Colour;

import effects.EffectFlash;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Main e a Timeline desenhando num drawable offscreen 320x240, com a musica no device de som
 */
public class MainTest {

    static final int W = 320, H = 240;

    static GLOffscreenAutoDrawable drawable;

    static AudioPlayer music;

    static long position_at_ready;

    @BeforeClass
    public static void start() throws Exception {
        GLProfile profile = GLProfile.get(GLProfile.GL2);
        GLCapabilities caps = new GLCapabilities(profile);
        // Single-buffered, so glReadPixels reads the same buffer the frame was drawn into, with no
        // swap needed.
        caps.setDoubleBuffered(false);
        drawable = GLDrawableFactory.getFactory(profile).createOffscreenAutoDrawable(null, caps, null, W, H);
        drawable.addGLEventListener(new Main());
        // The first display makes the context current, so Main's init runs along with a first
        // frame.
        drawable.display();

        // a musica começa 1 s depois do init; o primeiro frame depois disso fica pronto
        music = player();
        // Waits at most 200 × 50 ms = 10 s for the position to reach 1000 ms; the result is kept
        // for the clock test to check.
        for (int i = 0; i < 200 && music.getPosition() < 1000; i++)
            Thread.sleep(50);
        position_at_ready = music.getPosition();
        drawable.display();
    }

    /** O player da Timeline */
    static AudioPlayer player() throws Exception {
        // The player is a static field of Timeline, so it is read by reflection with a null
        // target.
        Field field = Timeline.class.getDeclaredField("player");
        field.setAccessible(true);
        return (AudioPlayer) field.get(null);
    }

    /** Desenha um frame (Main e depois draw) e lê os seus pixels RGB */
    static int[] frame(Runnable draw) {
        // Three bytes per pixel: 320 × 240 × 3 = 230400 bytes.
        ByteBuffer buffer = GLBuffers.newDirectByteBuffer(W * H * 3);
        // invoke with wait true performs a display on the GL thread and then runs this runnable
        // before returning, so the pixels hold Main's frame plus whatever draw added.
        drawable.invoke(true, d -> {
            draw.run();
            d.getGL().glReadPixels(0, 0, W, H, GL2.GL_RGB, GL2.GL_UNSIGNED_BYTE, buffer);
            return true;
        });
        int[] rgb = new int[W * H];
        for (int i = 0; i < rgb.length; i++)
            rgb[i] = (buffer.get(3 * i) & 255) << 16 | (buffer.get(3 * i + 1) & 255) << 8 | buffer.get(3 * i + 2) & 255;
        return rgb;
    }

    @Test
    public void clockFollowsTheMusicOnceItPlays() {
        assertTrue("music did not start", position_at_ready >= 1000);
        // The clock and the music position are read back to back, so their difference should be
        // the drift only, checked against 300 ms.
        long offset = Timer.getTime() - music.getPosition();
        assertTrue("clock is " + offset + " ms off the music", Math.abs(offset) < 300);
    }

    @Test
    public void drawsBaseBallAndGradientWithTheTextCentred() {
        int[] rgb = frame(() -> { });
        // cantos: a base azul escura multiplicada pelo degradê (vermelho em cima, azul em baixo)
        assertEquals(25, rgb[0], 2);
        assertEquals(1, rgb[W * H - 1], 2);

        int ball = 0, text = 0;
        long sum_x = 0, sum_y = 0;
        for (int i = 0; i < rgb.length; i++) {
            int r = rgb[i] >> 16, g = rgb[i] >> 8 & 255, b = rgb[i] & 255;
            // Ball lines are told apart by low green with strong red plus blue; text pixels by
            // green above 120.
            if (g < 40 && r + b > 120)
                ball++;
            if (g > 120) {
                text++;
                sum_x += i % W;
                sum_y += i / W;
            }
        }
        assertTrue("no lines of the ball", ball > 300);
        assertTrue("no text", text > 30);
        // The centroid of the text pixels must sit within W/20 = 16 px and H/10 = 24 px of the
        // centre.
        assertEquals(W / 2, sum_x / text, W / 20);
        assertEquals(H / 2, sum_y / text, H / 10);
    }

    @Test
    public void flashDrawsOnlyInItsSpanFadingOut() {
        // A white flash over [1000, 3000), fading alpha from 0.5 to 0.
        EffectFlash flash = new EffectFlash((GL2) drawable.getGL(), 1000, 2000, .5f, 0f, new Colour(1, 1, 1));
        // At 1000, alpha is 0.5 over the cleared buffer, so about 128. At 2000, 0.5 - 0.5 ×
        // 1000/2000 = 0.25, so about 64. At 999 and 3000 the time is outside the span, so nothing
        // is drawn.
        int[] expected = { 0, 128, 64, 0 };
        long[] times = { 999, 1000, 2000, 3000 };
        for (int i = 0; i < times.length; i++) {
            long time = times[i];
            int[] rgb = frame(() -> {
                drawable.getGL().glClear(GL2.GL_COLOR_BUFFER_BIT);
                flash.render(time);
            });
            // Pixel W*H/2 = 38400 is row 120, column 0; only its blue byte is compared, within 3.
            assertEquals("at " + time, expected[i], rgb[W * H / 2] & 255, 3);
        }
    }
}
