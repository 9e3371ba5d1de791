/*
 * Shows every saved note text from the "notes" preferences file as a plain list; the TreeMap
 * orders entries by their millisecond-timestamp keys, which as strings of equal length sort in
 * time order.
 */
package com.obvarex.hadiskitablari;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.TreeMap;

// Kaydedilen notlar, yazıldıkları sırayla
public class MainNoteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        TreeMap<String, ?> notes = new TreeMap<>(getSharedPreferences("notes", 0).getAll());
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>(notes.values())));
    }
}
