/*
 * Gets a start call, then batches of float samples, each tagged with a presentation time in
 * microseconds.
 */
package ting.shu.reader;

public interface SampleSink {

    void onStart();

    void onSamples(long presentationTimeUs, float[] samples);
}
