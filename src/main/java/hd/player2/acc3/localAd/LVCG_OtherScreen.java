package hd.player2.acc3.localAd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import hd.player2.acc3.MyApp;
import hd.player2.acc3.R;
import hd.player2.acc3.activity.HomeActivity_code;

import java.util.ArrayList;

/**
 * Start screen between the splash and home: lists the partner apps that MyApp fetches, and its
 * Start button goes on to the home screen.
 */
public class LVCG_OtherScreen extends AppCompatActivity {

    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_screen);

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.appList)).setAdapter(adapter);

        // On an error the list stays empty; the Start button works either way.
        MyApp.getInstance().setStartAdListener(new MyApp.StartAdListener() {
            @Override
            public void onStartAdLoaded() {
                adapter.clear();
                for (MyApp.AdDataStart adDataStart : MyApp.arrAdDataStart) {
                    adapter.add(adDataStart.getApp_name());
                }
            }

            @Override
            public void onStartAdError() {

            }
        });

        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LVCG_OtherScreen.this, HomeActivity_code.class));
                finish();
            }
        });
    }
}
