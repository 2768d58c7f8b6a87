/*
 * A stand-in for Dropbox's API server (API v2), since Dropbox cannot be reached here. It listens on
 * 127.0.0.1 and serves, over a real folder, the calls that the app's SDK (dropbox-core-sdk 3.1.5)
 * makes: /2/files/get_metadata, list_folder, list_folder/continue (pages of PAGE_SIZE entries or the
 * "limit" asked for), download, upload (modes add and overwrite/update), delete, copy, move and
 * create_folder (the SDK's deprecated delete/copy/move/createFolder call these, not the *_v2
 * routes). Paths are matched without regard to case, as Dropbox does. Errors come as Dropbox sends
 * them: 409 with the route's error union (not_found, conflict, ...), and 401 invalid_access_token
 * for any token but the one given to the constructor. Point the app at it with the "host" key of
 * the "dropbox" preferences (see Dropbox.createClient). By hand: main(FOLDER [PORT [TOKEN]]).
 */
package com.zalvonex.stubs.dropbox;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.NotDirectoryException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

/**
 * Each request passes through handle, which checks the bearer token, reads the call's JSON
 * argument from the Dropbox-API-Arg header for download and upload or from the body for the other
 * routes, and hands it to call, which dispatches on the route. Routes map Dropbox paths to files
 * under root through resolve, existing and free, and answer with entries written by write; an
 * ApiError thrown on the way becomes a 409 reply carrying its nested error union. start must run
 * before getPort or getHost, and stop shuts down both the server and its pool of four worker
 * threads.
 */
public final class DropboxServer {

    /** Entries per list_folder page when the request sets no limit. */
    public static final int PAGE_SIZE = 25;

    private static final String PREFIX = "/2/files/";
    private static final JsonFactory JSON = new JsonFactory();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

    private final Path root;
    private final int port;
    private final String token;
    private HttpServer server;
    private ExecutorService executor;

    /** Serves the files under folder on the given port (0: any free one) to requests bearing token. */
    public DropboxServer(final Path folder, final int port, final String token) {
        this.root = folder.toAbsolutePath().normalize();
        this.port = port;
        this.token = token;
    }

    public DropboxServer(final Path folder, final int port) {
        this(folder, port, DropboxSignIn.TOKEN);
    }

