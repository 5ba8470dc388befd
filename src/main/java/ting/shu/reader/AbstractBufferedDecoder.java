/*
 * Pools subtitle input and output buffers and releases decoded output in time order. A caller
 * alternates dequeueInputBuffer and queueInputBuffer to fill one input at a time, and queued
 * inputs wait in a priority queue ordered by InputBuffer.compareTo. dequeueOutputBuffer takes
 * inputs whose time is at or before the position set by setPositionUs, calls the subclass's
 * decodeInputBuffer, isReadyForOutput and getOwner, and fills a pooled OutputBuffer. That buffer
 * returns itself to the pool through release2.
 */
package ting.shu.reader;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

public abstract class AbstractBufferedDecoder implements SubtitleDecoder2 {

    public final ArrayDeque<InputBuffer> availableInputBuffers;
    public final ArrayDeque<ReleasableTask> availableOutputBuffers;
    public final PriorityQueue<InputBuffer> queuedInputBuffers;

    /**
     * The single buffer handed out by dequeueInputBuffer and not yet queued; null when none is
     * out.
     */
    public InputBuffer currentInput;
    /**
     * Playback position in microseconds; only queued inputs with timeUs at or below it are
     * decoded.
     */
    public long currentTimeUs;
    /**
     * Arrival counter stamped onto each queued input to break time ties; flush resets it to zero.
     */
    public long inputCounter;

    @Override
    public void queueInputBuffer(SubtitleInputBuffer inputBuffer) throws Exception {
        // Only the buffer last handed out by dequeueInputBuffer is accepted, so calls must
        // alternate dequeue then queue.
        Preconditions.checkArgument(inputBuffer == currentInput);

        // Decode-only buffers are recycled at once; others are queued in arrival order.
        if (inputBuffer.isDecodeOnly()) {
            releaseInputBuffer(currentInput);
        } else {
            currentInput.queuedInputIndex = inputCounter++;
            queuedInputBuffers.add(currentInput);
        }
        currentInput = null;

    }

    @Override
    public Object dequeueInputBuffer() throws Exception {
        // The state check requires the previous buffer to have been queued or flushed first.
        Preconditions.checkState(currentInput == null);
        // Null means all ten input buffers are queued or out; they come back through
        // dequeueOutputBuffer or flush.
        if (availableInputBuffers.isEmpty()) {
            return null;
        }
        currentInput = availableInputBuffers.pollFirst();
        return currentInput;
    }

    @Override
    public Object dequeueOutputBuffer() throws Exception {
        ReleasableTask outputBuffer = null;
        // With both output buffers out, nothing is decoded and null is returned until a caller
        // releases one through release2.
        if (!availableOutputBuffers.isEmpty()) {
            // Hand out the earliest queued buffer whose time has been reached.
            while (!queuedInputBuffers.isEmpty() &&
                    queuedInputBuffers.peek().timeUs <= currentTimeUs) {
                InputBuffer inputBuffer = queuedInputBuffers.poll();
                // The end-of-stream flag is copied to the output buffer without decoding the input.
                if (inputBuffer.isEndOfStream()) {
                    outputBuffer = availableOutputBuffers.pollFirst();
                    outputBuffer.addFlag(C.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    decodeInputBuffer(inputBuffer);
                    // A decode that leaves the subclass not ready consumes the input without using
                    // an output buffer, and the loop tries the next due input.
                    if (!isReadyForOutput()) {
                        releaseInputBuffer(inputBuffer);
                        continue;
                    }
                    // The owner is fetched after each decode and before the decode-only test, so
                    // it reflects the latest decoded input.
                    Subtitle outputFont = getOwner();
                    if (inputBuffer.isDecodeOnly()) {
                        releaseInputBuffer(inputBuffer);
                        continue;
                    } else {
                        outputBuffer = availableOutputBuffers.pollFirst();
                        outputBuffer.timeUs = inputBuffer.timeUs;
                        outputBuffer.owner = outputFont;
                        outputBuffer.subsampleOffsetUs = inputBuffer.timeUs;
                    }
                }
                // At most one output buffer is produced per call; other due inputs stay queued for
                // later calls.
                releaseInputBuffer(inputBuffer);
                return outputBuffer;
            }

        }
        // Null when no output buffer is free or no queued input is due yet.
        return outputBuffer;
    }

    public abstract boolean isReadyForOutput();

    public abstract void decodeInputBuffer(SubtitleInputBuffer inputBuffer);

    public AbstractBufferedDecoder() {
        availableInputBuffers = new ArrayDeque<>();
        // Pool sizes are fixed at ten inputs and two outputs and never grow.
        for (int i = 0; i < 10; i++) {
            availableInputBuffers.add(new InputBuffer());
        }
        availableOutputBuffers = new ArrayDeque<>();
        for (int i = 0; i < 2; i++) {
            availableOutputBuffers.add(new OutputBuffer());
        }
        queuedInputBuffers = new PriorityQueue<>();
    }

    @Override
    public void setPositionUs(long positionUs) {
        currentTimeUs = positionUs;
    }

    @Override
    public void flush() {
        // Zeroing the position means nothing is due until setPositionUs is called again; output
        // buffers already handed out are not reclaimed here.
        inputCounter = 0;
        currentTimeUs = 0;
        while (!queuedInputBuffers.isEmpty()) {
            releaseInputBuffer(queuedInputBuffers.poll());
        }
        if (currentInput != null) {
            releaseInputBuffer(currentInput);
            currentInput = null;
        }
    }

    @Override
    public void release() {
        // Do nothing
    }

    public final void releaseInputBuffer(InputBuffer buffer) {
        // Clearing before pooling means every buffer from dequeueInputBuffer starts empty.
        buffer.clear();
        availableInputBuffers.add(buffer);
    }

    public abstract Subtitle getOwner();

    /**
     * Non-static so release2 can reach this decoder's pool; the private constructor leaves
     * creation to the enclosing class.
     */
    public final class OutputBuffer extends ReleasableTask {
        private OutputBuffer() {
        }

        @Override
        public final void release2() {
            // Flags and owner are reset before pooling so a reused buffer carries no end-of-stream
            // flag or stale subtitle.
            flags = 0;
            owner = null;
            availableOutputBuffers.add(this);
        }
    }

    /**
     * Queued input buffer; end-of-stream buffers sort last, the rest by time and then arrival order.
     */
    public static final class InputBuffer extends SubtitleInputBuffer
            implements Comparable<InputBuffer> {

        /**
         * Arrival order taken from inputCounter, used only as the tie-breaker in compareTo.
         */
        public long queuedInputIndex;

        @Override
        public int compareTo(@NonNull InputBuffer other) {
            // Example: an end-of-stream buffer at 0 µs sorts after a normal one at 500 µs; two
            // normal buffers at 100 µs with indices 1 and 3 put index 1 first.
            if (isEndOfStream() != other.isEndOfStream()) {
                return isEndOfStream() ? 1 : -1;
            } else {
                long delta = timeUs - other.timeUs;
                if (delta == 0) {
                    delta = queuedInputIndex - other.queuedInputIndex;
                    if (delta == 0) {
                        return 0;
                    }
                }
                return delta > 0 ? 1 : -1;
            }
        }

    }
}
