// Stand-in for the two conversion gateways the app calls (pictures to PDF, PDF to Word), which
// can't be had: part of stubs/server. The work is done with PDFBox and Apache POI.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * POST release/v1/convert (body the app's Pic2PDFRequest: url, the pictures' URLs), GET
 * release/v1/pdf2doc?url=&type=doc and GET release/v1/query?token=, as the app's ScanApi sends
 * them to PIC_TO_PDF_URL and PDF_TO_WORD_URL.
 *
 * Every call must be signed as the app's AuthHeaderBuilder signs it: Authorization
 * hmac id="SECRET_ID", algorithm="hmac-sha1", headers="x-date x-source", signature="BASE64", the
 * HMAC-SHA1 of the named headers ("x-date: DATE\nx-source: SOURCE") with the secret key; the id and
 * key are initinfo.json's tencent_market. The date's age is not checked.
 *
 * Answers are the envelope {"code":10000,"msg":"success","result":...} (the app reads code 10000
 * from result). A refusal is {"code":N,"msg":"..."} with HTTP 200 (401 a missing or bad signature,
 * 400 a bad request, 404 an unknown token): the app shows the msg. A plain HTTP 401 would make
 * the app's ApiManager take it for an expired login.
 *
 * Each accepted call makes a job under a new token and does its work at once; the query then
 * answers status Done with the file's URL (pdfurl and fileurl for a PDF, fileurl for a Word file),
 * or Failed with the reason.
 */
final class GatewayApi {

    private static final int SUCCESS = 10000;
    private static final Pattern AUTH_PARAM = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");

    /** One conversion, as the query answers it (ConverseProgressResponse's fields). */
    private static final class Job {
        String status;
        float progress;
        String fileurl;
        String pdfurl;
        String reason;
    }

    private final FilesApi files;
    private final Map<String, Job> jobs = new ConcurrentHashMap<>();
    private StubServer server;

    GatewayApi(FilesApi files) {
        this.files = files;
    }

    void install(StubServer server) {
        this.server = server;
        server.route("POST", "release/v1/convert", this::picturesToPdf);
        server.route("GET", "release/v1/pdf2doc", this::pdfToWord);
        server.route("GET", "release/v1/query", this::query);
    }

    private Reply picturesToPdf(Request request) throws Exception {
        Reply refused = checkSignature(request);
        if (refused != null) {
            return refused;
        }
        JsonElement urls = request.json().get("url");
        if (urls == null || !urls.isJsonArray() || urls.getAsJsonArray().size() == 0) {
            return refusal(400, "url: no pictures given");
        }
        String token = newToken();
        Job job = new Job();
        try {
            byte[] pdf = makePdf(urls.getAsJsonArray());
            job.pdfurl = files.save("convert/" + token + ".pdf", pdf, "application/pdf");
            job.fileurl = job.pdfurl;
            done(job);
        } catch (ConversionFailure e) {
            failed(job, e.getMessage());
        }
        jobs.put(token, job);
        return accepted(token);
    }

    /** type doc: a Word file (.docx, since POI cannot write the old .doc) of the PDF's text. */
    private Reply pdfToWord(Request request) throws Exception {
        Reply refused = checkSignature(request);
        if (refused != null) {
            return refused;
        }
        String url = request.param("url");
        String type = request.param("type");
        if (url == null || url.isEmpty()) {
            return refusal(400, "url is missing");
        }
        if (!"doc".equals(type) && !"docx".equals(type)) {
            return refusal(400, "type not supported: " + type);
        }
        String token = newToken();
        Job job = new Job();
        try {
            byte[] docx = makeWord(url);
            job.fileurl = files.save("convert/" + token + ".docx", docx, null);
            done(job);
        } catch (ConversionFailure e) {
            failed(job, e.getMessage());
        }
        jobs.put(token, job);
        return accepted(token);
    }

    private Reply query(Request request) throws Exception {
        Reply refused = checkSignature(request);
        if (refused != null) {
            return refused;
        }
        String token = request.param("token");
        Job job = token == null ? null : jobs.get(token);
        if (job == null) {
            return refusal(404, "unknown token: " + token);
        }
        JsonObject progress = new JsonObject();
        progress.addProperty("status", job.status);
        progress.addProperty("progress", job.progress);
        progress.addProperty("fileurl", job.fileurl);
        progress.addProperty("pdfurl", job.pdfurl);
        progress.addProperty("reason", job.reason);
        return success(progress);
    }

