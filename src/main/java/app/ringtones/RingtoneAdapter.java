/*
 * Shows a searchable list of audio entries, plays an entry when its row is tapped, and on
 * confirmation registers the chosen file with the media store and sets it as the default phone
 * ringtone. Both the row listener and the option listener store the entry's path and name in
 * selectedPath and selectedTitle, and applyRingtone reads them later. Playback goes through one
 * player held in AppUtils. getFilter replaces filteredItems, which getItemCount and
 * onBindViewHolder read, while items keeps the full list.
 */
package app.ringtones;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wang.avi.R;

import ringtone.model.RingtoneItem;

import settings.prefs.AppPreferences;

import brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.utility.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class RingtoneAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * Full list given to the constructor; filtering reads it but never changes it.
     */
    private List<RingtoneItem> items;
    /**
     * List currently shown. It starts as the same object as items and is replaced in
     * publishResults.
     */
    private List<RingtoneItem> filteredItems;
    /**
     * Position in filteredItems of the last tapped row, highlighted in onBindViewHolder; -1 means
     * none. It stores a position, not an entry, so after a filter change the highlight stays on
     * that position.
     */
    int selectedPosition = -1;
    /**
     * Only 1 and 2 make applyRingtone pass the file path to the media store; any other value
     * passes null.
     */
    int ringtoneType = 0;
    Context context;
    String selectedPath;
    String selectedTitle;
    AppPreferences prefs;

    /**
     * items is stored as given, so the caller and this adapter share the same list.
     */
    public RingtoneAdapter(Context context, List<RingtoneItem> items, int ringtoneType) {
        this.context = context;
        this.items = items;
        this.filteredItems = items;
        this.ringtoneType = ringtoneType;
        this.prefs = new AppPreferences(this.context);
    }

    @Override
    public final int getItemCount() {
        // Counts the filtered list, so the row count drops while a query is active.
        return this.filteredItems.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RingtoneHolder(LayoutInflater.from(viewGroup.getContext()).inflate(brileto.myphotocallerscreen.caller.screen.ambitiousapp.R.layout.music_list_row, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        RingtoneHolder holder = (RingtoneHolder) viewHolder;
        // Position i indexes the filtered list, not the full one.
        final RingtoneItem item = this.filteredItems.get(i);
        holder.titleView.setText(item.name);
        // Each branch sets the color explicitly because a recycled holder keeps the text color
        // from its previous row.
        if (this.selectedPosition == i) {
            holder.titleView.setTextColor(this.context.getResources().getColor(brileto.myphotocallerscreen.caller.screen.ambitiousapp.R.color.colorPrimary));
        } else {
            holder.titleView.setTextColor(this.context.getResources().getColor(brileto.myphotocallerscreen.caller.screen.ambitiousapp.R.color.black));
        }
        // The listener captures item and i at bind time. notifyDataSetChanged rebinds every row,
        // so the highlight moves to the tapped row.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RingtoneAdapter.this.selectedPath = item.path;
                RingtoneAdapter.this.selectedTitle = item.name;
                RingtoneAdapter.this.selectedPosition = i;
                RingtoneAdapter.this.notifyDataSetChanged();
				// Both branches reset the shared player to the idle state before setDataSource,
				// which needs that state; the playing branch pauses first.
				try {
				if (AppUtils.player.isPlaying()) {
					AppUtils.player.pause();
					AppUtils.player.reset();
					AppUtils.player.setDataSource(context, Uri.parse(selectedPath));
					// prepare is synchronous, so the file is loaded on the calling thread before
					// start.
					AppUtils.player.prepare();
					AppUtils.player.start();
					// On completion the player is reset, so the next tap can load a new source.
					AppUtils.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer player) {
							player.pause();
							player.reset();
						}
					});
				} else {

					AppUtils.player.reset();
					AppUtils.player.setDataSource(context, Uri.parse(selectedPath));
					AppUtils.player.prepare();
					AppUtils.player.start();
					AppUtils.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer player) {
							player.pause();
							player.reset();
							}
						});
				}
			}catch (IOException ex) {
				ex.printStackTrace();
			}
        }
        });
		holder.optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPath = item.path;
                selectedTitle = item.name;

                // Stops any preview so the confirmation dialog opens in silence.
                if (AppUtils.player != null && AppUtils.player.isPlaying()) {
                    AppUtils.player.pause();
                    AppUtils.player.reset();
                }

                final Dialog dialog = new Dialog(context);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(brileto.myphotocallerscreen.caller.screen.ambitiousapp.R.layout.dialog_setringtone);

                // A transparent window background lets the layout's own shape show instead of the
                // default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Button btnNo = (Button) dialog.findViewById(brileto.myphotocallerscreen.caller.screen.ambitiousapp.R.id.btnNo);
                Button btnYes = (Button) dialog.findViewById(brileto.myphotocallerscreen.caller.screen.ambitiousapp.R.id.btnYes);

                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The path is saved before applyRingtone runs, so it is kept even when
                        // applyRingtone only opens the permission screen or fails. commit writes
                        // synchronously.
                        prefs.editor.putString("keyCurrentRing", selectedPath);
                        prefs.editor.commit();
                        applyRingtone();
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }

    @Override
    public final Filter getFilter() {
        // Each call returns a new Filter that reads items and replaces filteredItems of this
        // adapter.
        return new Filter() {
            @Override
            protected final FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString();
                // An empty query restores the original list. Any other query builds a new list by
                // case-insensitive substring match on the name. This runs on the filter's worker
                // thread, so the shown list is only replaced in publishResults.
                List<RingtoneItem> filtered = query.isEmpty() ? RingtoneAdapter.this.items : new ArrayList();
                if (!query.isEmpty()) {
                    for (RingtoneItem ringtoneItem : RingtoneAdapter.this.items) {
                        if (ringtoneItem.name.toLowerCase().contains(query.toLowerCase())) {
                            filtered.add(ringtoneItem);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected final void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread. The list is replaced before the notify call, so the
                // rebind reads the new contents.
                RingtoneAdapter.this.filteredItems = (ArrayList) filterResults.values;
                RingtoneAdapter.this.notifyDataSetChanged();
            }
        };
    }

    public final class RingtoneHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        public TextView titleView;
        ImageView optionButton;

        public RingtoneHolder(View view) {
            super(view);
            this.container = (LinearLayout) view.findViewById(brileto.myphotocallerscreen.caller.screen.ambitiousapp.R.id.lytroot);
            this.titleView = (TextView) view.findViewById(brileto.myphotocallerscreen.caller.screen.ambitiousapp.R.id.tvname);
            optionButton = (ImageView) view.findViewById(brileto.myphotocallerscreen.caller.screen.ambitiousapp.R.id.imgOption);
        }
    }

    /**
     * Without write-settings permission, this opens the system screen that grants it to this
     * package and returns without setting anything, so the user must confirm again after granting.
     * Otherwise it builds a media-store row from selectedPath and selectedTitle.
     */
    void applyRingtone() {
        if (!Settings.System.canWrite(this.context)) {
            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
            intent.setData(Uri.parse("package:" + this.context.getPackageName()));
            this.context.startActivity(intent);
            return;
        }

        File file = new File(this.selectedPath);
        // Example: with ringtoneType 1, _data holds the file path. With 0, both _data and the
        // lookup below get null.
        String str = this.ringtoneType == 1 || this.ringtoneType == 2 ? this.selectedPath : null;
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", str);
        contentValues.put("title", "" + this.selectedTitle);
        contentValues.put("mime_type", "audio/*");
        // File.length returns 0 for a path that does not exist, so such an entry is inserted with
        // size 0.
        contentValues.put("_size", file.length());
        contentValues.put("artist", this.context.getString(R.string.app_name));
        // These flags mark the entry as a ringtone only, not as a notification, alarm or music.
        contentValues.put("is_ringtone", true);
        contentValues.put("is_notification", false);
        contentValues.put("is_alarm", false);
        contentValues.put("is_music", false);
        try {
            Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(str);
            // Deleting any row with the same _data before inserting keeps a single media-store
            // entry when the same file is applied twice.
            this.context.getContentResolver().delete(contentUriForPath, "_data=?", new String[]{str});
            Uri insert = this.context.getContentResolver().insert(contentUriForPath, contentValues);
            // The phone ringtone is set whatever ringtoneType holds.
            RingtoneManager.setActualDefaultRingtoneUri(this.context, RingtoneManager.TYPE_RINGTONE, insert);
            Toast.makeText(this.context, "Set Ringtone Successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this.context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
