/*
 * Decodes SSA subtitle text into cues with matching timestamps. parseFormatLine stores the column
 * positions of start, end and text in shared fields. It reads them once from the initialization
 * data, or, when there is none, from a Format: line met in decode after the [Events] header. Each
 * Dialogue line then adds its text as a cue at its start time, plus a null cue at its end time
 * when one is given.
 */
package ting.shu.reader;

import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.text.SubtitleDecoderException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SsaDecoder extends SubtitleDecoder {

	/**
	 * Matches h:mm:ss.cc or mm:ss:cc; the hours group is optional, and either ':' or '.' may come
	 * before the last field.
	 */
	public static final Pattern TIMECODE_PATTERN = Pattern.compile("(?:(\\d+):)?(\\d+):(\\d+)(?::|\\.)(\\d+)");

	public final boolean haveInitializationData;

	/**
	 * These are the column positions of start, end and text within a Dialogue line. formatCount is
	 * the number of columns used to split it, and 0 means no usable format.
	 */
	public int startIndex;
	public int endIndex;
	public int textIndex;
	public int formatCount;

	public SsaDecoder(List<byte[]> initializationData) {
		super("SsaDecoder");
		if (initializationData == null || initializationData.isEmpty()) {
			haveInitializationData = false;
		} else {
			haveInitializationData = true;
			String formatLine = ObjectUtils.bytesToString(initializationData.get(0));
			Assertions.assertTrue(formatLine.startsWith("Format: "));
			parseFormatLine(formatLine);
			ByteReader eventBody = new ByteReader(initializationData.get(1));
			String line;
			while ((line = eventBody.readLine()) != null) {
				if (line.startsWith("[Events]")) {
					// We've reached the event body.
					return;
				}
			}
		}
	}

	@Override
	public Subtitle decode(byte[] data, int size, boolean reset) throws SubtitleDecoderException {
		List<Cue> cues = new ArrayList<>();
		// Start and end times are kept in order and the array grows by doubling. Each entry lines
		// up with the cue at the same index in cues.
		long[] cueTimesUs = new long[32];
		int cueCount = 0;

		ByteReader reader = new ByteReader(data, size);
		if (!haveInitializationData) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("[Events]")) {
					// We've reached the event body.
					break;
				}
			}
		}
		String currentLine;
		while ((currentLine = reader.readLine()) != null) {
			if (!haveInitializationData && currentLine.startsWith("Format: ")) {
				parseFormatLine(currentLine);
			} else if (currentLine.startsWith("Dialogue: ") && formatCount!=0) {
				// The dialogue line should contain optional end, and text fields
				// followed by the text
				String[] lineValues = currentLine.substring(10).split(",", formatCount);
				// The split limit keeps commas inside the text column. With formatCount 4,
				// "0,0:00:01.00,0:00:02.50,Hi, there" gives the text "Hi, there". A line with
				// fewer columns is skipped.
				if (lineValues.length != formatCount) {
					continue;
				}
				long startTimeUs = parseTimecodeUvs(lineValues[startIndex]);
				if (startTimeUs == C.TIME_UNSET) {
					// Ignore this Dialogue as we can't parse the start timecode.
					continue;
				}
				long endTimeUs = C.TIME_UNSET;
				String endTimeString = lineValues[endIndex];
				// An empty end column leaves the cue without an end entry.
				if (!endTimeString.trim().isEmpty()) {
					endTimeUs = parseTimecodeUvs(endTimeString);
					if (endTimeUs == C.TIME_UNSET) {
						// Ignore this Dialogue as we can't parse the end timecode.
						continue;
					}
				}
				
				// Removes {...} override blocks and turns \N and \n into real line breaks.
				String text=lineValues[textIndex].replaceAll("\\{.*?\\}", "").replaceAll("\\\\N","\n").replaceAll("\\\\n","\n");
				cues.add(new Cue(text));
				if (cueCount == cueTimesUs.length) {
					cueTimesUs = Arrays.copyOf(cueTimesUs, cueCount * 2);
				}
				cueTimesUs[cueCount++] = startTimeUs;
				if (endTimeUs != C.TIME_UNSET) {
					// A null cue is stored against the end time, which keeps cues and cueTimesUs
					// the same length.
					cues.add(null);
					if (cueCount == cueTimesUs.length) {
						cueTimesUs = Arrays.copyOf(cueTimesUs, cueCount * 2);
					}
					cueTimesUs[cueCount++] = endTimeUs;
				}
			}
		}

		Cue[] cuesArray = new Cue[cues.size()];
		cues.toArray(cuesArray);
		long[] cueTimesUsArray = Arrays.copyOf(cueTimesUs, cueCount);
		return new SsaSubtitle(cuesArray, cueTimesUsArray);
	}

	/**
	 * Parses a timecode string in an SSA dialogue line.
	 *
	 * @param timeString A string containing the timecode.
	 * @return The parsed timestamp in microseconds.
	 */
	public static long parseTimecodeUvs(String timeString) {
		Matcher matcher = TIMECODE_PATTERN.matcher(timeString);
		if (!matcher.matches()) {
			return C.TIME_UNSET;
		}
		// Hours default to 0, and the last field counts hundredths: "1:02:03.45" gives 3600000000
		// + 120000000 + 3000000 + 450000 = 3723450000 µs.
		long timestampUs = matcher.group(1) == null ? 0 : Long.parseLong(matcher.group(1)) * 60 * 60 * 1000000;
		timestampUs += Long.parseLong(matcher.group(2)) * 60 * 1000000;
		timestampUs += Long.parseLong(matcher.group(3)) * 1000000;
		timestampUs += Long.parseLong(matcher.group(4)) * 10000;
		return timestampUs;
	}

	public final void parseFormatLine(String formatLine) {
		// substring(8) drops the "Format: " prefix, which callers check for first.
		String[] split =TextUtils.split(formatLine.substring(8), ",");
		formatCount = split.length;
		startIndex=-1;
		endIndex=-1;
		textIndex=-1;
		for (int i = 0; i < formatCount; i++) {
			String key = ObjectUtils.normalizeKey(split[i].trim());
			switch (key) {
				case "start":
					startIndex = i;
					break;
				case "end":
					endIndex = i;
					break;
				case "text":
					textIndex = i;
					break;
				default:
					break;
			}
		}
		// With formatCount 0, decode skips every Dialogue line until a complete Format line is
		// parsed.
		if (startIndex == -1 || endIndex == -1 || textIndex == -1) {
			// Format is incomplete/malformed. Parse nothing.
			formatCount = 0;
		}
	}

}
