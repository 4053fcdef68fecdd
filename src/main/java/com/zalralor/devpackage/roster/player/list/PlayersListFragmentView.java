/*
 * What the players presenter may ask of its screen: set the players shown and show or hide
 * progress.
 */
package com.zalralor.devpackage.roster.player.list;

import com.zalralor.framework.BaseMvpView;
import com.zalralor.model.client.Player;

import java.util.List;

public interface PlayersListFragmentView extends BaseMvpView {
    void setPlayers(List<Player> players);

    void setProgressVisibility(boolean visible);
}
