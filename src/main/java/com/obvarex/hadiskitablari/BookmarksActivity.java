/*
 * Lists the titles saved in the "bookmarks" preferences file in sorted order. When a title is
 * tapped, it reopens MainActivity at the stored page and scroll offset and closes itself. Each
 * stored value has the form "url,scrollY", and the tap handler splits it into the "catFile" and
 * "scrollY" extras.
 */
package com.obvarex.hadiskitablari;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

// Favorilerim: MainActivity'nin "bookmarks" dosyasına kaydettiği yerler (başlık -> "url,scrollY")
public class BookmarksActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        final SharedPreferences bookmarks = getSharedPreferences("bookmarks", 0);
        // The key set is copied into one list that backs both the adapter and the click handler,
        // so a tapped position indexes the same sorted order that is shown.
        final ArrayList<String> titles = new ArrayList<>(bookmarks.getAll().keySet());
        Collections.sort(titles);
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value = bookmarks.getString(titles.get(position), "");
                int comma = value.lastIndexOf(',');
                Intent intent = new Intent(BookmarksActivity.this, MainActivity.class);
                intent.putExtra("catFile", value.substring(0, comma));
                intent.putExtra("scrollY", Integer.parseInt(value.substring(comma + 1)));
                startActivity(intent);
                finish();
            }
        });
    }
}
