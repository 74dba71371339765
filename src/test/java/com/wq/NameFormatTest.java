/*
 * Drives the NameFormat form through its Swing components, the way a user would. find walks the
 * component tree depth first and collects every component of a type in tree order, so the tests
 * pick the path field, size field, check box and log area by position. button looks a button up by
 * its label. One test checks the input messages and then a full run; the other opens the directory
 * chooser and approves a folder.
 */
package com.wq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NameFormatTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A container's own match is added before the matches nested inside it, which fixes the order
     * that callers index into.
     */
    static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }

    static JButton button(Container container, String text) {
        for (JButton button : find(container, JButton.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        // Throwing AssertionError makes a missing label show as a test failure naming the text.
        throw new AssertionError("no button " + text);
    }

    @Test
    public void formatButtonChecksInputThenRenames() throws Exception {
        JComponent root = new NameFormat().$$$getRootComponent$$$();
        List<JTextField> fields = find(root, JTextField.class);
        // Indexes 0 and 1 rely on the path field coming before the size field in the component
        // tree.
        JTextField path = fields.get(0);
        JTextField size = fields.get(1);
        JCheckBox compress = find(root, JCheckBox.class).get(0);
        JTextArea log = find(root, JTextArea.class).get(0);
        JButton format = button(root, "确认修改");
        File sub = tmp.newFolder("sub");
        MainTest.writeImage(new File(sub, "Some File.png"), 4);
        MainTest.writeImage(new File(tmp.getRoot(), "ic_done.png"), 4);

        // With no path set the first check fires and the log holds just its message, as it does
        // after each of the next two clicks.
        format.doClick();
        assertEquals("请选择一个目录", log.getText());
        path.setText(tmp.getRoot().getAbsolutePath());
        compress.setSelected(true);
        format.doClick();
        assertEquals("请指定压缩大小", log.getText());
        size.setText("abc");
        format.doClick();
        assertEquals("指定的压缩大小格式有误", log.getText());
        // None of the three rejected inputs touched the files.
        assertTrue(new File(sub, "Some File.png").exists());

        // 1 MB is far above the small files, so they are renamed, not compressed.
        size.setText("1");
        format.doClick();
        // The work may still be running after doClick returns, so the log is polled for up to 20
        // seconds until it ends with the completion text.
        long end = System.currentTimeMillis() + 20000;
        while (!log.getText().endsWith("完成") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        String s = File.separator;
        // Each log line is the source path relative to the chosen folder with a leading separator,
        // then a space, the target path and a newline.
        assertTrue(log.getText(), log.getText().contains(s + "ic_done.png " + s + "ic_done.png\n"));
        assertTrue(log.getText(), log.getText().contains(
                s + "sub" + s + "Some File.png " + s + "sub" + s + "ic_some_file.png\n"));
        assertTrue(log.getText(), log.getText().endsWith("完成"));
        assertTrue(new File(sub, "ic_some_file.png").isFile());
    }

    @Test
    public void chooserPutsThePathInTheField() throws Exception {
        JComponent root = new NameFormat().$$$getRootComponent$$$();
        File picked = tmp.newFolder("picked");
        // The click is queued on the event thread so that this thread stays free to find the
        // chooser while it is showing.
        SwingUtilities.invokeLater(() -> button(root, "目录选择").doClick());
        JFileChooser chooser = null;
        long end = System.currentTimeMillis() + 20000;
        while (chooser == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            for (Window window : Window.getWindows()) {
                List<JFileChooser> found = find(window, JFileChooser.class);
                // Only a showing window counts, so a chooser in a hidden window is not picked.
                if (window.isShowing() && !found.isEmpty()) {
                    chooser = found.get(0);
                }
            }
        }
        assertNotNull("the chooser did not open", chooser);

        JFileChooser open = chooser;
        // Selection and approval run on the event thread and finish before the field is read.
        SwingUtilities.invokeAndWait(() -> {
            open.setSelectedFile(picked);
            open.approveSelection();
        });

        // Approving writes the chosen folder's absolute path into the first text field.
        assertEquals(picked.getAbsolutePath(), find(root, JTextField.class).get(0).getText());
    }
}
