package hd.player2.acc3.service;

import android.app.IntentService;
import android.content.Intent;

import hd.player2.acc3.MyApp;
import hd.player2.acc3.db.MySql;
import hd.player2.acc3.model.Track;

import java.util.List;

/**
 * Started by the home screen: reloads MyApp's favorite map from the saved favorites on its worker
 * thread, then stops itself.
 */
public class SetupService extends IntentService {

    public SetupService() {
        super("SetupService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MyApp app = MyApp.getInstance();
        List<Track> favorites = MySql.getFavorites(this);
        app.clearFavoriteMap();
        for (Track track : favorites) {
            app.addToFavoriteMap(track);
        }
    }
}
