/*
 * Lists entries from the "names" node of Firebase Realtime Database, newest first, and opens a
 * dialog with an entry's description when it is tapped. A child listener turns each child into a
 * NameModel and puts it at the front of nameList. CustomAdapter wraps that same list. The click
 * handler reads the tapped item back through the adapter and passes its fields to
 * showDescriptionDialog. onCreate registers the connectivity receiver and the listener, and
 * onDestroy removes both.
 */
package com.galvinix.cetexamrajasthan;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class CurrentActivity extends AppCompatActivity {
    /**
     * This same list instance backs the adapter, so changes here appear once notifyDataSetChanged
     * is called.
     */
    private List<NameModel> nameList;
    private CustomAdapter adapter;
    BroadcastReceiver broadcastReceiver;
    DatabaseReference databaseReference;
    ChildEventListener childEventListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_current);

        broadcastReceiver = new ConnectionReceiver();
        registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));


        Ads.loadAds(CurrentActivity.this);
        Toast.makeText(this,"Loading....please Wait", Toast.LENGTH_SHORT).show();
        ListView listView = findViewById(R.id.listView);
        nameList = new ArrayList<>();
        adapter = new CustomAdapter(this, nameList);

        listView.setAdapter(adapter);

        databaseReference = FirebaseDatabase.getInstance().getReference("names");

        // onChildAdded fires once for every existing child, then again for each child added later,
        // until onDestroy removes the listener.
        childEventListener = databaseReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String s) {
                // A child with no "name" or "description" field gives null for that value.
                String name = dataSnapshot.child("name").getValue(String.class);
                String description = dataSnapshot.child("description").getValue(String.class);

                NameModel model = new NameModel(name, description);

                // Adding at index 0 reverses arrival order: children arriving A, B, C are listed
                // C, B, A.
                nameList.add(0, model);


                // Needed because the list is changed directly rather than through the adapter's
                // own add methods, which would notify it.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String s) {
            }
            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {
                // Handle child removed if needed
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, String previousChildName) {
                // Handle child moved if needed
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(CurrentActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Premium users get ads turned off; everyone else sees an ad before the dialog opens.
            if(DataClass.premium){
                Ads.disable();
            }
            else {
                Ads.showAds(this);
            }
            // The position is an index into nameList, since the adapter wraps that list.
            NameModel selectedItem = adapter.getItem(position);

            if (selectedItem != null) {
                String description = selectedItem.getDescription();
                String name = selectedItem.getName();
                showDescriptionDialog(description,name );
            }
        });
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        databaseReference.removeEventListener(childEventListener);
        super.onDestroy();
    }

    private void showDescriptionDialog(String description,String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.activity_description_dialog, null);

        // Set description in the dialog's text view
        TextView txtView = dialogView.findViewById(R.id.dialogDescriptionTextView);
        txtView.setText(description);

        builder.setView(dialogView);

        // The title joins "Current Affairs ", a space and the name, so two spaces separate them.
        builder.setTitle("Current Affairs " +" "+ name);
        builder.setPositiveButton("CLOSE", (dialog, which) -> dialog.dismiss());

        AlertDialog dialog = builder.create();
        dialog.show();
        // Called after show so the full-width size replaces the dialog's default width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // With cancelling off, only the CLOSE button dismisses the dialog.
        dialog.setCancelable(false);
    }
}
