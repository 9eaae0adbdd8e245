/*
 * Runs a two-stage startup: an undecorated settings panel lets the user pick fullscreen or
 * windowed mode and a resolution, then start() replaces it with a frame holding the OpenGL canvas
 * driven by an Animator. The panel's resolution list comes from the fixed windowed table or from
 * the distinct width/height pairs the default screen device reports, and the start button reads
 * the chosen row back by index into width and height before start() uses them. In fullscreen,
 * findDisplayMode picks a device mode for the chosen size, relaxing its criteria until one
 * matches.
 */
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.awt.GLCanvas;
import com.jogamp.opengl.util.Animator;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.DisplayMode;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.MemoryImageSource;

import utils.ImageCanvas;

/**
 * Inicialização da demo
 */
public class MainWindow {

    // titulo da janela
    private static String windowTitle = "JOKER<?> 2016 Invitation";

    // resolucao
    private static int width, height;

    // mode de display, true = fullscreen
    private static boolean fullscreen = true;

    // resolução nao fullscreen
    private static int[][] windowedModes = {
            {320, 240},
            {640, 480},
            {800, 600},
            {1024, 768},
            {1280, 1024},
            {1600, 1200}
    };

    // resolucoes possiveis
    private static int[][] fullscreenModes;

    // combos da GUI
    private static Choice window_resolution;
    private static Choice window_mode;

    // cor de frente e de fundo da UI
    private static Color foregroundColor = new Color(255, 255, 255);
    private static Color backgroundColor = new Color(0, 0, 0);

    // devise
    private static GraphicsDevice usedDevice;

    // frame da janela
    private static Frame frame;

    // animator
    private static Animator animator;

    // usada pelo displaymode
    private static final int DONT_CARE = -1;

    /**
     * The default screen device is stored first because the panel position, the fullscreen mode
     * list and the later fullscreen switch all read it.
     */
    public static void main(String[] args) {

        // device padrão
        usedDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();

        // cria o painel de configuração
        setupPanel();
    }

    /**
     * Configura o painel de inicialização
     */
    private static void setupPanel() {

        frame = new Frame(windowTitle);
        frame.setUndecorated(true);
        frame.setBackground(backgroundColor);
        frame.setForeground(foregroundColor);
        frame.setSize(420, 200);
        // Centres the panel from the current display mode's size.
        frame.setLocation(
                usedDevice.getDisplayMode().getWidth() / 2 - 200,
                usedDevice.getDisplayMode().getHeight() / 2 - 100);

        FlowLayout flowlayout = new FlowLayout();
        flowlayout.setVgap(0);
        frame.setLayout(flowlayout);
        frame.add(new ImageCanvas(Toolkit.getDefaultToolkit().createImage("data/setup.png")));

        // Must run before populateWindowResolutionSelector, because fullscreen starts as true and
        // that method then iterates fullscreenModes.
        getFullscreenModes();

        // resolução
        window_resolution = new Choice();
        window_resolution.setBackground(backgroundColor);
        populateWindowResolutionSelector();
        frame.add(window_resolution);

        // modo de janela
        window_mode = new Choice();
        window_mode.setBackground(backgroundColor);
        window_mode.add("fullscreen");
        window_mode.add("window");
        window_mode.addItemListener((e) -> {
            // Index 0 is "fullscreen", matching the order the items were added; the list is
            // rebuilt so its rows match the table start() will index.
            fullscreen = (window_mode.getSelectedIndex() == 0);
            populateWindowResolutionSelector();
        });
        frame.add(window_mode);

        // botão start
        Button start_button = new Button("demo");
        start_button.setBackground(backgroundColor);
        start_button.addActionListener((e) -> {

            frame.dispose();
            // The selected index is used as a row of whichever table filled the list, so this only
            // holds while the list was built from the same table the current fullscreen flag
            // picks.
            width = fullscreen ? fullscreenModes[window_resolution.getSelectedIndex()][0] : windowedModes[window_resolution.getSelectedIndex()][0];
            height = fullscreen ? fullscreenModes[window_resolution.getSelectedIndex()][1] : windowedModes[window_resolution.getSelectedIndex()][1];
            start();
        });
        frame.add(start_button);

        // botão exir
        Button exit_button = new Button("exit");
        exit_button.setBackground(backgroundColor);
        exit_button.addActionListener((e) -> {
            System.exit(0);
        });
        frame.add(exit_button);

        // close
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        frame.setVisible(true);
    }

