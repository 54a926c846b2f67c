/*
 * RecyclerView adapter that shows each string of a tag list as one TextView inflated from
 * item_tag. The list is held by reference, so a caller that changes it must notify the adapter to
 * see the change.
 */
package anime.live.wallhd.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import anime.live.wallhd.R;

import java.util.ArrayList;

/**
 * One chip for each tag.
 */
public class AdapterTags extends RecyclerView.Adapter<AdapterTags.ViewHolder> {
    private final Context context;
    private final ArrayList<String> tags;

    public AdapterTags(Context context, ArrayList<String> tags) {
        this.context = context;
        this.tags = tags;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires item_tag's root to be a TextView. Passing parent with attachToRoot
        // false gives the view the parent's layout params without adding it.
        return new ViewHolder((TextView) LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.chip.setText(tags.get(position));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept from creation so each bind only sets text, with no view lookup.
         */
        final TextView chip;

        ViewHolder(TextView chip) {
            super(chip);
            this.chip = chip;
        }
    }
}
