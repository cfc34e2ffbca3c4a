// Stand-in for the LayaAir game engine, which is not available here.
// No script runs: its view is a plain panel that shows the game's URL.
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";

    private final Context context;
    private final Map<String, String> options = new LinkedHashMap<>();
    private IPluginRuntimeProxy proxy;
    private TextView view;

    public GameEngine(Context context) {
        this.context = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) { this.proxy = proxy; }

    @Override
    public void game_plugin_set_option(String key, String value) { options.put(key, value); }

    @Override
    public void game_plugin_init(int threadMode) {
        // The stub only logs the thread mode and options and shows just gameUrl, where the engine
        // would start its script runtime with them.
        Log.i(TAG, "init " + threadMode + " " + options + " cache " + proxy.getCacheDir());
        view = new TextView(context);
        view.setText(options.get("gameUrl"));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x5F));
    }

    @Override
    public View game_plugin_get_view() { return view; }

    @Override
    public void game_plugin_onPause() { Log.i(TAG, "onPause"); }

    @Override
    public void game_plugin_onResume() { Log.i(TAG, "onResume"); }

    @Override
    public void game_plugin_onDestory() { Log.i(TAG, "onDestroy"); }
}
