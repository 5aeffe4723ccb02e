/*
 * Stand-in for the streaming export/import service of the process server, the host that
 * ExportImportClient calls through HttpStreamingClient. It listens on 127.0.0.1, checks HTTP Basic
 * credentials, reads the calls in the protocol HttpStreamingClient describes and dispatches them
 * by method name. doImport keeps each imported package under the snapshot its descriptor names;
 * doExport streams back the package kept for the snapshot of the versioning context.
 */
package com.alvilin.streaming.http;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportInfo;
import com.alvilin.expimp.ExportResult;
import com.alvilin.expimp.ImportResult;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.ExportImportPackageReader;
import com.alvilin.streaming.handlers.InputStreamSender;
import com.alvilin.streaming.handlers.OutputStreamReceiver;
import com.alvilin.streaming.handlers.ProgressReceiver;
import com.alvilin.utility.progress.ProgressEvent;
import com.alvilin.utility.progress.ProgressListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StreamingExportImportServer {

    private final HttpServer server;
    private final String authorization;
    private final Map<String, byte[]> packages = new ConcurrentHashMap<String, byte[]>();

    /**
     * Starts on 127.0.0.1 at an ephemeral port, accepting the given credentials.
     */
    public StreamingExportImportServer(String username, String password) throws IOException {
        authorization = "Basic " + Base64.getEncoder().encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * @return the URL clients are given, http://127.0.0.1:port/alrano
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/alrano";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody());
            String methodName = in.readUTF();
            Object[] args = new Object[in.readInt()];
            for (int i = 0; i < args.length; i++) {
                args[i] = in.readObject();
            }
            exchange.sendResponseHeaders(200, 0);
            final ObjectOutputStream out = new ObjectOutputStream(exchange.getResponseBody());
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof InputStreamSender) {
                    args[i] = receive(in);
                } else if (args[i] instanceof OutputStreamReceiver) {
                    args[i] = sender(out, i);
                } else if (args[i] instanceof ProgressReceiver) {
                    args[i] = progress(out);
                }
            }
            try {
                Object result = find(methodName, args.length).invoke(this, args);
                out.writeByte(HttpStreamingClient.RESULT);
                out.writeObject(result);
            } catch (InvocationTargetException e) {
                out.writeByte(HttpStreamingClient.FAILURE);
                out.writeObject(e.getCause());
            } catch (Exception e) {
                out.writeByte(HttpStreamingClient.FAILURE);
                out.writeObject(e);
            }
            out.close();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        } finally {
            exchange.close();
        }
    }

    private Method find(String methodName, int argCount) throws NoSuchMethodException {
        for (Method m : getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.getParameterTypes().length == argCount) {
                return m;
            }
        }
        throw new NoSuchMethodException(methodName);
    }

    /** Reads the chunks of a sent stream. */
    private static InputStream receive(ObjectInputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int n = in.readInt(); n > 0; n = in.readInt()) {
            byte[] chunk = new byte[n];
            in.readFully(chunk);
            bytes.write(chunk);
        }
        return new java.io.ByteArrayInputStream(bytes.toByteArray());
    }

    /** Sends what the service writes as data records for argument i. */
    private static OutputStream sender(final ObjectOutputStream out, final int i) {
        return new OutputStream() {
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            public void write(byte[] b, int off, int len) throws IOException {
                out.writeByte(HttpStreamingClient.DATA);
                out.writeInt(i);
                out.writeInt(len);
                out.write(b, off, len);
            }
        };
    }

    private static ProgressListener progress(final ObjectOutputStream out) {
        return new ProgressListener() {
            public void progressStarted(ProgressEvent event) {
                send(ProgressReceiver.STARTED, event);
            }

            public void progressUpdated(ProgressEvent event) {
                send(ProgressReceiver.UPDATED, event);
            }

            public void progressFinished(ProgressEvent event) {
                send(ProgressReceiver.FINISHED, event);
            }

            private void send(String kind, ProgressEvent event) {
                try {
                    out.writeByte(HttpStreamingClient.PROGRESS);
                    out.writeUTF(kind);
                    out.writeObject(event);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    /**
     * Keeps the package under the snapshot its descriptor names.
     */
    public ImportResult doImport(VersioningContext context, InputStream stream, ProgressListener progress)
            throws AlraNoException, IOException {
        progress.progressStarted(new ProgressEvent("import", 0, 2));
        File file = File.createTempFile("import", ".twx");
        try {
            Files.copy(stream, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            ExportImportPackageReader reader = new ExportImportPackage(file).createReader();
            try {
                packages.put(reader.getDescriptor().getTarget().getSnapshot().getId(), Files.readAllBytes(file.toPath()));
            } finally {
                reader.close();
            }
            progress.progressUpdated(new ProgressEvent("import", 1, 2));
        } finally {
            file.delete();
        }
        progress.progressFinished(new ProgressEvent("import", 2, 2));
        return new ImportResult();
    }

    public ExportResult doExport(VersioningContext context, ExportInfo exportInfo, OutputStream stream,
            ProgressListener progress) throws AlraNoException, IOException {
        progress.progressStarted(new ProgressEvent("export", 0, 1));
        byte[] bytes = packages.get(ID.toExternalString(context.getSnapshotId()));
        if (bytes == null) {
            throw new AlraNoException("No package of snapshot " + context.getSnapshotId() + " to export");
        }
        stream.write(bytes);
        progress.progressFinished(new ProgressEvent("export", 1, 1));
        return new ExportResult();
    }
}
