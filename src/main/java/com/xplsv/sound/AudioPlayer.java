package com.xplsv.sound;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Toca um MP3 em segundo plano: decodificado pelo JLayer, tocado numa SourceDataLine do Java Sound
 */
public class AudioPlayer {

    // arquivo mp3
    private final String path;

    // linha de audio, aberta quando o primeiro frame é tocado
    private volatile SourceDataLine line;

    // posição da musica (ms) no ultimo inicio ou seek, e a posição da linha (ms) e o relógio (ms) nesse instante
    private long base, line_start, wall_start;

    // posição pedida pelo seek (ms), -1 se não há
    private volatile long seek_to = -1;

    /**
     * Player do arquivo mp3 em path
     */
    public AudioPlayer(String path) {
        this.path = path;
    }

    /**
     * Começa a tocar, numa thread própria
     */
    public void play() {
        Thread thread = new Thread(this::run, "AudioPlayer");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Milissegundos da musica já tocados; 0 antes de a reprodução começar
     */
    public synchronized long getPosition() {
        // Zero until the playback thread opens the line on its first decoded frame.
        if (line == null)
            return 0;
        // a linha não toca mais depressa que o relógio (um device nulo aceita tudo de uma vez)
        return base + Math.min(line.getMicrosecondPosition() / 1000 - line_start, now() - wall_start);
    }

    /**
     * Move a reprodução para o ponto ms da musica
     */
    public void seek(long ms) {
        // Negative requests are clamped to 0 because -1 is the "no seek pending" marker. Without
        // the clamp, seek(-1) would be ignored.
        seek_to = Math.max(0, ms);
    }

    private void run() {
        try {
            long from = 0;
            while (true) {
                // A pending seek restarts playback from its position. The line is flushed so audio
                // queued for the old spot is not heard.
                if (seek_to >= 0) {
                    from = seek_to;
                    seek_to = -1;
                    // descarta o que ainda não foi tocado
                    if (line != null)
                        line.flush();
                }
                play(from);
                // fim da musica: espera um seek
                if (seek_to < 0) {
                    // Blocks until the queued tail has played. The loop then polls every 10 ms
                    // until a seek arrives.
                    line.drain();
                    while (seek_to < 0)
                        Thread.sleep(10);
                }
            }
        } catch (Exception e) {
            // Any failure ends the thread, so playback stops for good.
            e.printStackTrace();
        }
    }

    /**
     * Toca do ponto from (ms) até o fim ou até um seek
     */
    private void play(long from) throws Exception {
        // Every call reopens the file from the start. A seek therefore re-reads every earlier
        // frame header.
        Bitstream bitstream = new Bitstream(new BufferedInputStream(new FileInputStream(path)));
        Decoder decoder = new Decoder();
        boolean first = true;
        float ms = 0;
        Header header;
        try {
            // A seek stops this loop at the next frame, even in the middle of the file.
            while (seek_to < 0 && (header = bitstream.readFrame()) != null) {
                // frames antes de from são saltados sem decodificar
                if (ms + header.ms_per_frame() > from) {
                    // Only frames that end after from are decoded. With 26 ms frames and from =
                    // 1000, the frame starting at 988 (ending at 1014) is the first one played.
                    SampleBuffer samples = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                    if (line == null) {
                        // The line is opened once, with the first decoded frame's rate and
                        // channels. Its 16-bit signed little-endian format matches what write
                        // produces.
                        line = AudioSystem.getSourceDataLine(new AudioFormat(
                                decoder.getOutputFrequency(), 16, decoder.getOutputChannels(), true, false));
                        line.open();
                        line.start();
                    }
                    // The mark uses the start of the first played frame, which can be up to one
                    // frame before from.
                    if (first)
                        mark((long) ms);
                    first = false;
                    write(samples);
                }
                ms += header.ms_per_frame();
                // Every readFrame is paired with closeFrame, whether or not the frame was decoded.
                bitstream.closeFrame();
            }
        } finally {
            bitstream.close();
        }
    }

    // o trecho tocado a partir de agora começa no ponto ms da musica
    private synchronized void mark(long ms) {
        // Synchronized with getPosition, so a reader never mixes a base from one mark with a
        // line_start from another.
        base = ms;
        line_start = line.getMicrosecondPosition() / 1000;
        wall_start = now();
    }

    private static long now() {
        // nanoTime is monotonic, so changes to the system clock do not move positions.
        return System.nanoTime() / 1000000L;
    }

    /**
     * Escreve um frame decodificado na linha (16 bits, little endian)
     */
    private void write(SampleBuffer samples) {
        short[] buffer = samples.getBuffer();
        byte[] bytes = new byte[samples.getBufferLength() * 2];
        for (int i = 0; i < samples.getBufferLength(); i++) {
            // Low byte first: a sample of 0x1234 is written as 0x34, 0x12.
            bytes[2 * i] = (byte) buffer[i];
            bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
        }
        // Blocks while the line's buffer is full, which paces decoding to playback speed.
        line.write(bytes, 0, bytes.length);
    }
}
