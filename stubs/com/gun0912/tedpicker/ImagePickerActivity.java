/*
 * setConfig must run before the activity starts, since onCreate and Done read the static config
 * and throw if it is null. A tap removes the Uri from chosen, then re-adds it at the end if still
 * checked. Preselected "image_uris" count only if they equal a listed file's Uri.
 */
package com.gun0912.tedpicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the photo picker library's ImagePickerActivity: lists the image files of the shared
 * pictures folder, a tap chooses or un-chooses one, and Done hands back "image_uris", the chosen
 * files' paths as Uris in the order chosen. The camera is a device and is not rebuilt.
 */
public class ImagePickerActivity extends Activity {
    private static Config config;
    private final ArrayList<Uri> photos = new ArrayList<Uri>();
    private final ArrayList<Uri> chosen = new ArrayList<Uri>();

    public static void setConfig(Config config) {
        ImagePickerActivity.config = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(config.toolbarTitleRes);
        ArrayList<String> names = new ArrayList<String>();
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png)")) {
                    photos.add(Uri.parse(file.getAbsolutePath()));
                    names.add(file.getName());
                }
            }
        }
        final ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        ArrayList<Uri> given = getIntent().getParcelableArrayListExtra("image_uris");
        if (given != null) {
            for (Uri uri : given) {
                if (photos.contains(uri)) {
                    chosen.add(uri);
                    list.setItemChecked(photos.indexOf(uri), true);
                }
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chosen.remove(photos.get(position));
                if (list.isItemChecked(position)) {
                    chosen.add(photos.get(position));
                }
            }
        });
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chosen.size() < config.selectionMin || chosen.size() > config.selectionLimit) {
                    Toast.makeText(ImagePickerActivity.this, "Choose " + config.selectionMin
                            + (config.selectionMin == config.selectionLimit ? "" : " to " + config.selectionLimit)
                            + (config.selectionLimit == 1 ? " photo" : " photos"), Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("image_uris", chosen));
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);
    }
}
