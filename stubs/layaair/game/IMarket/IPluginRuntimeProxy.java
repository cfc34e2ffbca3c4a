// Stand-in for the LayaAir game engine, which is not available here.
package layaair.game.IMarket;

/** What the engine asks of the app that hosts it. */
public interface IPluginRuntimeProxy {
    /** Where the engine keeps the game's downloaded files. */
    String getCacheDir();
}
