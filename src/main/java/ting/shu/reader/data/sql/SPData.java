/*
 * LitePal-persisted record that holds the search history and blockWordJson as raw strings. Both
 * start empty and are stored without parsing or validation.
 */
package ting.shu.reader.data.sql;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class SPData extends LitePalSupport implements Serializable {

    public String searchHistory = "";

    public String blockWordJson = "";

    public String getBlockWordJson() {
        return blockWordJson;
    }

    public String getSearchHistory() {
        return searchHistory;
    }

    public void setBlockWordJson(String blockWordJson) {
        this.blockWordJson = blockWordJson;
    }

    public void setSearchHistory(String searchHistory) {
        this.searchHistory = searchHistory;
    }

}
