/*
 * Saves the typed text as one entry in the "notes" preferences file, keyed by the current time in
 * milliseconds, then confirms with a toast and closes.
 */
package com.obvarex.hadiskitablari;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

// Not yazma: her not "notes" dosyasına kaydedildiği anla saklanır
public class NoteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        final EditText noteText = findViewById(R.id.noteText);
        findViewById(R.id.saveNote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit writes synchronously, so the note is stored before finish runs; a second
                // save within the same millisecond reuses the key and replaces the first note.
                getSharedPreferences("notes", 0).edit()
                        .putString(String.valueOf(System.currentTimeMillis()), noteText.getText().toString())
                        .commit();
                Toast.makeText(NoteActivity.this, "Not kaydedildi", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
