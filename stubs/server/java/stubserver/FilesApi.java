// Stand-in for the app's own server (which can't be had) and for Qiniu's upload host and file
// domain: part of stubs/server.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonObject;

/**
 * Upload tokens (GET api/qiniu/uptoken), the upload host the Qiniu Android SDK 7.3.15 talks to
 * (its form upload: a multipart POST to "/" with the fields token, key and file; and, for files over
 * its 4 MB threshold, the resumable mkblk/bput/mkfile calls), and the uploaded and made files,
 * served at GET files/KEY. Files are kept in memory.
 *
 * The SDK counts an upload as done on HTTP 200 with a JSON body ({"hash":...,"key":...}); any
 * other status with {"error":"..."} is a failure it does not retry (401 unknown or expired token,
 * 614 the key exists and the token may not overwrite it).
 */
final class FilesApi {

    /** The path files are served under; a token's domain is this server's url plus this. */
    static final String FILES = "files";

    private static final long TOKEN_SECONDS = 3600;
    private static final int BLOCK_SIZE = 4 * 1024 * 1024;
    private static final String ACCESS_KEY = "stub-access-key";
    private static final String BUCKET = "scanner";

    /** One kept file. */
    static final class StoredFile {
        final byte[] bytes;
        final String contentType;

        StoredFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /** What a token allows, remembered when it is made. */
    private static final class UploadToken {
        final boolean overwrite;
        final long deadline;

        UploadToken(boolean overwrite, long deadline) {
            this.overwrite = overwrite;
            this.deadline = deadline;
        }
    }

    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private final Map<String, UploadToken> tokens = new ConcurrentHashMap<>();
    /** Blocks of resumable uploads by their ctx, growing with each bput. */
    private final Map<String, ByteArrayOutputStream> blocks = new ConcurrentHashMap<>();
    private final byte[] secretKey = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    private StubServer server;

    void install(StubServer server) {
        this.server = server;
        server.route("GET", "api/qiniu/uptoken", this::upToken);
        server.route("POST", "", this::formUpload);
        server.route("POST", "mkblk/*", this::makeBlock);
        server.route("POST", "bput/*", this::putChunk);
        server.route("POST", "mkfile/*", this::makeFile);
        server.route("GET", FILES + "/*", this::serve);
    }

    /** The URL a kept file is served at. */
    String url(String key) {
        return server.url() + FILES + "/" + key;
    }

    /** Keeps a file under the key and answers its URL. */
    String save(String key, byte[] bytes, String contentType) {
        files.put(key, new StoredFile(bytes, contentType != null ? contentType : contentType(key)));
        return url(key);
    }

    /**
     * The file a URL of this server's files/ names (any host: only the path counts), or null when
     * the URL names no kept file.
     */
    StoredFile read(String url) {
        String path;
        try {
            path = url == null ? null : new URI(url.trim()).getPath();
        } catch (Exception e) {
            return null;
        }
        String prefix = "/" + FILES + "/";
        return path != null && path.startsWith(prefix) ? files.get(path.substring(prefix.length())) : null;
    }

    /** overwrite=1 lets an upload replace a file under the same key. */
    private JsonObject upToken(Request request) throws Exception {
        boolean overwrite = "1".equals(request.param("overwrite"));
        long deadline = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
        // The SDK reads the token as accessKey:signature:policy and refuses one whose policy lacks
        // scope or deadline.
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", BUCKET);
        policy.addProperty("deadline", deadline);
        policy.addProperty("insertOnly", overwrite ? 0 : 1);
        String encodedPolicy = urlSafe(policy.toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secretKey, "HmacSHA1"));
        String signature = urlSafe(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        String token = ACCESS_KEY + ":" + signature + ":" + encodedPolicy;
        tokens.put(token, new UploadToken(overwrite, deadline));

        // QiNiuToken has no field for the upload host: the app takes it from its setting
        // scanner.upload_host (this server's host:port).
        JsonObject answer = new JsonObject();
        answer.addProperty("qtoken", token);
        answer.addProperty("domain", server.url() + FILES);
        answer.addProperty("expires", deadline);
        answer.addProperty("file_path", "");
        return answer;
    }

