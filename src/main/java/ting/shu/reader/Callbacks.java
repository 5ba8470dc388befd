/*
 * Declares a callback interface of thirty-three methods that take no arguments and return nothing,
 * so an implementer learns only which event fired. A nested Chunk class is built from a long, a
 * SourceState, an int, a nullable Source.Key and three more longs.
 */
package ting.shu.reader;

import androidx.annotation.Nullable;

public interface Callbacks {

    void onEvent1();

    /**
     * The constructor body is empty, so an instance keeps none of the values passed to it.
     */
    final class Chunk {
        public Chunk(long firstValue, SourceState state, int index, @Nullable Source.Key key, long secondValue, long thirdValue, long fourthValue) {
        }

    }

    void onEvent2();

    void onEvent3();

    void onEvent4();

    void onEvent5();

    void onEvent6();

    void onEvent7();

    void onEvent8();

    void onEvent9();

    void onEvent10();

    void onEvent11();

    void onEvent12();

    void onEvent13();

    void onEvent14();

    void onEvent15();

    void onEvent16();

    void onEvent17();

    void onEvent18();

    void onEvent19();

    void onEvent20();

    void onEvent21();

    void onEvent22();

    void onEvent23();

    void onEvent24();

    void onEvent25();

    void onEvent26();

    void onEvent27();

    void onEvent28();

    void onEvent29();

    void onEvent30();

    void onEventK1();

    void onEventK2();

    void onEventK3();
}
