import com.jogamp.opengl.GL2;
import com.xplsv.sound.AudioPlayer;
import com.xplsv.utils.Timer;

import core.Colour;

import effects.Effect;
import effects.EffectBall;
import effects.EffectColour;
import effects.EffectColourGradient;
import effects.EffectFlash;
import effects.EffectTexts;

import java.util.ArrayList;

import utils.Font;

/**
 * Classe de controle da timeline : possui todos os efeitos que estão na ordem de execução e realiza seu rendering
 */
class Timeline {

    // debug mode
    private static final boolean debug_mode = false;

    // arquivo de audio
    private final static String mp3 = "data/october_dawn.mp3";

    // player
    private static AudioPlayer player;

    // tempo de inicio (real)
    private static long start_time = 0;

    /**
     * Efeitos que estão no framework
     */
    private ArrayList<Effect> effects;

    Timeline(GL2 gl) {

        // One beat is 886 ms. All effect times are multiples of it, for example 240 beats = 212640
        // ms and 26 beats = 23036 ms.
        Timer.beat_length = 886f;

        // GL2 usado nas rotinas de textos
        Font.gl = gl;

        // Effects render in insertion order each frame, so later entries draw over earlier ones.
        // The base colour comes first and the flashes come last.
        effects = new ArrayList<>();

        // base
        effects.add(new EffectColour(gl, 0, (int)(Timer.beat_length * 240), new Colour(0, 0, .1f, 1f)));

        effects.add(new EffectBall(gl, 0, (int)(Timer.beat_length * 240)));

        effects.add(new EffectColourGradient(gl, 0, (int)(Timer.beat_length * 240),
                new Colour(1, .05f, .05f), new Colour(.05f, .05f, 1)));

        // texto

        effects.add(new EffectTexts(gl, 0, (int)(Timer.beat_length * 276)));

        // clapase 1
        effects.add(new EffectFlash(gl, (int)(Timer.beat_length * 26), 2000, .5f, .0f, new Colour(1, 1, 1)));

        // clapase 2
        effects.add(new EffectFlash(gl, (int)(Timer.beat_length * 63), 2500, .5f, .0f, new Colour(1, 1, 1)));
    }

    /**
     * Realiza todos os ajustes e inicializações necessárias
     */
    public void init() {

        for( Effect effect : effects )
            effect.init();

        // The player is created after the effects. start() must not run before this, otherwise
        // player is still null.
        Timeline.player = new AudioPlayer(mp3);
    }

    /**
     * Inicia a reprodução do audio
     */
    public void start() {

        Timeline.player.play();
    }

    /**
     * Está pronto?
     * @return
     */
    boolean ready() {

        // A position of 0 means playback has not begun yet. The Timer is re-seeded on every call,
        // so it follows the audio until it starts.
        boolean isReady = Timeline.player.getPosition() != 0;
        Timer.init( Timeline.player.getPosition() );

        return isReady;
    }

    /**
     * Salta na timeline
     *
     * @param offset
     */
    static void jump(int offset) {

        // The new start point is the current demo time plus the offset in milliseconds. Audio and
        // Timer are moved to the same value to keep them aligned.
        Timeline.start_time = Timer.getTime() + offset;
        Timeline.player.seek(Timeline.start_time);

        Timer.init(Timeline.start_time);
    }

    /**
     * Renderiza os efeitos
     */
    public void render()
    {
        // Every effect receives the same timestamp, so they stay in sync within a frame.
        long timer = Timer.getTime();

        for (Effect effect : effects) {
            effect.render(timer);
        }
    }
}
