/*
 * Implements the episode grid's host interface for one DetailActivity, fixed at construction.
 */
package ting.shu.reader;

import ting.shu.reader.adapters.SeasonEpisodeAdapter;
import ting.shu.reader.ui.DetailActivity;

/**
 * The episode grid's host: a tapped episode plays through this detail screen.
 */
public class EpisodeClickListener implements SeasonEpisodeAdapter.Host {
    public final DetailActivity detailActivity;

    public EpisodeClickListener(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }
}
