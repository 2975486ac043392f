package app.ads.insert.core.util.download;

/**
 * The download state of an advertised app, as the player and download callbacks hand it over.
 */
public class DownloadStatus {
}
