/*
 * Stand-in for the PdfiumCore library (com.shockwave.pdfium, not served): the font lookup its
 * renderer (PdfiumCore) uses. PDFBox finds fonts in the
 * desktop's font folders, but the Chinese fonts the app's PDFs name without embedding them (iText's
 * STSong-Light) are, on Android, the system's CJK font. For a Chinese, Japanese or Korean CID font
 * PDFBox has no font for, this mapper hands it the system's Noto Sans CJK of that script from the
 * Android system font folder (or the folder the Robolectric host unpacks those fonts into).
 */
package com.shockwave.pdfium;

import android.os.Environment;

import org.apache.fontbox.FontBoxFont;
import org.apache.fontbox.ttf.TrueTypeCollection;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.pdmodel.font.CIDFontMapping;
import org.apache.pdfbox.pdmodel.font.FontMapper;
import org.apache.pdfbox.pdmodel.font.FontMappers;
import org.apache.pdfbox.pdmodel.font.FontMapping;
import org.apache.pdfbox.pdmodel.font.PDCIDSystemInfo;
import org.apache.pdfbox.pdmodel.font.PDFontDescriptor;

import java.io.File;
import java.io.IOException;

final class SystemFontMapper implements FontMapper {
    private static final String CJK_FILE = "NotoSansCJK-Regular.ttc";
    private static boolean sInstalled;

    private final FontMapper mBase;

    private SystemFontMapper(FontMapper base) {
        mBase = base;
    }

    static synchronized void install() {
        if (!sInstalled) {
            FontMappers.set(new SystemFontMapper(FontMappers.instance()));
            sInstalled = true;
        }
    }

    @Override
    public FontMapping<TrueTypeFont> getTrueTypeFont(String baseFont, PDFontDescriptor fontDescriptor) {
        return mBase.getTrueTypeFont(baseFont, fontDescriptor);
    }

    @Override
    public FontMapping<FontBoxFont> getFontBoxFont(String baseFont, PDFontDescriptor fontDescriptor) {
        return mBase.getFontBoxFont(baseFont, fontDescriptor);
    }

    @Override
    public CIDFontMapping getCIDFont(String baseFont, PDFontDescriptor fontDescriptor, PDCIDSystemInfo cidSystemInfo) {
        CIDFontMapping mapping = mBase.getCIDFont(baseFont, fontDescriptor, cidSystemInfo);
        if (!mapping.isFallback() || cidSystemInfo == null) {
            return mapping;
        }
        FontBoxFont font = cjkFont(cidSystemInfo.getOrdering());
        return font == null ? mapping : new CIDFontMapping(null, font, false);
    }

    /** The system CJK font for an Adobe character collection, null for others or when there is none. */
    private FontBoxFont cjkFont(String ordering) {
        String script;
        if ("GB1".equals(ordering)) {
            script = "sc";
        } else if ("CNS1".equals(ordering)) {
            script = "tc";
        } else if ("Japan1".equals(ordering)) {
            script = "jp";
        } else if ("Korea1".equals(ordering)) {
            script = "kr";
        } else {
            return null;
        }
        File file = findCjkFile();
        if (file == null) {
            return null;
        }
        try {
            // A collection of its own for each font: its fonts read one shared stream, which the
            // renderer's thread and a text reader's thread must not share.
            return new TrueTypeCollection(file).getFontByName("NotoSansCJK" + script + "-Regular");
        } catch (IOException e) {
            return null;
        }
    }

    private static File findCjkFile() {
        String[] dirs = {
                new File(Environment.getRootDirectory(), "fonts").getPath(),
                System.getProperty("robolectric.nativeruntime.fontdir"),
        };
        for (String dir : dirs) {
            if (dir != null && new File(dir, CJK_FILE).isFile()) {
                return new File(dir, CJK_FILE);
            }
        }
        return null;
    }
}
