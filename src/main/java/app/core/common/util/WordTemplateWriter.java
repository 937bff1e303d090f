package app.core.common.util;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Fills a Word 97 (.doc) template: every placeholder in the map, such as "$Title$" or
 * "$content$", is replaced by its value, and the result is written to a file.
 */
public class WordTemplateWriter {

    /**
     * Reads the template from the stream and writes the filled document to outPath, replacing any
     * file there. Both streams are closed when it returns.
     */
    public static void fillTemplate(InputStream template, String outPath, Map<String, String> values) throws IOException {
        HWPFDocument document;
        try {
            document = new HWPFDocument(template);
        } finally {
            template.close();
        }
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // A fresh range for each placeholder, since every replacement shifts the text after it.
            // Word breaks a line inside a paragraph at char 11; a plain '\n' would show as nothing,
            // running the lines of a multi-line value together.
            Range range = document.getRange();
            range.replaceText(entry.getKey(), entry.getValue().replace("\r\n", "\n").replace('\n', '\u000B'));
        }
        OutputStream out = new FileOutputStream(outPath);
        try {
            document.write(out);
        } finally {
            out.close();
            document.close();
        }
    }
}
