/*
 * Carries the generic type List<String> so fastjson can parse saved history.
 */
package ting.shu.reader.ui;

import com.alibaba.fastjson.TypeReference;

import java.util.List;

public class SearchHistoryTypeReference extends TypeReference<List<String>> {
    public SearchHistoryTypeReference(Object holder) {

    }
}
