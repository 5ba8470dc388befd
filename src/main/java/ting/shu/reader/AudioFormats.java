/*
 * Picks an audio kind for a response from its content type, sometimes checking the URL as well. A
 * lookup returns the first entry in the fixed list whose MIME string appears in the lowercased
 * content type, or null when none does.
 */
package ting.shu.reader;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 音频格式
 */
public class AudioFormats {
    public static final List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "wav", "m4a");
    public static final List<AudioType> AUDIO_TYPES = Arrays.asList(
            new AudioType("mp3", Arrays.asList("audio/mpeg")),
            new AudioType("wav", Arrays.asList("audio/wav")),
            new AudioType("m4a", Arrays.asList("audio/x-m4a"))
    );

    /**
     * 如果是音频文件格式的话返回音频文件类型，
     * 否则返回{@code null}
     *
     * @param url  路径
     * @param type content type
     * @return 音频文件类型
     */
    public static AudioType findAudioType(String url, String type) {
        // The type is lowercased before the emptiness check, so a null type throws
        // NullPointerException here instead of returning null.
        String contentType = type.toLowerCase();
        for (AudioType audioType : AUDIO_TYPES) {
            if (!TextUtils.isEmpty(contentType)) {
                for (String mimeType : audioType.mimeTypes) {
                    // Matching is by substring, so a header such as "audio/mpeg; charset=..."
                    // still counts as mp3.
                    if (contentType.contains(mimeType)) {
                        if (audioType.extension.equals("html")) {
                            boolean contain = false;
                            for (String extension : AUDIO_EXTENSIONS) {
                                if (!TextUtils.isEmpty(url) && url.contains(extension)) {
                                    contain = true;
                                    break;
                                }
                            }
                            if (!contain) {
                                return null;
                            }
                        }
                        // List order decides the result when more than one entry's MIME string
                        // appears in the content type.
                        return audioType;
                    }
                }
            }
        }
        return null;
    }
}
