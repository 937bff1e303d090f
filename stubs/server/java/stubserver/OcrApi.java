// Stand-in for the app's own server (which can't be had): part of stubs/server. The recognition
// itself is done by Debian's tesseract (tesseract-ocr with -eng and -chi-sim), run as a process.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Text and table recognition (POST api/market/basicocr, hwocr, tableocr; form ImageUrl, Region) in
 * the shape the app's OcrDetection reads: TextDetections, a list of {DetectedText} lines, or for a
 * table Data, an .xls workbook in base64. ImageUrl is a file uploaded to this server; Region is
 * not used. Nothing recognised is an empty list (the app then shows an empty text).
 */
final class OcrApi {

    private static final String LANGUAGES = "chi_sim+eng";
    private static final long TIMEOUT_SECONDS = 60;

    private final FilesApi files;

    OcrApi(FilesApi files) {
        this.files = files;
    }

    void install(StubServer server) {
        server.route("POST", "api/market/basicocr", this::text);
        // Handwriting goes through the same recognition as print.
        server.route("POST", "api/market/hwocr", this::text);
        server.route("POST", "api/market/tableocr", this::table);
    }

    private JsonObject text(Request request) throws Exception {
        String output = tesseract(picture(request));
        JsonArray detections = new JsonArray();
        for (String line : output.split("\n")) {
            line = joinCjk(line.trim());
            if (!line.isEmpty()) {
                JsonObject detection = new JsonObject();
                detection.addProperty("DetectedText", line);
                detections.add(detection);
            }
        }
        JsonObject answer = answer();
        answer.add("TextDetections", detections);
        return answer;
    }

