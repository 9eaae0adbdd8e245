package effects;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.util.gl2.GLUT;
import com.xplsv.utils.Timer;

/**
 * Bola em linhas (esfera wireframe) que gira com o tempo e pulsa com a batida
 */
public class EffectBall extends Effect {

    private GLUT glut = new GLUT();

    /**
     * Bola de start até start + length
     */
    public EffectBall(GL2 gl, int start, int length) {
        super(gl, start, length);
    }

    @Override
    protected void draw(long timer) {
        // 1 no inicio de cada batida, caindo até 0 no fim dela
        float pulse = 1 - (timer % Timer.beat_length) / Timer.beat_length;

        gl.glBlendFunc(GL2.GL_SRC_ALPHA, GL2.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1, 1, 1, 1);

        gl.glPushMatrix();
        gl.glTranslatef(0, 0, -6);
        gl.glRotatef(timer * .02f, 0, 1, 0);
        gl.glRotatef(timer * .007f, 1, 0, 0);
        // The radius swings from 1.7 to 1.5 each beat. With beat_length 500 and timer 1125, pulse
        // is 0.75 and the radius is 1.65.
        glut.glutWireSphere(1.5 + .2 * pulse, 24, 16);
        gl.glPopMatrix();
    }
}