    /** One page per picture: A4, turned as the picture is, the picture fitted and centred. */
    private byte[] makePdf(JsonArray urls) throws Exception {
        try (PDDocument document = new PDDocument()) {
            for (JsonElement element : urls) {
                String url = element.isJsonNull() ? null : element.getAsString();
                FilesApi.StoredFile file = files.read(url);
                if (file == null) {
                    throw new ConversionFailure("no such picture: " + url);
                }
                PDImageXObject image;
                try {
                    image = PDImageXObject.createFromByteArray(document, file.bytes, url);
                } catch (Exception e) {
                    throw new ConversionFailure("the picture cannot be read: " + url);
                }
                PDRectangle a4 = PDRectangle.A4;
                PDRectangle size = image.getWidth() > image.getHeight()
                        ? new PDRectangle(a4.getHeight(), a4.getWidth()) : a4;
                float scale = Math.min(size.getWidth() / image.getWidth(), size.getHeight() / image.getHeight());
                float width = image.getWidth() * scale;
                float height = image.getHeight() * scale;
                PDPage page = new PDPage(size);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.drawImage(image, (size.getWidth() - width) / 2, (size.getHeight() - height) / 2, width, height);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    /** The PDF's text, a paragraph per line, each page after the first on a new page. */
    private byte[] makeWord(String url) throws Exception {
        FilesApi.StoredFile file = files.read(url);
        if (file == null) {
            throw new ConversionFailure("no such file: " + url);
        }
        PDDocument pdf;
        try {
            pdf = Loader.loadPDF(file.bytes);
        } catch (InvalidPasswordException e) {
            throw new ConversionFailure("the PDF is protected by a password");
        } catch (Exception e) {
            throw new ConversionFailure("the file is not a readable PDF");
        }
        try (PDDocument source = pdf; XWPFDocument word = new XWPFDocument()) {
            PDFTextStripper stripper = new PDFTextStripper();
            for (int page = 1; page <= source.getNumberOfPages(); page++) {
                stripper.setStartPage(page);
                stripper.setEndPage(page);
                String[] lines = stripper.getText(source).split("\r?\n", -1);
                int count = lines.length > 1 && lines[lines.length - 1].isEmpty() ? lines.length - 1 : lines.length;
                for (int i = 0; i < count; i++) {
                    XWPFParagraph paragraph = word.createParagraph();
                    if (page > 1 && i == 0) {
                        paragraph.setPageBreak(true);
                    }
                    // Characters XML cannot hold are left out.
                    paragraph.createRun().setText(lines[i].replaceAll("[\\x00-\\x08\\x0b\\x0c\\x0e-\\x1f]", ""));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            word.write(out);
            return out.toByteArray();
        }
    }

    /** null when the request carries a good signature, else the refusal. */
    private Reply checkSignature(Request request) throws Exception {
        String authorization = request.header("Authorization");
        if (authorization == null || !authorization.trim().toLowerCase().startsWith("hmac ")) {
            return refusal(401, "signature missing: no hmac Authorization header");
        }
        Map<String, String> params = new HashMap<>();
        Matcher matcher = AUTH_PARAM.matcher(authorization);
        while (matcher.find()) {
            params.put(matcher.group(1).toLowerCase(), matcher.group(2));
        }
        JsonObject keys = server.jsonResource("initinfo.json").getAsJsonObject()
                .getAsJsonObject("tencent_market");
        if (!keys.get("SecretID").getAsString().equals(params.get("id"))) {
            return refusal(401, "signature refused: unknown secret id " + params.get("id"));
        }
        if (!"hmac-sha1".equalsIgnoreCase(params.get("algorithm"))) {
            return refusal(401, "signature refused: algorithm not supported: " + params.get("algorithm"));
        }
        String names = params.get("headers");
        if (names == null || !(" " + names.toLowerCase() + " ").contains(" x-date ")) {
            return refusal(401, "signature refused: x-date is not signed");
        }
        StringBuilder signed = new StringBuilder();
        for (String name : names.trim().toLowerCase().split("\\s+")) {
            String value = request.header(name);
            if (value == null) {
                return refusal(401, "signature refused: signed header missing: " + name);
            }
            signed.append(signed.length() == 0 ? "" : "\n").append(name).append(": ").append(value);
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(keys.get("SecretKey").getAsString().getBytes("UTF-8"), "HmacSHA1"));
        byte[] expected = mac.doFinal(signed.toString().getBytes("UTF-8"));
        byte[] given;
        try {
            given = Base64.getDecoder().decode(params.get("signature") == null ? "" : params.get("signature"));
        } catch (IllegalArgumentException e) {
            given = new byte[0];
        }
        if (!MessageDigest.isEqual(expected, given)) {
            return refusal(401, "signature refused: HMAC signature does not match");
        }
        return null;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static void done(Job job) {
        job.status = "Done";
        job.progress = 1f;
    }

    private static void failed(Job job, String reason) {
        job.status = "Failed";
        job.progress = 0f;
        job.reason = reason;
        System.out.println("stubserver: conversion failed: " + reason);
    }

    private static Reply accepted(String token) {
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        return success(answer);
    }

    private static Reply success(JsonObject result) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", SUCCESS);
        envelope.addProperty("msg", "success");
        envelope.add("result", result);
        return Reply.json(200, envelope);
    }

    private static Reply refusal(int code, String msg) {
        return Reply.json(200, StubServer.envelope(code, msg, null));
    }

    /** A conversion that cannot be done; its message is the job's reason. */
    private static final class ConversionFailure extends Exception {
        ConversionFailure(String message) {
            super(message);
        }
    }
}
