package effects;

import com.jogamp.opengl.GL2;

import core.Colour;

/**
 * Base dos efeitos da timeline: cada efeito desenha entre start e start + length (ms)
 */
public abstract class Effect {

    protected GL2 gl;

    // inicio e duração (ms)
    protected int start, length;

    /**
     * Efeito que desenha com gl de start até start + length
     */
    public Effect(GL2 gl, int start, int length) {
        this.gl = gl;
        this.start = start;
        this.length = length;
    }

    /**
     * Inicializações que precisam de um contexto GL
     */
    public void init() { }

    /**
     * Desenha o efeito se timer estiver no seu intervalo
     */
    public void render(long timer) {
        // The span is half-open. With start 1000 and length 2000, frames at 1000 through 2999 draw
        // and 3000 does not.
        if (timer >= start && timer < start + length)
            draw(timer);
    }

    /**
     * Desenha o efeito no tempo timer (ms)
     */
    protected abstract void draw(long timer);

    /**
     * Preenche a tela com um quad, de top em cima a bottom em baixo; a projeção fica como estava
     */
    protected void fillScreen(Colour top, Colour bottom) {
        // Both matrices are set to identity so the -1..1 corners cover the whole viewport whatever
        // the camera. Callers set the blend function first.
        gl.glMatrixMode(GL2.GL_PROJECTION);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        gl.glMatrixMode(GL2.GL_MODELVIEW);
        gl.glPushMatrix();
        gl.glLoadIdentity();

        gl.glBegin(GL2.GL_QUADS);
        gl.glColor4f(bottom.r, bottom.g, bottom.b, bottom.a);
        gl.glVertex2f(-1, -1);
        gl.glVertex2f(1, -1);
        gl.glColor4f(top.r, top.g, top.b, top.a);
        gl.glVertex2f(1, 1);
        gl.glVertex2f(-1, 1);
        gl.glEnd();

        gl.glPopMatrix();
        gl.glMatrixMode(GL2.GL_PROJECTION);
        gl.glPopMatrix();
        // Ends with MODELVIEW current.
        gl.glMatrixMode(GL2.GL_MODELVIEW);
    }
}
