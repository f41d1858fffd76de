/*
 * Checks how ImageUtils turns pictures into printer rows, using Robolectric bitmaps. Each dot is
 * one bit, eight dots make a byte, and the leftmost dot goes in the top bit; each row form has its
 * own darkness threshold. Rows are grouped by eight and packed into fixed-size chunks, and Floyd
 * dithering leaves only black and white. Pictures are drawn by hand or filled with seeded noise,
 * so every expected byte can be worked out from pixel positions.
 */
package com.cp.blelibrary;

import static com.cp.photosearch.TestSupport.paint;
import static com.cp.photosearch.TestSupport.solid;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.List;

import util.ImUtils;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    @Test
    public void blackSquareGivesRowsOf48BytesWithLeftmostDotInTopBit() {
        Bitmap bm = solid(384, 16, Color.WHITE);
        // The rectangle covers x 8 to 15 and y 4 to 11. That is exactly byte 1 (dots 8 to 15) of
        // rows 4 to 11, so those bytes are all 0xFF and every other byte stays 0.
        new Canvas(bm).drawRect(8, 4, 16, 12, paint(Color.BLACK));
        // Dot 17 is the second dot of byte 2, so row 0 gets 0x40 there; dot 16 would have given
        // 0x80.
        bm.setPixel(17, 0, Color.BLACK);

        List<byte[]> rows = ImageUtils.getDataHs240(bm);

        // There is one entry per picture row, and each entry is 384 / 8 = 48 bytes long.
        assertEquals(16, rows.size());
        for (int y = 0; y < 16; y++) {
            byte[] expected = new byte[48];
            if (y >= 4 && y < 12) expected[1] = (byte) 0xFF;
            if (y == 0) expected[2] = 0x40;
            assertArrayEquals("row " + y, expected, rows.get(y));
        }
    }

    @Test
    public void thresholdsOfTheThreeRowForms() {
        Bitmap bm = solid(384, 1, Color.WHITE);
        bm.setPixel(0, 0, Color.rgb(220, 220, 220)); // dark only below 240
        bm.setPixel(1, 0, Color.rgb(100, 100, 100)); // dark in both
        // At the 240 threshold both dots count as dark, giving 0xC0. getDataHs and getDataH set
        // only bit 0x40, so for them only the 100 grey is dark.
        assertEquals((byte) 0xC0, ImageUtils.getDataHs240(bm).get(0)[0]);
        assertEquals((byte) 0x40, ImageUtils.getDataHs(bm).get(0)[0]);
        assertEquals(Byte.valueOf((byte) 0x40), ImageUtils.getDataH(bm).get(0).get(0));

        // getDataH200 takes grey levels directly, 384 per row, so 768 values make two rows.
        int[] levels = new int[384 * 2];
        java.util.Arrays.fill(levels, 255);
        levels[0] = 199;
        levels[1] = 200;
        levels[384 + 383] = 0;
        List<byte[]> rows = ImageUtils.getDataH200(levels);
        assertEquals(2, rows.size());
        // Level 199 sets the top bit and level 200 does not, which puts the cut at 200.
        assertEquals((byte) 0x80, rows.get(0)[0]);
        // Level 0 at the last dot of row 1 sets the lowest bit of byte 47.
        assertEquals((byte) 0x01, rows.get(1)[47]);
    }

    @Test
    public void groupsOfEightRowsPackIntoChunksOfAtMostTheGivenSize() {
        // The picture BleHelper prints: blank strip above a 384 x 222 picture, 300 rows.
        Bitmap stacked = ImageUtils.addBitmap(ImageUtils.FirstBitmap(),
                ImageUtils.resizeImage(noise(100, 60), 384, 222));
        assertEquals(384, stacked.getWidth());
        assertEquals(300, stacked.getHeight());
        List<byte[]> rows = ImageUtils.getDataHs240(stacked);
        // 300 rows split into eights give 37 full groups and a last group of 300 - 296 = 4 rows.
        List<List<byte[]>> groups = ImageUtils.groupByList(rows, 8);
        assertEquals(38, groups.size());
        assertEquals(8, groups.get(0).size());
        assertEquals(4, groups.get(37).size());

        // 300 rows x 48 bytes = 14400 = 30 x 480, so every chunk is full. Chunks do not follow
        // group borders, since a group of eight rows is 384 bytes.
        List<byte[]> chunks = ImageUtils.getByte(groups, 480);
        assertEquals(30, chunks.size());
        for (byte[] chunk : chunks) assertEquals(480, chunk.length);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] chunk : chunks) all.write(chunk, 0, chunk.length);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (byte[] row : rows) expected.write(row, 0, row.length);
        // The chunks joined together equal the rows in order, so packing neither pads nor reorders
        // the bytes.
        assertArrayEquals(expected.toByteArray(), all.toByteArray());

        // config.PrintManage's form: 360-dot rows as List<Byte>, 500-byte packets.
        List<List<Byte>> byteRows = ImageUtils.getDataH(ImageUtils.resizeImage(noise(90, 100), 360, 0));
        // Widening the 90 x 100 picture to 360 dots gives 100 x 360 / 90 = 400 rows, each 45
        // bytes.
        assertEquals(400, byteRows.size());
        List<List<Byte>> byteGroups = ImageUtils.groupByList(byteRows, 8);
        List<byte[]> packets = ImageUtils.getByte(byteGroups, 500);
        assertEquals(36, packets.size()); // 400 rows x 45 bytes = 36 x 500
        assertEquals(500, packets.get(35).length);
        assertEquals(byteRows.get(0).get(0).byteValue(), packets.get(0)[0]);
        // 11 rows x 48 = 528 bytes. That makes one 480-byte chunk, then a last chunk holding the
        // 48 bytes left over, not padded.
        List<byte[]> shortLast = ImageUtils.getByte(ImageUtils.groupByList(rows.subList(0, 11), 8), 480);
        assertEquals(2, shortLast.size());
        assertEquals(48, shortLast.get(1).length);
    }

    @Test
    public void floydDitherKeepsMeanGreyAndServesBothClasses() {
        Bitmap grey = solid(64, 64, Color.rgb(128, 128, 128));
        Bitmap dithered = ImageUtils.convertGreyImgByFloyd(grey);
        int dark = 0;
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                int p = dithered.getPixel(x, y);
                assertTrue(p == Color.BLACK || p == Color.WHITE);
                if (p == Color.BLACK) dark++;
            }
        }
        // A mid grey over 4096 pixels must come out within 100 of half black, 2048.
        assertTrue("dark " + dark, Math.abs(dark - 2048) < 100);

        // The int form gives one level per pixel, row by row, with 0 for a black dot. ImUtils'
        // bitmap must be black exactly where those levels are 0.
        int[] levels = ImageUtils.convertGreyImgByFloyd16(grey);
        Bitmap fromImUtils = new ImUtils().convertGreyImgByFloyd(grey);
        for (int i = 0; i < levels.length; i++) {
            int x = i % 64, y = i / 64;
            assertEquals(levels[i] == 0 ? Color.BLACK : Color.WHITE, fromImUtils.getPixel(x, y));
        }
        // Black and white are left as they are.
        Bitmap bw = solid(8, 1, Color.WHITE);
        bw.setPixel(3, 0, Color.BLACK);
        // Only index 3 holds 0; every other level stays 255.
        assertArrayEquals(new int[]{255, 255, 255, 0, 255, 255, 255, 255}, ImageUtils.convertGreyImgByFloyd16(bw));
    }

    /**
     * The generator is seeded with 1, so the grey levels are the same on every run.
     */
    private static Bitmap noise(int w, int h) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        java.util.Random r = new java.util.Random(1);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int g = r.nextInt(256);
                bm.setPixel(x, y, Color.rgb(g, g, g));
            }
        }
        return bm;
    }
}
