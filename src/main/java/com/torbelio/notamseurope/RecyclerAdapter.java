/*
 * Shows route steps in a RecyclerView, where each list string holds fields separated by the
 * character é. Field 0 is the step number and field 1 the step text. If the number is 99, the row
 * is a message shown centred in red. Otherwise fields 2 and 3 are appended to the text as a
 * coordinate pair in brackets.
 */
package com.torbelio.notamseurope;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    List<String> rotaListe;
    private static final String TAG = "RecyclerAdapter";

    public RecyclerAdapter(List<String> dizi) {
        rotaListe = dizi;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing the parent with attach set to false gives the row the parent's layout params
        // without attaching it, since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rotagirsatir, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String satir = rotaListe.get(position);
        // Example: "3éABCé41.2é29.0" gives number 3 and the text "ABC (41.2,29.0)". Every string
        // needs at least two fields, and four unless its number is 99.
        String satirNo = satir.split("é")[0];
        String satirAdim = satir.split("é")[1];

        holder.txtSiraNo.setText(satirNo);

        // Only the exact text 99 selects the message style, and that row needs no coordinate
        // fields.
        if (satirNo.equals("99")) {
            holder.txtAdim.setText(satirAdim);
            holder.txtAdim.setGravity(Gravity.CENTER_HORIZONTAL);
            holder.txtAdim.setTextColor(Color.RED);
        } else {
            String rotaLat = satir.split("é")[2];
            String rotaLon = satir.split("é")[3];
            // a holder that showed the message row is reused: back to the layout's look
            holder.txtAdim.setGravity(Gravity.NO_GRAVITY);
            holder.txtAdim.setTextColor(Color.BLACK);
            holder.txtAdim.setText(String.format("%s (%s,%s)", satirAdim, rotaLat, rotaLon));
        }

    }

    @Override
    public int getItemCount() {
        return rotaListe.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView txtAdim;
        TextView txtSiraNo;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.imageView);

            txtAdim = (TextView)itemView.findViewById(R.id.txtRotaAdim);
            txtSiraNo = (TextView)itemView.findViewById(R.id.txtRotaSiraNo);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
