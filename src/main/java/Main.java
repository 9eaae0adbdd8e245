import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.glu.GLU;
import com.xplsv.utils.Stats;

import java.util.Timer;
import java.util.TimerTask;

class Main implements GLEventListener {

    public GL2 gl;
    private static boolean ready = false;

    private Timeline timeline;

    /**
     * Configura o estado do OpenGL e inicializa a timeline
     * @param drawable
     */
    public void init(GLAutoDrawable drawable) {
        // Everything below runs on the GL thread, so this GL2 stays valid only for the lifetime of
        // the current context.
        this.gl = (GL2) drawable.getGL();

        gl.glEnable(GL2.GL_LINE_SMOOTH);
        gl.glHint(GL2.GL_LINE_SMOOTH_HINT, GL2.GL_NICEST);
        gl.glEnable(GL2.GL_BLEND);

        // The effects are built and initialized here because they need a current GL context, which
        // only exists inside these callbacks.
        timeline = new Timeline( gl );
        timeline.init();

        // aguarda 1 segundo antes de dar start no audio
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timeline.start();
                // a tarefa é única: libera a thread do timer
                timer.cancel();
            }
        }, 1 * 1000L);
    }

    public void dispose(GLAutoDrawable drawable) { }

    public void display(GLAutoDrawable drawable) {
        drawable.getGL().glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);

        // está pronto?
        if( ! Main.ready) {
            // Each of these calls also re-seeds the Timer from the audio position, so rendering
            // begins in sync with the music.
            ready = timeline.ready();
            return;
        }

        timeline.render();
    }

    public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {

        // The context can change between callbacks, so the GL object is fetched again instead of
        // reusing the one stored in init.
        gl = (GL2) drawable.getGL();
        GLU glu = new GLU();

        // Enable VSync
        gl.setSwapInterval(1);

        // Set viewport
        gl.glViewport(0, 0, width, height);

        // Setup perspective projection, with aspect ratio matches viewport
        gl.glMatrixMode(GL2.GL_PROJECTION);
        gl.glLoadIdentity();

        // Stats receives the real drawable size before the projection is built from the same
        // width/height ratio.
        Stats.setSize(width, height);
        glu.gluPerspective(45.0, (double) width / height, 0.1f, 1000);

        // Change back to model view matrix.
        gl.glMatrixMode(GL2.GL_MODELVIEW);
        gl.glLoadIdentity();
    }
}
