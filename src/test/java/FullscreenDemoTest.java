/*
 * Runs the demo in full screen on a device that reports full-screen support but keeps the base
 * GraphicsDevice answer for isDisplayChangeSupported, which is false. The anonymous device is put
 * into MainWindow's static usedDevice field by reflection before demo is pressed. The test then
 * expects a window the size of the screen's current display mode, and a started Animator in
 * MainWindow's static animator field.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jogamp.opengl.util.Animator;

import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;

import org.junit.Test;

/**
 * A demo em tela cheia num device que tem tela cheia mas não troca o modo de vídeo (Xinerama, por exemplo)
 */
public class FullscreenDemoTest {

    @Test
    public void fullscreenDemoStartsWhereTheDisplayModeCannotChange() throws Exception {
        Frame panel = MainWindowTest.openPanel();
        GraphicsDevice screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        // set(null, ...) only works because usedDevice is static. Every method but
        // isFullScreenSupported delegates to the real default screen, so configurations and the id
        // stay valid for creating windows.
        Field device = MainWindow.class.getDeclaredField("usedDevice");
        device.setAccessible(true);
        device.set(null, new GraphicsDevice() {
            public int getType() { return screen.getType(); }
            public String getIDstring() { return screen.getIDstring(); }
            public GraphicsConfiguration[] getConfigurations() { return screen.getConfigurations(); }
            public GraphicsConfiguration getDefaultConfiguration() { return screen.getDefaultConfiguration(); }
            public boolean isFullScreenSupported() { return true; }
        });

        MainWindowTest.press(panel, "demo");
        Frame demo = MainWindowTest.demoWindow();
        // No mode switch happens, so the window is expected to match the real screen's current
        // display mode rather than a size picked in the panel.
        assertEquals(screen.getDisplayMode().getWidth(), demo.getWidth());
        assertEquals(screen.getDisplayMode().getHeight(), demo.getHeight());

        // o animator roda: a demo desenha e escuta as teclas
        Field animator = MainWindow.class.getDeclaredField("animator");
        animator.setAccessible(true);
        // A started animator is what drives the drawing and the key handling in the demo window.
        assertTrue(((Animator) animator.get(null)).isStarted());
    }
}
