// Stand-in for the LayaAir game engine, which is not available here.
package layaair.game.config;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class config {
    private static final config instance = new config();

    private final Properties properties = new Properties();
    /** Off only when CheckNetwork is 0. */
    public boolean m_bCheckNetwork = true;

    public static config GetInstance() { return instance; }

    /** Loads key=value lines in place of what was loaded before. */
    public void init(InputStream in) {
        properties.clear();
        try {
            properties.load(in);
            in.close();
        } catch (IOException e) {
            Log.e("config", "cannot read config", e);
        }
        m_bCheckNetwork = !"0".equals(properties.getProperty("CheckNetwork"));
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
