/*
 * Drives OTAUpdate against a FakePrinter in update mode and records the callback's events and
 * progress values in thread-safe lists. The passing case builds a 400-byte file carrying a marker
 * and links the device. It then answers the first query with the running bank and checks every
 * packet written: the query, a bank header, four addressed data packets and a last command. The
 * failing case starts with an unmarked file and no link, and expects only an error event and a
 * toast.
 */
package com.cp.blelibrary;

import static com.cp.photosearch.TestSupport.idleFor;
import static com.cp.photosearch.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class OTAUpdateTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<Integer> progress = new CopyOnWriteArrayList<>();

    private final OTAUpdate.OTACallback callback = new OTAUpdate.OTACallback() {
        @Override
        public void disConnect() {
            events.add("disConnect");
        }

        @Override
        public void OTAcomplete() {
            events.add("complete");
        }

        @Override
        public void OTAError() {
            events.add("error");
        }

        @Override
        public void OTACallbackProgress(int p) {
            progress.add(p);
        }
    };

    @After
    public void closeOTA() {
        // Turns the OTA flag off after each test, so the next test starts with it off.
        OTAUpdate.isOpenOTA(false);
    }

    private File firmware(boolean marked) throws IOException {
        byte[] data = new byte[400];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        // The marker sits at offset 0x167; the two files differ only in those four bytes.
        if (marked) System.arraycopy("RQQR".getBytes(), 0, data, 0x167, 4);
        File file = new File(context.getCacheDir(), marked ? "fw.bin" : "other.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    @Test
    public void markedFileIsSentAsBlocksAndPacketsThenReboots() throws Exception {
        FakePrinter device = FakePrinter.otaDevice("11:22:33:44:55:31");
        OTAUpdate.isOpenOTA(true);
        BleManger.Init(context);
        BleManger.setBluetoothCallback(null);
        BleManger.connect(device.device.getAddress());
        device.acceptConnection();
        OTAUpdate.getInstance(context);
        File file = firmware(true);
        OTAUpdate.setOTAFilePath(file.getPath());
        OTAUpdate.setOTACallback(callback);

        // The first write is the nine-byte query. The device must answer it before any data goes
        // out.
        OTAUpdate.startOTA();
        idleFor(500);
        assertEquals(1, device.written.size());
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9}, device.written.get(0));

        // The device runs from bank 0, so the update goes to bank 0x14000.
        device.send(new byte[]{0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
        idleFor(100);
        waitUntil(() -> events.contains("complete"));

        assertEquals(Arrays.asList("complete"), events);
        // Progress is the percent sent after each packet, cut down to a whole number: 115, 230,
        // 345 and 400 of 400 bytes give 28, 57, 86 and 100.
        assertEquals(Arrays.asList(28, 57, 86, 100), progress);
        // The first query, the bank header, four data packets and the last command.
        assertEquals(1 + 1 + 4 + 1, device.written.size());
        // Bytes 2 to 4 read 0x014000, low byte first, which is the target bank.
        assertArrayEquals(new byte[]{0x03, 0x04, 0x00, 0x00, 0x40, 0x01, 0x00}, device.written.get(1));
        byte[] bytes = Files.readAllBytes(file.toPath());
        for (int i = 0; i < 4; i++) {
            int addr = 0x14000 + 115 * i;
            // 400 bytes: three packets of 115, then one of the last 55.
            int size = i < 3 ? 115 : 55;
            byte[] packet = device.written.get(2 + i);
            // Each data packet starts with a nine-byte head: 0x05, the total length, the address
            // low byte first, then the payload size. For i = 1 the address is 0x14073, giving
            // bytes 0x73 0x40 0x01, with size 115 and length 124.
            assertArrayEquals(new byte[]{0x05, (byte) (size + 9), 0, (byte) addr, (byte) (addr >> 8), (byte) (addr >> 16), 0, (byte) size, 0},
                    Arrays.copyOf(packet, 9));
            assertArrayEquals(Arrays.copyOfRange(bytes, 115 * i, 115 * i + size), Arrays.copyOfRange(packet, 9, packet.length));
        }
        // The first query is sent again with its leading byte set to 9.
        assertArrayEquals(new byte[]{9, 2, 3, 4, 5, 6, 7, 8, 9}, device.written.get(6));
    }

    @Test
    public void fileWithoutTheMarkGetsOTAError() throws Exception {
        OTAUpdate.getInstance(context);
        OTAUpdate.setOTAFilePath(firmware(false).getPath());
        OTAUpdate.setOTACallback(callback);

        OTAUpdate.startOTA();

        // The error and the toast are already there right after startOTA returns, with no idling.
        assertEquals(Arrays.asList("error"), events);
        assertEquals("Please select the correct file", ShadowToast.getTextOfLatestToast());
    }
}