    /**
     * Inicia o opengl
     */
    private static void start() {

        GLCapabilities glcaps = new GLCapabilities(null);
        glcaps.setHardwareAccelerated(true);
        glcaps.setDoubleBuffered(true);
        GLCanvas canvas = new GLCanvas(glcaps);

        //create the render listener
        canvas.addGLEventListener(new Main());

        // The static frame now points at the demo window; the panel was already disposed by the
        // start button.
        frame = new Frame(windowTitle);
        frame.add(canvas);
        frame.setSize(width, height);

        // force fullscreen?
        if(fullscreen) {
            // Frame.setUndecorated throws once the frame is displayable, so it is called before
            // setFullScreenWindow.
            frame.setUndecorated(true);
            usedDevice.setFullScreenWindow(frame);

            //Look if we can force the display in a specific mode
            if(usedDevice.isDisplayChangeSupported())
                usedDevice.setDisplayMode (
                        findDisplayMode(
                                usedDevice.getDisplayModes(),
                                width, height,
                                usedDevice.getDisplayMode().getBitDepth(),
                                usedDevice.getDisplayMode().getRefreshRate()));
        }

        animator = new Animator(canvas);

        KeyAdapter keyListener = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                switch(e.getKeyCode())
                {
                    case KeyEvent.VK_ESCAPE: closeApp(); break;
                    // Timeline.jump seeks the audio and resets the timer to the current time plus
                    // or minus 5000 ms.
                    case KeyEvent.VK_LEFT: Timeline.jump(-5000); break;
                    case KeyEvent.VK_RIGHT: Timeline.jump(5000); break;
                }
            }
        };

        // The listener is added to both the frame and the canvas so the keys work whichever of
        // them has keyboard focus.
        frame.addKeyListener(keyListener);
        canvas.addKeyListener(keyListener);

        //close window
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeApp();
            }
        });

        // creates a cursor virtually invisible
        int[] pixels = new int[16*16];
        // The 16x16 pixel array is all zeros, which in the default ARGB colour model is fully
        // transparent, so the cursor shows nothing.
        Image img = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(16, 16, pixels, 0, 16));
        Cursor transparentCursor = Toolkit.getDefaultToolkit().createCustomCursor(img, new Point(0,0), "invisibleCursor");
        frame.setCursor(transparentCursor);

        // show window
        frame.setVisible(true);

        // inicia o animator
        animator.setRunAsFastAsPossible(false);
        animator.start();
    }

    /**
     * Fecha a app
     */
    private static void closeApp() {
        // Animator.stop waits for the animation thread to finish, so it runs on a new thread
        // instead of the AWT event thread that delivers the key and window events.
        new Thread(() -> {
            animator.stop();
            System.exit(0);
        } ).start();
    }

    /**
     * Each retry drops more criteria: for a 1024x768, 32-bit, 60 Hz request on a device offering
     * only 1024x768 at 75 Hz, the first pass fails and the second matches ignoring bit depth and
     * refresh. The last pass matches any mode, so null comes back only for an empty array.
     */
    private static DisplayMode findDisplayMode (
            DisplayMode modes[], int width, int height, int bits, int refreshRate) {

        //We will try and check if we can find a matching display mode
        DisplayMode displayMode = findDisplayModeInternal(modes, width, height, bits, refreshRate);

        //Matching displaymode not found; try without bitdepth and refresh rate
        if(displayMode == null)
            displayMode = findDisplayModeInternal(modes, width, height, DONT_CARE, DONT_CARE);

        //Matching displaymode not found; try without height, bitdepth and refresh rate
        if(displayMode == null)
            displayMode = findDisplayModeInternal(modes, width, DONT_CARE, DONT_CARE, DONT_CARE);

        //Matching displaymode not found; try without width, height, bitdepth and refresh rate
        if(displayMode == null)
            displayMode = findDisplayModeInternal(modes, DONT_CARE, DONT_CARE, DONT_CARE, DONT_CARE);

        return displayMode;
    }

    private static DisplayMode findDisplayModeInternal(
            DisplayMode modes[], int width, int height, int bits, int refreshRate) {

        DisplayMode displayModeToUse = null;

        //Look for a matching display mode
        for (DisplayMode displayMode : modes) {
            // DONT_CARE turns a criterion off; because it is -1, the value of
            // DisplayMode.BIT_DEPTH_MULTI, a current bit depth of that value also matches any
            // mode.
            if ((width == DONT_CARE || displayMode.getWidth() == width) &&
                    (height == DONT_CARE || displayMode.getHeight() == height) &&
                    (refreshRate == DONT_CARE || displayMode.getRefreshRate() == refreshRate) &&
                    (bits == DONT_CARE || displayMode.getBitDepth() == bits)) {
                // With no break, the last matching mode in the array wins, not the first.
                displayModeToUse = displayMode;
            }
        }

        return displayModeToUse;
    }

    /**
     * Changes the available resolutions according to the available fullscreen display modes (resolutions)
     */
    private static void populateWindowResolutionSelector() {

        // Clearing first keeps the list's indices aligned with the rows of the table used to fill
        // it.
        window_resolution.removeAll();

        if (fullscreen) {
            for (int[] fullscreenMode : fullscreenModes)
                window_resolution.add(String.format("%d x %d", fullscreenMode[0], fullscreenMode[1]));
        } else {
            for (int[] windowedMode : windowedModes)
                window_resolution.add(String.format("%d x %d", windowedMode[0], windowedMode[1]));
        }
    }

    /**
     * Get all the available fullscreen resolutions
     */
    private static void getFullscreenModes() {

        DisplayMode[] displayModes = usedDevice.getDisplayModes();
        fullscreenModes = new int[displayModes.length][2];

        // The first pass only counts distinct width/height pairs; it writes each new pair at its
        // own index i, leaving the rows for repeated modes at {0, 0}.
        int different = 0;
        for (int i = 0; i < displayModes.length; i++) {
            boolean repeated = false;

            for (int j = 0; j < displayModes.length; j++) {
                // Compares against every row, including rows not yet written, which are still {0,
                // 0}.
                if (fullscreenModes[j][0] == displayModes[i].getWidth() && fullscreenModes[j][1] == displayModes[i].getHeight()) {
                    repeated = true;
                }
            }

            if (!repeated) {
                fullscreenModes[i][0] = displayModes[i].getWidth();
                fullscreenModes[i][1] = displayModes[i].getHeight();
                different++;
            }
        }

        // The second pass refills a compact array of exactly the counted size in device order. For
        // modes 1920x1080@60, 1920x1080@30 and 1280x720@60, the count is 2 and the result is
        // {{1920, 1080}, {1280, 720}}.
        fullscreenModes = new int[different][2];

        int modes = 0;
        for (DisplayMode displayMode : displayModes) {

            boolean repeated = false;

            // Rows not yet filled are still {0, 0}, so only pairs already copied, or a 0x0 mode,
            // count as repeats.
            for (int[] fullscreenMode : fullscreenModes) {
                if (fullscreenMode[0] == displayMode.getWidth() && fullscreenMode[1] == displayMode.getHeight()) {
                    repeated = true;
                }
            }

            if (!repeated) {
                fullscreenModes[modes][0] = displayMode.getWidth();
                fullscreenModes[modes][1] = displayMode.getHeight();
                modes++;
            }
        }
    }
}
