package ting.shu.reader;

public final class SeekHelper {
    public final SeekTable seekTable = new SeekTable(0L);
    public final ByteReader scratch = new ByteReader();

    public boolean prepared;
    public boolean seeking;

    public boolean rewound;

    /**
     * All three times start at Long.MIN_VALUE + 1 until they are set.
     */
    public long firstSampleTimeUs = -9223372036854775807L;
    public long lastSampleTimeUs = -9223372036854775807L;
    public long durationUs = -9223372036854775807L;

    /**
     * Drops the buffered data, marks this helper as rewound and resets the peek position of
     * {@code input}.
     *
     * @return Always 0.
     */
    public final int rewind(final ExtractorInput input) {
        // Buffered bytes are replaced by an empty array, so data peeked before the rewind is
        // dropped.
        scratch.reset(ObjectUtils.EMPTY_BYTE_ARRAY);
        rewound = true;
        input.peekBufferPosition = 0;
        return 0;
    }
}
