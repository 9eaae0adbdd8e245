/*
 * Helpers that reach into the AWT windows the program opens. They find direct child components,
 * fire listeners as a user click or key press would, and locate the panel (a frame holding an
 * ImageCanvas) and the demo window (a frame holding a GLCanvas). DemoWindowTest and
 * FullscreenDemoTest reuse them too. The tests check the panel image size, the swapping of
 * resolution lists, and, by running a separate JVM, that exit and Escape end the program with
 * status 0.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jogamp.opengl.awt.GLCanvas;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.DisplayMode;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import utils.ImageCanvas;

/**
 * O painel de configuração e a janela da demo, usados como o usuário os usa
 */
public class MainWindowTest {

    /** Os componentes do tipo type em c, em ordem */
    static <T> List<T> find(Container c, Class<T> type) {
        // Looks only at direct children of c, not nested containers, in the container's order.
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents())
            if (type.isInstance(child))
                found.add(type.cast(child));
        return found;
    }

    /** Abre o painel pelo main e o devolve */
    static Frame openPanel() throws Exception {
        // main returns without waiting for the window, so the loop polls for up to 200 × 50 ms =
        // 10 s.
        MainWindow.main(new String[0]);
        for (int i = 0; i < 200; i++) {
            for (Frame frame : Frame.getFrames())
                if (frame.isShowing() && !find(frame, ImageCanvas.class).isEmpty())
                    return frame;
            Thread.sleep(50);
        }
        throw new AssertionError("no panel");
    }

    static List<String> items(Choice choice) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < choice.getItemCount(); i++)
            items.add(choice.getItem(i));
        return items;
    }

    /** Escolhe o item index do choice, como um clique */
    static void select(Choice choice, int index) throws Exception {
        // Choice.select does not fire item events by itself, so every registered ItemListener is
        // called with a SELECTED event. This is done on the event thread, waiting until all
        // listeners have run.
        EventQueue.invokeAndWait(() -> {
            choice.select(index);
            for (ItemListener listener : choice.getItemListeners())
                listener.itemStateChanged(
                        new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, choice.getItem(index), ItemEvent.SELECTED));
        });
    }

    /** Aperta o botão label do painel */
    static void press(Frame panel, String label) throws Exception {
        // Every button with this label gets its first action listener called; with no match
        // nothing happens.
        for (Button button : find(panel, Button.class))
            if (button.getLabel().equals(label))
                EventQueue.invokeAndWait(() -> button.getActionListeners()[0].actionPerformed(
                        new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label)));
    }

    /** A janela da demo que está aberta */
    static Frame demoWindow() {
        // If several showing frames hold a GLCanvas, the last one in Frame.getFrames() wins; with
        // none the result is null.
        Frame demo = null;
        for (Frame frame : Frame.getFrames())
            if (frame.isShowing() && !find(frame, GLCanvas.class).isEmpty())
                demo = frame;
        return demo;
    }

    /** Aperta a tecla key na janela da demo */
    static void key(Frame demo, int key) throws Exception {
        // Only keyPressed of the canvas's first key listener is called; no released or typed
        // events follow.
        GLCanvas canvas = find(demo, GLCanvas.class).get(0);
        EventQueue.invokeAndWait(() -> canvas.getKeyListeners()[0].keyPressed(
                new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED)));
    }

    @Test
    public void panelShowsImageAndSwapsResolutionLists() throws Exception {
        Frame panel = openPanel();
        // The panel's ImageCanvas is sized to its image, so these are the image's 400 × 160
        // pixels.
        assertEquals(400, find(panel, ImageCanvas.class).get(0).getWidth());
        assertEquals(160, find(panel, ImageCanvas.class).get(0).getHeight());

        // The set drops modes that differ only in depth or refresh rate while keeping the device's
        // order, giving one "w x h" entry per size.
        Set<String> sizes = new LinkedHashSet<>();
        for (DisplayMode mode : GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayModes())
            sizes.add(mode.getWidth() + " x " + mode.getHeight());
        Choice resolution = find(panel, Choice.class).get(0), mode = find(panel, Choice.class).get(1);
        assertEquals(new ArrayList<>(sizes), items(resolution));

        // Mode item 1 must swap in a fixed list of six sizes, and item 0 must bring back the
        // device's list.
        select(mode, 1);
        assertArrayEquals(new String[] { "320 x 240", "640 x 480", "800 x 600", "1024 x 768", "1280 x 1024", "1600 x 1200" },
                items(resolution).toArray());
        select(mode, 0);
        assertEquals(new ArrayList<>(sizes), items(resolution));
        panel.dispose();
    }

    /** Roda o programa num processo à parte, aperta os botões e as teclas de args e espera que ele termine */
    @Test
    public void exitButtonAndEscapeEndTheProgram() throws Exception {
        for (String steps : new String[] { "exit", "demo escape" }) {
            // A separate JVM with the same java and class path runs MainWindowTest.main, so the
            // program can exit without ending the test run.
            Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "-cp", System.getProperty("java.class.path"), "MainWindowTest", steps).inheritIO().start();
            // Each run gets 60 s and must end with exit status 0.
            assertTrue(steps + " did not end the program", process.waitFor(60, TimeUnit.SECONDS));
            assertEquals(0, process.exitValue());
        }
    }

    /** O programa de exitButtonAndEscapeEndTheProgram */
    public static void main(String[] args) throws Exception {
        Frame panel = openPanel();
        // Any argument other than "exit" takes the demo path, which "demo escape" uses.
        if (args[0].equals("exit"))
            press(panel, "exit");
        else {
            select(find(panel, Choice.class).get(1), 1);
            press(panel, "demo");
            // Two seconds give the demo window time to open before Escape is sent; demoWindow
            // would return null without it.
            Thread.sleep(2000);
            key(demoWindow(), KeyEvent.VK_ESCAPE);
        }
    }
}
