/*
 * Shows a list of players as rows in a RecyclerView and reports taps on a row back to the owner
 * through ItemClickListener. Callers fill the adapter with setItems or empty it with clearItems,
 * and each call redraws every row. Each row is created by onCreateViewHolder from the item_staff
 * layout. onBindViewHolder then fills it from the Player at that position: it loads the image,
 * shows the full name and role, and wires the click to that player.
 */
package com.zalralor.devpackage.roster.player.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalralor.devpackage.R;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.model.client.Player;
import com.zalralor.views.StyledTextView;

import java.util.ArrayList;
import java.util.List;

public class PlayersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list so getItemCount and clearItems work before setItems is called.
     * setItems keeps the caller's list itself, so clearItems empties that same list.
     */
    private List<Player> items = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void viewPlayer(Player player);
    }


    public PlayersListAdapter(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves adding the row to the parent to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_staff, parent, false);
        ViewBuilder.listViewRow(v, -1);
        return new VHItem(v);
    }


    @Override public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final Player item = getItem(position);
        final VHItem holder = (VHItem) viewHolder;

        String img = item.getImage();
        // On a load error the row shows the placeholder image; loaded images are kept in the
        // memory cache and in the disk cache.
        Glide.with(holder.mImage.getContext())
                .load(img)
                .asBitmap()
                .centerCrop()
                .error(Utils.getPlaceholderId())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.mImage);

        // The name is first and last name joined by one space, so "Ana" and "Ruiz" give "Ana
        // Ruiz".
        String name = item.getFirstName() + " " + item.getLastName();
        holder.mTextName.setText(name);
        holder.mTextPosition.setText(item.getRole());

        // The lambda captures this bind's player, so a recycled row gets a new listener for its
        // new player on every bind.
        holder.mListItem.setOnClickListener(v -> itemClickListener.viewPlayer(item));
    }


    private Player getItem(int position) {
        return items.get(position);
    }


    @Override public int getItemCount() {
        // Returns 0 if setItems was given null.
        return items == null ? 0 : items.size();
    }


    public void setItems(List<Player> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }


    class VHItem extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_item)  LinearLayout mListItem;
        @BindView(R.id.image)        ImageView mImage;
        @BindView(R.id.text_name)    StyledTextView mTextName;
        @BindView(R.id.text_position) StyledTextView mTextPosition;

        public VHItem(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