    /** The form upload: multipart fields token, key (optional: the hash is the key), file. */
    private Reply formUpload(Request request) {
        Map<String, Part> parts = multipart(request);
        if (parts == null) {
            return qiniuError(400, "multipart/form-data body expected");
        }
        Part token = parts.get("token");
        Reply refused = checkToken(token == null ? null : token.text());
        if (refused != null) {
            return refused;
        }
        Part file = parts.get("file");
        if (file == null) {
            return qiniuError(400, "file is empty");
        }
        Part crc = parts.get("crc32");
        if (crc != null && !crc.text().equals(String.valueOf(crc32(file.bytes)))) {
            return qiniuError(406, "crc32 not match");
        }
        Part key = parts.get("key");
        return store(token.text(), key == null ? null : key.text(), file.bytes, file.contentType);
    }

    /** Resumable upload, first chunk of a block: POST mkblk/BLOCKSIZE, the chunk as the body. */
    private Reply makeBlock(Request request) {
        Reply refused = checkToken(tokenOf(request.header("Authorization")));
        if (refused != null) {
            return refused;
        }
        String ctx = UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        block.write(request.body(), 0, request.body().length);
        blocks.put(ctx, block);
        return chunkAnswer(ctx, request.body(), block.size());
    }

    /** Resumable upload, next chunk: POST bput/CTX/OFFSET; the new ctx names the longer block. */
    private Reply putChunk(Request request) {
        Reply refused = checkToken(tokenOf(request.header("Authorization")));
        if (refused != null) {
            return refused;
        }
        String[] parts = request.path.split("/");
        ByteArrayOutputStream block = parts.length == 3 ? blocks.remove(parts[1]) : null;
        if (block == null || !String.valueOf(block.size()).equals(parts[2])) {
            return qiniuError(701, "block context or offset does not match");
        }
        block.write(request.body(), 0, request.body().length);
        String ctx = UUID.randomUUID().toString().replace("-", "");
        blocks.put(ctx, block);
        return chunkAnswer(ctx, request.body(), block.size());
    }

    /**
     * Resumable upload, the end: POST mkfile/SIZE[/mimeType/B64][/fname/B64][/key/B64], the blocks'
     * last ctxs comma-separated as the body.
     */
    private Reply makeFile(Request request) {
        String token = tokenOf(request.header("Authorization"));
        Reply refused = checkToken(token);
        if (refused != null) {
            return refused;
        }
        String[] segments = request.path.split("/");
        String key = null;
        String mimeType = null;
        for (int i = 2; i + 1 < segments.length; i += 2) {
            if ("key".equals(segments[i])) {
                key = new String(Base64.getUrlDecoder().decode(segments[i + 1]), StandardCharsets.UTF_8);
            } else if ("mimeType".equals(segments[i])) {
                mimeType = new String(Base64.getUrlDecoder().decode(segments[i + 1]), StandardCharsets.UTF_8);
            }
        }
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        for (String ctx : request.bodyText().split(",")) {
            ByteArrayOutputStream block = blocks.remove(ctx.trim());
            if (block == null) {
                return qiniuError(701, "unknown block context: " + ctx);
            }
            whole.write(block.toByteArray(), 0, block.size());
        }
        if (segments.length < 2 || !String.valueOf(whole.size()).equals(segments[1])) {
            return qiniuError(400, "file size does not match the blocks");
        }
        return store(token, key, whole.toByteArray(), mimeType);
    }

    private Reply store(String token, String key, byte[] bytes, String contentType) {
        String hash = etag(bytes);
        if (key == null) {
            key = hash;
        }
        StoredFile old = files.get(key);
        if (old != null && !tokens.get(token).overwrite && !etag(old.bytes).equals(hash)) {
            return qiniuError(614, "file exists");
        }
        if (contentType == null || contentType.startsWith("application/octet-stream")) {
            contentType = null;
        }
        save(key, bytes, contentType);
        System.out.println("stubserver: kept " + key + " (" + bytes.length + " bytes)");
        JsonObject answer = new JsonObject();
        answer.addProperty("hash", hash);
        answer.addProperty("key", key);
        return Reply.json(200, answer);
    }

