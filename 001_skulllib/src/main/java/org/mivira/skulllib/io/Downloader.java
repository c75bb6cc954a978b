/*
 * Downloads one URL to a file on a background thread and reports each stage to a listener. A
 * caller configures the target with the chained setters, then calls download, which hands this
 * object to a shared pool where run does the work. run creates the destination folder, issues a
 * GET, streams the body to disk in 8 KiB chunks and emits STARTED, PROGRESS, COMPLETED or FAILED
 * events through fireEvent. The listener is called on the pool thread, not on the caller's thread.
 */
package org.mivira.skulllib.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Async HTTP downloader. Streams a URL to disk inside a {@code CachedThreadPool}
 * thread and emits Started / Progress / Completed / Failed events.
 */
@SuppressWarnings("unused")
public final class Downloader implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(Downloader.class);
    /**
     * Shared by every Downloader. A cached pool creates threads on demand and reuses idle ones, so
     * concurrent downloads run side by side rather than waiting in a queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private String url;
    private String filename;
    private String destinationFolder;
    private Listener listener;

    /**
     * Returns at once. All four setters should be called first, because run reads every field on
     * the pool thread and fireEvent calls the listener without a null check.
     */
    public void download() {
        EXECUTOR.execute(this);
    }

    @Override
    public void run() {
        File dir = new File(destinationFolder);
        // mkdirs runs only when the folder is missing. An existing folder, or one created here,
        // continues to the request.
        if (!dir.exists() && !dir.mkdirs()) {
            fireEvent(Event.failed("Failed to create directory", null));
            return;
        }

        HttpURLConnection connection = null;
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();

            final int responseCode = connection.getResponseCode();
            // Any status other than 200 fails here. Returning from inside the try still lets the
            // finally block disconnect.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                fireEvent(Event.failed("HTTP error: " + responseCode, null));
                return;
            }

            // getContentLengthLong returns -1 when the server sends no length. In that case no
            // PROGRESS events fire, only STARTED and COMPLETED.
            final long total = connection.getContentLengthLong();
            try (InputStream input = connection.getInputStream();
                 FileOutputStream output = new FileOutputStream(new File(dir, filename))) {

                byte[] buffer = new byte[8192];
                int read;
                long current = 0;

                // STARTED fires only after the output file is open, so a failure to create the
                // file yields FAILED with no STARTED before it.
                fireEvent(Event.started(total));

                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                    current += read;

                    if (total > 0) {
                        // The multiplication is done in long to avoid overflow. For example, 4096
                        // of 16384 bytes gives 409600 / 16384 = 25 percent.
                        int progress = (int) ((current * 100L) / total);
                        fireEvent(Event.progress(progress, current, total));
                    }
                }

                output.flush();
                fireEvent(Event.completed());
            }
        } catch (Exception e) {
            log.error("Download failed", e);
            fireEvent(Event.failed(e.getMessage(), e));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * A listener exception thrown while inside the try is caught by run's catch and reported again
     * as FAILED.
     */
    private void fireEvent(@NotNull Event event) {
        listener.onEvent(event);
    }

    public String getUrl() {
        return url;
    }

    public String getFilename() {
        return filename;
    }

    public String getDestinationFolder() {
        return destinationFolder;
    }

    public Listener getListener() {
        return listener;
    }

    public Downloader setUrl(String url) {
        this.url = url;
        return this;
    }

    public Downloader setFilename(String filename) {
        this.filename = filename;
        return this;
    }

    public Downloader setDestinationFolder(String destinationFolder) {
        this.destinationFolder = destinationFolder;
        return this;
    }

    public Downloader setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @SuppressWarnings("unused")
    public record Event(Type type, int progress, long currentBytes, long totalBytes,
                        String message, Throwable error) {

        public enum Type {
            STARTED,
            PROGRESS,
            COMPLETED,
            FAILED
        }

        @Contract("_, _ -> new")
        public static @NotNull Downloader.Event started(long totalBytes) {
            return new Downloader.Event(Type.STARTED, 0, 0, totalBytes, null, null);
        }

        @Contract("_, _ -> new")
        public static @NotNull Downloader.Event progress(int progress, long current, long total) {
            return new Downloader.Event(Type.PROGRESS, progress, current, total, null, null);
        }

        @Contract(" -> new")
        public static @NotNull Downloader.Event completed() {
            // COMPLETED reports 100 percent but zero byte counts, so a listener that needs the
            // final size must keep it from earlier events.
            return new Downloader.Event(Type.COMPLETED, 100, 0, 0, null, null);
        }

        @Contract("_, _ -> new")
        public static @NotNull Downloader.Event failed(String message, Throwable error) {
            // FAILED carries only a message and a cause. The cause is null for directory and
            // HTTP-status failures.
            return new Downloader.Event(Type.FAILED, 0, 0, 0, message, error);
        }
    }

    @SuppressWarnings("unused")
    @FunctionalInterface
    public interface Listener {
        void onEvent(@NotNull Event event);
    }
}
