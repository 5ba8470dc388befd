/*
 * Decodes a WebVTT-in-MP4 sample into cues by walking its boxes, each starting with a 4-byte size
 * that counts the 8-byte header, then a 4-byte type. Top-level vttc boxes become one cue each;
 * other top-level boxes are skipped. Inside a vttc box, sttg boxes carry cue settings and payl
 * boxes the cue text, both fed to the same builder. The reader and builder are fields reused by
 * every decode call, so one instance must not decode two samples at once.
 */
package ting.shu.reader;

import com.google.android.exoplayer2.text.SubtitleDecoderException;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A {@link SubtitleDecoder} for Mp4Webvtt.
 */
public final class Mp4WebvttDecoder extends SubtitleDecoder {

  /**
   * Box type codes built from four-character names, compared with the type read from each header.
   */
  public static final int PAYL_ATOM = ObjectUtils.atomTypeOf("payl");
  public static final int STTG_ATOM = ObjectUtils.atomTypeOf("sttg");
  public static final int VTTC_ATOM = ObjectUtils.atomTypeOf("vttc");

  public final ByteReader atomBuffer;
  public final TimedLayout.Builder cueBuilder;

  public Mp4WebvttDecoder() {
    super("Mp4WebvttDecoder");
    atomBuffer = new ByteReader();
    cueBuilder = new TimedLayout.Builder();
  }

  @Override
  public Subtitle decode(byte[] bytes, int length, boolean reset)
          throws SubtitleDecoderException {

    // The reused reader is pointed at the caller's array and bounded by length, not by the array
    // size.
    atomBuffer.data = bytes;
    atomBuffer.limit = length;
    atomBuffer.position = 0;
    ArrayList<Cue> cues = new ArrayList<>();
    while (atomBuffer.bytesLeft() > 0) {
      if (atomBuffer.bytesLeft() < 8) {
        throw new SubtitleDecoderException("Incomplete Mp4Webvtt Top Level box header found.");
      }
      int atomSize = atomBuffer.readInt();
      int atomType = atomBuffer.readInt();
      // atomSize covers the 8-byte header; for example 20 means 12 payload bytes, which must all
      // remain in the buffer.
      if (atomSize < 8 || atomSize - 8 > atomBuffer.bytesLeft()) {
        throw new SubtitleDecoderException("Invalid Mp4Webvtt Top Level box size found.");
      }
      if (atomType == VTTC_ATOM) {
        cues.add(parseVttCueBox(atomBuffer, cueBuilder, atomSize - 8));
      } else {
        // Other boxes are skipped.
        atomBuffer.skipBytes(atomSize - 8);
      }
    }
    return new FixedCueTrack(cues);
  }


  private static Cue parseVttCueBox(
          ByteReader buffer, TimedLayout.Builder cueBuilder, int remainingCueBoxBytes)
          throws SubtitleDecoderException {
    // Clearing the builder keeps settings and text of the previous cue from leaking into this one.
    cueBuilder.reset();
    while (remainingCueBoxBytes > 0) {
      if (remainingCueBoxBytes < 8) {
        throw new SubtitleDecoderException("Incomplete vtt cue box header found.");
      }
      int boxSize = buffer.readInt();
      int boxType = buffer.readInt();
      remainingCueBoxBytes -= 8;
      int payloadLength = boxSize - 8;
      if (boxSize < 8
              || payloadLength > remainingCueBoxBytes
              || payloadLength > buffer.bytesLeft()) {
        throw new SubtitleDecoderException("Invalid vtt cue box size found.");
      }
      // The payload is read as text at the current position, then skipped so the reader stays at
      // the next box; inner boxes of other types are consumed this way but ignored.
      String boxPayload =
              ObjectUtils.readString(
                      buffer.data, buffer.position, payloadLength);
      buffer.skipBytes(payloadLength);
      remainingCueBoxBytes -= payloadLength;
      if (boxType == STTG_ATOM) {
        WebvttParser.parseSettings(boxPayload, cueBuilder);
      } else if (boxType == PAYL_ATOM) {
        WebvttParser.parseCue(null, boxPayload.trim(), cueBuilder, Collections.emptyList());
      }

    }
    return cueBuilder.build();
  }

}
