/*
 * Lists players in a RecyclerView through PlayersListAdapter. The injected presenter is attached
 * once the view exists and detached when it goes, and in between it fills the list and toggles
 * progress through the view interface. A tap on a row reaches viewPlayer, which opens the player's
 * picture.
 */
package com.zalralor.devpackage.roster.player.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalralor.devpackage.PhotoViewActivity;
import com.zalralor.devpackage.R;
import com.zalralor.helpers.App;
import com.zalralor.model.client.Player;

import java.util.List;

import javax.inject.Inject;

/**
 * The players, a row each; a tap shows the player's picture.
 */
public class PlayersListFragment extends Fragment implements PlayersListFragmentView, PlayersListAdapter.ItemClickListener {
    @Inject PlayersListFragmentPresenter presenter;

    private PlayersListAdapter adapter;
    private View progress;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_players, container, false);
        progress = view.findViewById(R.id.progress);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.players_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment is passed as the adapter's click listener, so row taps come back to
        // viewPlayer.
        adapter = new PlayersListAdapter(this);
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come before attachView, since presenter stays null until the component
        // fills it.
        App.get().getComponent().inject(this);
        presenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        // Detaching before super stops the presenter from calling into widgets that are being torn
        // down.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void setPlayers(List<Player> players) {
        adapter.setItems(players);
    }

    @Override
    public void setProgressVisibility(boolean visible) {
        progress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void viewPlayer(Player player) {
        Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
        intent.putExtra("thumbnail", player.getImage());
        intent.putExtra("id", "");
        // The title joins first and last name with a space, for example "Ann Lee".
        intent.putExtra("title", player.getFirstName() + " " + player.getLastName());
        startActivity(intent);
    }
}
