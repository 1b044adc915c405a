/* Stand-in for part of the YSDK shell base, which is not part of this build. */
package sdk.shell.base.core.common.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManager {

    public interface DownloadListener {
        void onSuccess(DownloadEvent event);

        void onError(DownloadEvent event);
    }

    public static class DownloadEvent {
        public final String md5;
        public final String filePath;

        DownloadEvent(String md5, String filePath) {
            this.md5 = md5;
            this.filePath = filePath;
        }
    }

    private static final DownloadManager INSTANCE = new DownloadManager();
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /** Downloads url (file: or http:) to filePath and checks its MD5; every listener hears how it went. */
    public void download(String url, String filePath, String md5) {
        boolean ok;
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, new File(filePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
            ok = md5(new File(filePath)).equalsIgnoreCase(md5);
        } catch (IOException e) {
            ok = false;
        }
        DownloadEvent event = new DownloadEvent(md5, filePath);
        for (DownloadListener listener : listeners) {
            if (ok) {
                listener.onSuccess(event);
            } else {
                listener.onError(event);
            }
        }
    }

    public static String md5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                digest.update(buf, 0, n);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