    public synchronized void start() throws IOException {
        Files.createDirectories(root);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext(PREFIX, this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public synchronized int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the "host" key of the app's "dropbox" preferences. */
    public String getHost() {
        return "http://127.0.0.1:" + getPort();
    }

    public static void main(final String[] args) throws IOException {
        if (args.length < 1) {
            throw new IllegalArgumentException("usage: DropboxServer FOLDER [PORT [TOKEN]]");
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        DropboxServer server = new DropboxServer(Paths.get(args[0]), port, args.length > 2 ? args[2] : DropboxSignIn.TOKEN);
        server.start();
        System.out.println("Dropbox stand-in serving " + server.root + " at " + server.getHost() + " for token " + server.token);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        try {
            if (!("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.getRequestBody().transferTo(OutputStream.nullOutputStream());
                send(exchange, 401, "{\"error\":{\".tag\":\"invalid_access_token\"},\"error_summary\":\"invalid_access_token/\"}");
                return;
            }
            String route = exchange.getRequestURI().getPath().substring(PREFIX.length());
            try {
                // content calls take their argument in a header, RPC calls in the body
                boolean content = route.equals("download") || route.equals("upload");
                String json = call(exchange, route, parse(content ? exchange.getRequestHeaders().getFirst("Dropbox-API-Arg")
                        : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                if (json != null) {
                    send(exchange, 200, json);
                }
            } catch (ApiError e) {
                send(exchange, 409, "{\"error_summary\":\"" + e.getMessage() + "\",\"error\":" + e.json + "}");
            } catch (IllegalArgumentException | JsonProcessingException e) {
                send(exchange, 400, "Error in call to API function \"files/" + route + "\": " + e.getMessage());
            }
        } catch (IOException | RuntimeException e) {
            send(exchange, 500, "Internal error: " + e);
        } finally {
            exchange.close();
        }
    }

    /** Does one call and returns the JSON to answer with, or null if it has answered already. */
    private String call(final HttpExchange exchange, final String route, final Map<String, Object> arg) throws IOException, ApiError {
        switch (route) {
            case "download":
                download(exchange, arg);
                return null;
            case "upload":
                return upload(exchange, arg);
            case "get_metadata":
                return metadata(existing(text(arg, "path"), "path"));
            case "list_folder":
                Object limit = arg.get("limit");
                // Only path and limit are read here, so flags of the Dropbox route such as
                // recursive are ignored and only direct children are listed, unlike Dropbox, which
                // lists the whole subtree when recursive is true.
                return list(text(arg, "path"), 0, limit instanceof Long ? ((Long) limit).intValue() : PAGE_SIZE);
            case "list_folder/continue":
                String[] cursor = new String(Base64.getUrlDecoder().decode(text(arg, "cursor")), StandardCharsets.UTF_8).split(":", 3);
                if (cursor.length != 3) {
                    throw new IllegalArgumentException("Invalid cursor");
                }
                return list(cursor[2], Integer.parseInt(cursor[0]), Integer.parseInt(cursor[1]));
            case "delete":
                Path path = existing(text(arg, "path"), "path_lookup");
                String json = metadata(path);
                try (Stream<Path> files = Files.walk(path)) {
                    for (Path file : (Iterable<Path>) files.sorted(Collections.reverseOrder())::iterator) {
                        Files.delete(file);
                    }
                }
                return json;
            case "copy":
            case "move":
                return relocate(existing(text(arg, "from_path"), "from_lookup"), text(arg, "to_path"), route.equals("move"));
            case "create_folder":
                Path folder = free(resolve(text(arg, "path"), "path"), "path", false);
                Files.createDirectory(folder);
                return metadata(folder);
            default:
                throw new IllegalArgumentException("Unknown API function");
        }
    }

    private String list(final String path, final int offset, final int limit) throws IOException, ApiError {
        Path folder = resolve(path, "path");
        if (!Files.isDirectory(folder)) {
            throw new ApiError("path", Files.exists(folder) ? "not_folder" : "not_found");
        }
        if (limit < 1 || offset < 0) {
            throw new IllegalArgumentException("Invalid limit or cursor");
        }
        List<Path> children = new ArrayList<>();
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(folder)) {
            stream.forEach(children::add);
        }
        Collections.sort(children);
        int end = Math.min(children.size(), offset + limit);
        String cursor = Base64.getUrlEncoder().encodeToString((end + ":" + limit + ":" + path).getBytes(StandardCharsets.UTF_8));
        return json(g -> {
            g.writeStartObject();
            g.writeArrayFieldStart("entries");
            for (Path child : children.subList(Math.min(offset, end), end)) {
                write(g, child);
            }
            g.writeEndArray();
            g.writeStringField("cursor", cursor);
            g.writeBooleanField("has_more", end < children.size());
            g.writeEndObject();
        });
    }

    private String relocate(final Path from, final String toPath, final boolean move) throws IOException, ApiError {
        Path to = resolve(toPath, "to");
        if (move && to.equals(from)) {
            // only the case of the name changes
            to = from.resolveSibling(toPath.substring(toPath.lastIndexOf('/') + 1));
        } else if (to.startsWith(from) && !to.equals(from)) {
            throw new ApiError("cant_move_folder_into_itself");
        } else {
            free(to, "to", false);
        }
        if (move) {
            Files.move(from, to);
        } else {
            try (Stream<Path> files = Files.walk(from)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Files.copy(file, to.resolve(from.relativize(file).toString()), StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
        return metadata(to);
    }

    private void download(final HttpExchange exchange, final Map<String, Object> arg) throws IOException, ApiError {
        Path file = existing(text(arg, "path"), "path");
        if (Files.isDirectory(file)) {
            throw new ApiError("path", "not_file");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.getResponseHeaders().set("Dropbox-API-Result", metadata(file));
        exchange.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file, out);
        }
    }

    private String upload(final HttpExchange exchange, final Map<String, Object> arg) throws IOException, ApiError {
        Object mode = arg.get("mode");
        mode = mode instanceof Map ? ((Map<?, ?>) mode).get(".tag") : mode;
        // the whole body is taken first, so that an aborted upload leaves nothing behind
        Path temp = Files.createTempFile("dropbox-upload", null);
        try {
            Files.copy(exchange.getRequestBody(), temp, StandardCopyOption.REPLACE_EXISTING);
            Path file;
            try {
                // Any mode other than add, including update, simply overwrites an existing file:
                // the rev that Dropbox's update mode compares against the current file is never
                // read, so a changed rev gives no conflict here as it would on Dropbox.
                file = free(resolve(text(arg, "path"), "path"), "path", mode != null && !"add".equals(mode));
            } catch (ApiError e) {
                throw new ApiError(e.tags, "{\".tag\":\"path\",\"reason\":" + ApiError.nest(e.tags, 1) + ",\"upload_session_id\":\"\"}");
            }
            Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
            return metadata(file);
        } finally {
            Files.deleteIfExists(temp);
        }
    }

    /** The file for a Dropbox path, each name matched without regard to case; a missing last name is kept as given. */
    private Path resolve(final String path, final String tag) throws IOException, ApiError {
        Path file = root;
        for (String name : path.split("/")) {
            if (name.equals(".") || name.equals("..")) {
                throw new ApiError(tag, "malformed_path");
            } else if (!name.isEmpty()) {
                Path exact = file.resolve(name);
                if (!Files.exists(exact) && Files.isDirectory(file)) {
                    try (DirectoryStream<Path> stream = Files.newDirectoryStream(file)) {
                        for (Path child : stream) {
                            if (child.getFileName().toString().equalsIgnoreCase(name)) {
                                exact = child;
                                break;
                            }
                        }
                    }
                }
                file = exact;
            }
        }
        return file;
    }

    /** An existing file or folder other than the root, or LookupError not_found. */
    private Path existing(final String path, final String tag) throws IOException, ApiError {
        Path file = resolve(path, tag);
        if (file.equals(root)) {
            throw new ApiError(tag, "malformed_path");
        } else if (!Files.exists(file)) {
            throw new ApiError(tag, "not_found");
        }
        return file;
    }

    /** Makes the target's parent folders, or throws WriteError conflict if the target is taken. */
    private Path free(final Path file, final String tag, final boolean replaceFile) throws IOException, ApiError {
        if (file.equals(root) || Files.isDirectory(file)) {
            throw new ApiError(tag, "conflict", "folder");
        } else if (Files.exists(file) && !replaceFile) {
            throw new ApiError(tag, "conflict", "file");
        }
        try {
            Files.createDirectories(file.getParent());
        } catch (FileAlreadyExistsException | NotDirectoryException e) {
            throw new ApiError(tag, "conflict", "file_ancestor");
        }
        return file;
    }

    private String metadata(final Path file) throws IOException {
        return json(g -> write(g, file));
    }

    private void write(final JsonGenerator g, final Path file) throws IOException {
        BasicFileAttributes attributes = Files.readAttributes(file, BasicFileAttributes.class);
        String display = "/" + root.relativize(file).toString().replace(File.separatorChar, '/');
        Object key = attributes.fileKey() == null ? display : attributes.fileKey();
        g.writeStartObject();
        g.writeStringField(".tag", attributes.isDirectory() ? "folder" : "file");
        g.writeStringField("name", file.getFileName().toString());
        g.writeStringField("path_lower", display.toLowerCase(Locale.ROOT));
        g.writeStringField("path_display", display);
        // The id is the hash of the filesystem's file key, or of the display path where there is
        // none, so two entries can share an id and, in the path case, a moved or renamed entry
        // gets a new one, whereas a Dropbox id is unique and survives moves.
        g.writeStringField("id", "id:" + Integer.toHexString(key.hashCode()));
        if (!attributes.isDirectory()) {
            // Both timestamps are the file's modification time; a client_modified given in an
            // upload argument is not used, though Dropbox keeps it, and no content_hash is written
            // for files, though Dropbox includes one.
            String time = TIME.format(attributes.lastModifiedTime().toInstant());
            g.writeStringField("client_modified", time);
            g.writeStringField("server_modified", time);
            g.writeStringField("rev", String.format("%011x", attributes.lastModifiedTime().toMillis()));
            g.writeNumberField("size", attributes.size());
        }
        g.writeEndObject();
    }

    private interface Body {
        void write(JsonGenerator g) throws IOException;
    }

    /** JSON text, ASCII only, so that it also fits in a header. */
    private static String json(final Body body) throws IOException {
        StringWriter out = new StringWriter();
        try (JsonGenerator g = JSON.createGenerator(out)) {
            g.enable(JsonGenerator.Feature.ESCAPE_NON_ASCII);
            body.write(g);
        }
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> parse(final String text) throws IOException {
        if (text == null) {
            throw new IllegalArgumentException("Missing Dropbox-API-Arg");
        }
        try (JsonParser parser = JSON.createParser(text)) {
            Object value = parser.nextToken() == null ? null : read(parser);
            if (!(value instanceof Map)) {
                throw new IllegalArgumentException("Expected a JSON object");
            }
            return (Map<String, Object>) value;
        }
    }

    /** The value at the parser's current token: a Map, a String, a Long, a Boolean or null (arrays are skipped). */
    private static Object read(final JsonParser parser) throws IOException {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.START_OBJECT) {
            Map<String, Object> map = new HashMap<>();
            while (parser.nextToken() == JsonToken.FIELD_NAME) {
                String name = parser.getCurrentName();
                parser.nextToken();
                map.put(name, read(parser));
            }
            return map;
        } else if (token == JsonToken.START_ARRAY) {
            parser.skipChildren();
            return null;
        } else if (token == JsonToken.VALUE_STRING) {
            return parser.getText();
        } else if (token == JsonToken.VALUE_NUMBER_INT) {
            return parser.getLongValue();
        } else if (token == JsonToken.VALUE_TRUE || token == JsonToken.VALUE_FALSE) {
            return parser.getBooleanValue();
        }
        return null;
    }

    private static String text(final Map<String, Object> arg, final String name) {
        Object value = arg.get(name);
        if (!(value instanceof String)) {
            throw new IllegalArgumentException("Missing \"" + name + "\"");
        }
        return (String) value;
    }

    private static void send(final HttpExchange exchange, final int status, final String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        boolean json = status == 200 || status == 401 || status == 409;
        exchange.getResponseHeaders().set("Content-Type", json ? "application/json" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A route's error: error_summary as message, the error union as json, and the tags it nests. */
    private static final class ApiError extends Exception {

        private static final long serialVersionUID = 1L;

        private final String[] tags;
        private final String json;

        ApiError(final String... tags) {
            this(tags, nest(tags, 0));
        }

        ApiError(final String[] tags, final String json) {
            super(String.join("/", tags) + "/");
            this.tags = tags;
            this.json = json;
        }

        /** {".tag":"a","a":{".tag":"b","b":{".tag":"c"}}} for a, b, c. */
        private static String nest(final String[] tags, final int i) {
            String next = i + 1 < tags.length ? ",\"" + tags[i] + "\":" + nest(tags, i + 1) : "";
            return "{\".tag\":\"" + tags[i] + "\"" + next + "}";
        }
    }
}