    private Reply serve(Request request) {
        StoredFile file = files.get(request.path.substring(FILES.length() + 1));
        if (file == null) {
            return qiniuError(404, "Document not found");
        }
        return Reply.bytes(file.contentType, file.bytes);
    }

    /** null when the token is one this server made and it has not expired, else the refusal. */
    private Reply checkToken(String token) {
        // A token is accepted here only if it is one this stub issued and remembers, unlike Qiniu,
        // which keeps no list of tokens and instead verifies each token's HMAC-SHA1 signature over
        // its encoded policy with the account's secret key before checking the policy's deadline.
        UploadToken known = token == null ? null : tokens.get(token);
        if (known == null) {
            return qiniuError(401, "bad token");
        }
        if (known.deadline < System.currentTimeMillis() / 1000) {
            return qiniuError(401, "expired token");
        }
        return null;
    }

    /** The token of an "Authorization: UpToken TOKEN" header. */
    private static String tokenOf(String authorization) {
        String prefix = "UpToken ";
        return authorization != null && authorization.startsWith(prefix)
                ? authorization.substring(prefix.length()).trim() : null;
    }

    private static Reply chunkAnswer(String ctx, byte[] chunk, int offset) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ctx", ctx);
        answer.addProperty("checksum", etag(chunk));
        answer.addProperty("crc32", crc32(chunk));
        answer.addProperty("offset", offset);
        answer.addProperty("expired_at", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        return Reply.json(200, answer);
    }

    private static Reply qiniuError(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return Reply.json(status, error);
    }

    /** Qiniu's etag: SHA-1 of the file, or of its 4 MB blocks' SHA-1s, after a marker byte. */
    static String etag(byte[] bytes) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] digest;
            byte marker;
            if (bytes.length <= BLOCK_SIZE) {
                marker = 0x16;
                digest = sha1.digest(bytes);
            } else {
                marker = (byte) 0x96;
                MessageDigest all = MessageDigest.getInstance("SHA-1");
                for (int start = 0; start < bytes.length; start += BLOCK_SIZE) {
                    sha1.update(bytes, start, Math.min(BLOCK_SIZE, bytes.length - start));
                    all.update(sha1.digest());
                }
                digest = all.digest();
            }
            byte[] tagged = new byte[digest.length + 1];
            tagged[0] = marker;
            System.arraycopy(digest, 0, tagged, 1, digest.length);
            return urlSafe(tagged);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long crc32(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes, 0, bytes.length);
        return crc.getValue();
    }

    private static String urlSafe(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".pdf")) {
            return "application/pdf";
        } else if (lower.endsWith(".docx")) {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if (lower.endsWith(".xls")) {
            return "application/vnd.ms-excel";
        }
        return "application/octet-stream";
    }

    /** One part of a multipart body. */
    private static final class Part {
        final byte[] bytes;
        final String contentType;

        Part(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    /** The parts of a multipart/form-data body by field name, or null when it is not one. */
    private static Map<String, Part> multipart(Request request) {
        String type = request.header("Content-Type");
        Matcher boundaryMatch = type == null || !type.startsWith("multipart/form-data")
                ? null : BOUNDARY.matcher(type);
        if (boundaryMatch == null || !boundaryMatch.find()) {
            return null;
        }
        byte[] body = request.body();
        byte[] delimiter = ("--" + boundaryMatch.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') {
                break;
            }
            headersStart += 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, ("\r\n" + new String(delimiter, StandardCharsets.ISO_8859_1))
                    .getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                return null;
            }
            String name = null;
            String contentType = null;
            for (String line : new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8)
                    .split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher nameMatch = NAME.matcher(line);
                    name = nameMatch.find() ? nameMatch.group(1) : null;
                } else if (lower.startsWith("content-type:")) {
                    contentType = line.substring("content-type:".length()).trim();
                }
            }
            byte[] content = new byte[next - (headersEnd + 4)];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            if (name != null) {
                parts.put(name, new Part(content, contentType));
            }
            start = next + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