    /**
     * tesseract's words (its TSV output) are put into rows by their tops, joined into cells where
     * they stand close together, and the cells into columns by their lefts across all rows. The
     * table's rules are taken out first: tesseract reads a ruled grid as one picture.
     */
    private JsonObject table(Request request) throws Exception {
        List<Word> words = new ArrayList<>();
        for (String line : tesseract(withoutRules(picture(request)), "tsv").split("\n")) {
            String[] fields = line.split("\t", -1);
            // level 5 is a word: level page block par line word left top width height conf text
            if (fields.length == 12 && "5".equals(fields[0]) && !fields[11].trim().isEmpty()) {
                words.add(new Word(Integer.parseInt(fields[6]), Integer.parseInt(fields[7]),
                        Integer.parseInt(fields[8]), Integer.parseInt(fields[9]), fields[11].trim()));
            }
        }
        List<List<Word>> rows = cells(rows(words), medianHeight(words));
        List<Integer> columns = columns(rows, medianHeight(words));

        HSSFWorkbook workbook = new HSSFWorkbook();
        Sheet sheet = workbook.createSheet("Sheet1");
        for (int r = 0; r < rows.size(); r++) {
            Row row = sheet.createRow(r);
            for (Word cell : rows.get(r)) {
                int column = column(columns, cell.left);
                String old = row.getCell(column) == null ? null : row.getCell(column).getStringCellValue();
                row.createCell(column).setCellValue(old == null ? cell.text : old + " " + cell.text);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        workbook.close();

        JsonObject answer = answer();
        answer.addProperty("Data", Base64.getEncoder().encodeToString(out.toByteArray()));
        return answer;
    }

    private static JsonObject answer() {
        JsonObject answer = new JsonObject();
        answer.addProperty("Language", "zh");
        answer.addProperty("RequestId", UUID.randomUUID().toString());
        return answer;
    }

    /** The picture ImageUrl names, as a PNG, or an error when there is none or it is no picture. */
    private byte[] picture(Request request) throws IOException {
        String url = request.param("ImageUrl");
        if (url == null || url.isEmpty()) {
            throw new ApiException("ImageUrl is missing");
        }
        FilesApi.StoredFile file = files.read(url);
        if (file == null) {
            throw new ApiException("no such picture: " + url);
        }
        // Re-encoded as PNG, since tesseract reads a file that is no picture as a list of names.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(file.bytes));
        if (image == null) {
            throw new ApiException("the picture cannot be read: " + url);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /**
     * The PNG with its rules painted white: dark runs, across or down, longer than a sixth of the
     * picture's smaller side (longer than any stroke of a letter in a cell).
     */
    private static byte[] withoutRules(byte[] png) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        int width = image.getWidth();
        int height = image.getHeight();
        int longest = Math.max(20, Math.min(width, height) / 6);
        boolean[][] dark = new boolean[height][width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = image.getRGB(x, y);
                dark[y][x] = ((rgb >> 16 & 0xff) * 299 + (rgb >> 8 & 0xff) * 587 + (rgb & 0xff) * 114) / 1000 < 160;
            }
        }
        int white = 0xffffffff;
        for (int y = 0; y < height; y++) {
            for (int x = 0, start = 0; x <= width; x++) {
                if (x == width || !dark[y][x]) {
                    for (int i = x - start >= longest ? start : x; i < x; i++) {
                        image.setRGB(i, y, white);
                    }
                    start = x + 1;
                }
            }
        }
        for (int x = 0; x < width; x++) {
            for (int y = 0, start = 0; y <= height; y++) {
                if (y == height || !dark[y][x]) {
                    for (int i = y - start >= longest ? start : y; i < y; i++) {
                        image.setRGB(x, i, white);
                    }
                    start = y + 1;
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** tesseract's output for the picture; extra arguments name its output format (e.g. "tsv"). */
    private static String tesseract(byte[] png, String... config) throws Exception {
        File dir = Files.createTempDirectory("stubserver-ocr").toFile();
        File input = new File(dir, "picture.png");
        File errors = new File(dir, "errors.txt");
        try {
            Files.write(input.toPath(), png);
            List<String> command = new ArrayList<>();
            Collections.addAll(command, "tesseract", input.getPath(), "stdout", "-l", LANGUAGES);
            Collections.addAll(command, config);
            Process process;
            try {
                process = new ProcessBuilder(command).redirectError(errors).start();
            } catch (IOException e) {
                throw new ApiException("recognition is not available: tesseract cannot be run (" + e.getMessage() + ")");
            }
            byte[] output;
            try (InputStream in = process.getInputStream()) {
                output = readAll(in);
            }
            if (!process.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                throw new ApiException("recognition took too long");
            }
            if (process.exitValue() != 0) {
                throw new ApiException("recognition failed: "
                        + new String(Files.readAllBytes(errors.toPath()), StandardCharsets.UTF_8).trim());
            }
            return new String(output, StandardCharsets.UTF_8);
        } finally {
            input.delete();
            errors.delete();
            dir.delete();
        }
    }

    /** One recognised word and its box. */
    private static final class Word {
        final int left;
        final int top;
        int right;
        final int bottom;
        String text;

        Word(int left, int top, int width, int height, String text) {
            this.left = left;
            this.top = top;
            this.right = left + width;
            this.bottom = top + height;
            this.text = text;
        }

        int middle() {
            return (top + bottom) / 2;
        }
    }

    /** Words whose middles lie within a row's height join that row; rows go top to bottom. */
    private static List<List<Word>> rows(List<Word> words) {
        List<Word> byTop = new ArrayList<>(words);
        byTop.sort(Comparator.comparingInt(word -> word.top));
        List<List<Word>> rows = new ArrayList<>();
        List<Word> row = null;
        int rowTop = 0;
        int rowBottom = 0;
        for (Word word : byTop) {
            if (row == null || word.middle() > rowBottom || word.middle() < rowTop) {
                row = new ArrayList<>();
                rows.add(row);
                rowTop = word.top;
                rowBottom = word.bottom;
            }
            row.add(word);
            rowBottom = Math.max(rowBottom, word.bottom);
        }
        for (List<Word> each : rows) {
            each.sort(Comparator.comparingInt(word -> word.left));
        }
        return rows;
    }

    /** Within each row, words closer than a word's height make one cell. */
    private static List<List<Word>> cells(List<List<Word>> rows, int height) {
        List<List<Word>> cellRows = new ArrayList<>();
        for (List<Word> row : rows) {
            List<Word> cells = new ArrayList<>();
            Word cell = null;
            for (Word word : row) {
                if (cell != null && word.left - cell.right < height) {
                    cell.text = joinCjk(cell.text + " " + word.text);
                    cell.right = Math.max(cell.right, word.right);
                } else {
                    cell = new Word(word.left, word.top, word.right - word.left, word.bottom - word.top, word.text);
                    cells.add(cell);
                }
            }
            cellRows.add(cells);
        }
        return cellRows;
    }

    /** The columns' lefts: the cells' lefts, sorted, start a new column after a gap of two heights. */
    private static List<Integer> columns(List<List<Word>> rows, int height) {
        List<Integer> lefts = new ArrayList<>();
        for (List<Word> row : rows) {
            for (Word cell : row) {
                lefts.add(cell.left);
            }
        }
        Collections.sort(lefts);
        List<Integer> columns = new ArrayList<>();
        for (int left : lefts) {
            if (columns.isEmpty() || left - columns.get(columns.size() - 1) > 2 * height) {
                columns.add(left);
            }
        }
        return columns;
    }

    /** The last column starting at or before left (a column's first left is its smallest). */
    private static int column(List<Integer> columns, int left) {
        int index = 0;
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i) <= left) {
                index = i;
            }
        }
        return index;
    }

    private static int medianHeight(List<Word> words) {
        if (words.isEmpty()) {
            return 0;
        }
        List<Integer> heights = new ArrayList<>();
        for (Word word : words) {
            heights.add(word.bottom - word.top);
        }
        Collections.sort(heights);
        return heights.get(heights.size() / 2);
    }

    /** tesseract puts spaces between Chinese characters; Chinese text has none. */
    private static String joinCjk(String text) {
        return text.replaceAll("(?<=[\\u3000-\\u9fff\\uff00-\\uffef]) +(?=[\\u3000-\\u9fff\\uff00-\\uffef])", "");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
