package ting.shu.reader;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.util.List;

/** Selects {@code MediaCodec} decoders. */
public interface DecoderSelector {

  /**
   * The default implementation.
   *
   * <p>For passthrough, this selector returns a passthrough decoder based on the decoder for raw
   * audio if there is one, or `null` if there isn't.
   *
   * <p>For other mime types, this selector returns the decoders reported by MediaCodecUtil.
   */
  DecoderSelector DEFAULT =
      new DecoderSelector() {

        @Override
        @Nullable
        public DecoderInfo getPassthroughDecoderInfo() throws MediaCodecUtil.DecoderQueryException {
          // Queried as non-secure and non-tunneling, whatever the caller's settings, since
          // passthrough ignores them.
          DecoderInfo passthroughDecoderInfo =
              MediaCodecUtil.getDecoderInfo("audio/raw", false, false);
          // Only the raw-audio decoder's name is carried into the new DecoderInfo; the other
          // fields are fixed constants. With no raw decoder, the result is null, not an empty
          // info.
          DecoderInfo passthroughDecoderInfo2 = passthroughDecoderInfo == null ? null : new DecoderInfo(passthroughDecoderInfo.name, null, null, true, false, false);
          return passthroughDecoderInfo2;
        }

        @Override
        public List<DecoderInfo> getDecoderInfos(
            String mimeType, boolean secure, boolean tunneling) throws MediaCodecUtil.DecoderQueryException {
          // The flags are passed straight through, and the list keeps MediaCodecUtil's order.
          return MediaCodecUtil.getDecoderInfos(mimeType, secure, tunneling);
        }
      };

  /**
   * Returns the decoder to use for passthrough, or {@code null} if there is none.
   *
   * @throws MediaCodecUtil.DecoderQueryException Thrown if there was an error querying decoders.
   */
  @Nullable
  DecoderInfo getPassthroughDecoderInfo() throws MediaCodecUtil.DecoderQueryException;

  /**
   * Returns the {@link DecoderInfo}s for the given {@code mimeType}.
   *
   * @throws MediaCodecUtil.DecoderQueryException Thrown if there was an error querying decoders.
   */
  List<DecoderInfo> getDecoderInfos(
      String mimeType, boolean secureDecodersEnabled, boolean tunnelingEnabled)
      throws MediaCodecUtil.DecoderQueryException;
}
