package com.xplsv.utils;

/**
 * Relógio da demo, em milissegundos
 */
public class Timer {

    // duração de uma batida (ms)
    public static float beat_length;

    // instante (relógio do sistema, ms) em que o tempo da demo era 0
    private static long zero = now();

    /**
     * Acerta o relógio: getTime() devolve t neste instante e conta a partir dele
     */
    public static void init(long t) {
        // For example, init(5000) makes getTime() return 5000 now and 5100 after 100 ms.
        zero = now() - t;
    }

    /**
     * Tempo atual da demo (ms)
     */
    public static long getTime() {
        return now() - zero;
    }

    private static long now() {
        return System.nanoTime() / 1000000L;
    }
}
