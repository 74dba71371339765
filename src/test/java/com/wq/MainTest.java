/*
 * Tests Main's renaming and compression of image folders against real files on disk. writeImage
 * makes seeded random-pixel PNGs whose size on disk follows their side length, so a test can put
 * each file above or below a byte limit. assertJpeg checks both the JPEG start marker and the
 * decoded dimensions. Each test builds its files, runs Main once, then checks the names and
 * formats left behind.
 */
package com.wq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Random pixels hardly compress, so the PNG takes about 3 * size * size bytes. */
    static void writeImage(File file, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        // Seeding with the side length gives the same pixels, and so the same file, on every run
        // for a given size.
        Random random = new Random(size);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(image, "png", file);
    }

    static void assertJpeg(File file, int size) throws IOException {
        // copyOf pads with zeros when the file has fewer than two bytes, so a short file fails the
        // comparison instead of throwing.
        byte[] head = Arrays.copyOf(Files.readAllBytes(file.toPath()), 2);
        // 0xFF 0xD8 is the JPEG start-of-image marker, so this proves the bytes were re-encoded,
        // not just given a .jpg name.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
        BufferedImage image = ImageIO.read(file);
        assertEquals(size, image.getWidth());
        assertEquals(size, image.getHeight());
    }

    @Test
    public void formatFileNameRenamesAndCompresses() throws IOException {
        File root = tmp.getRoot();
        File sub = tmp.newFolder("sub");
        writeImage(new File(sub, "My Icon.PNG"), 4);
        writeImage(new File(root, "ic_done.png"), 4);
        // At 200 pixels a side the PNG is roughly 3 * 200 * 200 = 120000 bytes, over the 50000
        // limit passed below, while 4-pixel files stay near 48 bytes.
        writeImage(new File(root, "Big.png"), 200);
        writeImage(new File(root, "Keep Me.png"), 200);
        // 100000 zero bytes is also over the limit, yet the checks below expect it only renamed,
        // with its length unchanged.
        Files.write(new File(root, "Data.bin").toPath(), new byte[100000]);
        writeImage(new File(root, "a b.png"), 4);
        // Both names filter to ic_a_b.png, so only one of the two can be renamed.
        writeImage(new File(root, "a-b.png"), 5);
        // Taking ic_old.jpg in advance keeps Old.png, which is over the limit, from being moved
        // onto it.
        writeImage(new File(root, "ic_old.jpg"), 4);
        writeImage(new File(root, "Old.png"), 200);
        writeImage(new File(root, "ic_large.png"), 200);
        writeImage(new File(root, "ic_photo.jpg"), 200);
        List<String> told = new ArrayList<>();

        // The callback gets each source and target file; returning false leaves that file as it
        // is, which is how Keep Me.png survives.
        Main.formatFileName(root, true, 50000, (file, targetFile) -> {
            told.add(file.getName() + " " + targetFile.getName());
            return !file.getName().equals("Keep Me.png");
        });

        assertFalse(new File(sub, "My Icon.PNG").exists());
        assertTrue(new File(sub, "ic_my_icon.PNG").isFile());
        assertTrue(new File(root, "ic_done.png").isFile());
        // A name already starting with ic_ is still passed to the callback, with an identical
        // target.
        assertTrue(told.contains("ic_done.png ic_done.png"));
        assertFalse(new File(root, "Big.png").exists());
        assertJpeg(new File(root, "ic_big.jpg"), 200);
        assertTrue(new File(root, "Keep Me.png").isFile());
        assertFalse(new File(root, "ic_keep_me.jpg").exists());
        assertEquals(100000, new File(root, "ic_data.jpg").length());
        assertFalse(new File(root, "Data.bin").exists());
        assertTrue(new File(root, "a b.png").exists() ^ new File(root, "a-b.png").exists());
        assertTrue(new File(root, "ic_a_b.png").isFile());
        assertTrue(new File(root, "Old.png").isFile());
        assertEquals(4, ImageIO.read(new File(root, "ic_old.jpg")).getWidth());
        assertFalse(new File(root, "ic_large.png").exists());
        assertJpeg(new File(root, "ic_large.jpg"), 200);
        // A .jpg over the limit is rewritten as a real JPEG under its own name.
        assertJpeg(new File(root, "ic_photo.jpg"), 200);
    }

    @Test
    public void nameRules() {
        // The hyphen and the run of two spaces each become a single underscore.
        assertEquals("a_b_c", Main.filterWord("a-b  c"));
        // Only the last dot splits off the suffix, and the suffix keeps its dot.
        assertEquals("a.b", Main.getFileName(new File("a.b.png")));
        assertEquals("a", Main.getFileName(new File("a")));
        assertEquals(".png", Main.getFileSuffix(new File("a.b.png")));
        assertEquals("", Main.getFileSuffix(new File("a")));
    }

    /** Surefire runs the tests under target/, so the fixed folder is made there. */
    @Test
    public void mainFormatsTheFixedFolder() throws IOException {
        File dir = new File("D:/Project_Svn/sheying_app/document/设计/deepphoto-8P有投影完整版标注/assets-bak/xxxhdpi");
        dir.mkdirs();
        for (File old : dir.listFiles()) {
            old.delete();
        }
        writeImage(new File(dir, "Splash.png"), 620);
        writeImage(new File(dir, "Small Pic.png"), 4);

        Main.main(new String[0]);

        assertFalse(new File(dir, "Splash.png").exists());
        // At 620 pixels a side the PNG is about 1153200 bytes, and main turns it into a JPEG while
        // the 4-pixel file is only renamed.
        assertJpeg(new File(dir, "ic_splash.jpg"), 620);
        assertTrue(new File(dir, "ic_small_pic.png").isFile());
    }
}
